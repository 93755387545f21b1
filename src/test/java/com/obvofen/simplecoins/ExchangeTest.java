/*
 * Tests CoinExchangeCalculator on wallets built by Game; split flattens each result into deposit
 * counts and then refund counts, gold to copper, so one list compares all six.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator;
import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator.OptimalDepositResult;
import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator.WalletAnalysis;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExchangeTest {
    private static List<Integer> split(OptimalDepositResult r) {
        return List.of(r.goldToDeposit, r.silverToDeposit, r.copperToDeposit,
                r.goldToRefund, r.silverToRefund, r.copperToRefund);
    }

    @Test
    void depositsTheFewestCoins() {
        WalletAnalysis analysis = Game.analyze(Game.wallet(1, 10, 5, 20));
        assertEquals(44, analysis.getAvailableWeight());
        // 1 gold, 10 silver and 5 copper plus the 3 silver deposited make 235 copper at ten to
        // one, which is expected back as 2 gold, 3 silver and 5 copper.
        assertEquals(List.of(2, 3, 5, 0, 0, 0),
                split(new CoinExchangeCalculator().calculateOptimalDeposit(analysis, 0, 3, 0)));
    }

    @Test
    void fillsFreeWeightGoldFirstAndRefundsTheRest() {
        CoinExchangeCalculator calculator = new CoinExchangeCalculator();
        // 2 gold plus 3 silver and 5 copper are also 235 copper, here beside 60 dirt; the expected
        // split deposits 2 gold and 2 silver (220) and refunds 1 silver and 5 copper (15).
        assertEquals(List.of(2, 2, 0, 0, 1, 5),
                split(calculator.calculateOptimalDeposit(Game.analyze(Game.wallet(2, 0, 0, 60)), 0, 3, 5)));
        assertFalse(calculator.calculateOptimalDeposit(calculator.analyzeWallet(null), 0, 0, 0).canDeposit);
        assertFalse(calculator.calculateOptimalDeposit(Game.analyze(Game.wallet(0, 0, 0, 64)), 0, 0, 7).canDeposit);
    }
}
