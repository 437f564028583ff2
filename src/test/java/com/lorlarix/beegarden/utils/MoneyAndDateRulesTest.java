/*
 * Plain JUnit tests that pin the rules of MoneyUtils, NumberUtils and DateUtils. Each test that
 * depends on the default Locale or TimeZone sets it and restores the old value in finally, so
 * later tests run under the usual default.
 */
package com.lorlarix.beegarden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class MoneyAndDateRulesTest {

    @Test
    public void moneyRules() {
        assertTrue(MoneyUtils.isNonPositive("0.00"));
        assertTrue(MoneyUtils.isNonPositive("-3"));
        assertFalse(MoneyUtils.isNonPositive("0.01"));
        assertFalse("unparseable money is not non-positive", MoneyUtils.isNonPositive("abc"));
        // 12345.678 rounds to two decimals, and 3.0 loses its fraction entirely.
        assertEquals("12345.68", MoneyUtils.formatNumber(12345.678));
        assertEquals("3", MoneyUtils.formatNumber(3.0));
        assertEquals("￥7.50", MoneyUtils.yuanFormat.format(7.5));
    }

    @Test
    public void pricesDropTrailingZerosUnderACommaLocale() {
        Locale old = Locale.getDefault();
        // Under German defaults the decimal mark is a comma, yet the price must still print with a
        // dot and without trailing zeros.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("10", NumberUtils.formatPrice(10.0));
            assertEquals("29.9", NumberUtils.formatPrice(29.9));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void dateRules() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("", DateUtils.formatMillis(null));
            // 0 formats to an empty string, the same as null.
            assertEquals("", DateUtils.formatMillis(0L));
            assertEquals("2017-07-14 02:40", DateUtils.formatMillis(1500000000000L));
            // seconds, not millis
            assertEquals("2017-07-14", DateUtils.formatTimestamp(1500000000L, "yyyy-MM-dd"));
            // Even a negative count yields three dates.
            assertEquals(3, DateUtils.getRecentDates(-3).size());
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
