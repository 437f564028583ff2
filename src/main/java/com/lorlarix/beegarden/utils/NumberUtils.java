/*
 * Formats prices with at most two decimals and no trailing zeros, and tests doubles for exact
 * zero.
 */
package com.lorlarix.beegarden.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberUtils {
    public static String formatPrice(double price) {
        // For example, 12.5 gives "12.50" then "12.5", and 3.0 gives "3.00", then "3.", then "3".
        return trimTrailingZeros(String.format(Locale.US, "%.2f", price));
    }
    

    public static String trimTrailingZeros(String number) {
        // Only strings whose dot follows the first character get trimmed, so "100" keeps its
        // zeros.
        if(number.indexOf(".") > 0){
            number = number.replaceAll("0+?$", "");
            number = number.replaceAll("[.]$", "");
        } 
        return number;
    }
    
  
    
	public static boolean isZero(double weight) {
		BigDecimal b = new BigDecimal(String.valueOf(weight));
		return b.compareTo(BigDecimal.ZERO) == 0;
	}
}
