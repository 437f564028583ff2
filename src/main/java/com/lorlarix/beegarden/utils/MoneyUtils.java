/*
 * Formats money amounts and tests their sign. Formatting keeps at most two decimals, and the sign
 * test parses with BigDecimal.
 */
package com.lorlarix.beegarden.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyUtils {
    /**
     * Always shows two decimals after the yuan sign, for example 3.5 gives "￥3.50" and 0 gives
     * "￥0.00".
     */
    public static DecimalFormat yuanFormat = new DecimalFormat(
            "￥######0.00");

  
	public static String formatNumber(double num) {
		// Uses the default locale's decimal separator and no grouping. For example, 1234.567 gives
		// "1234.57" and 2.0 gives "2".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		return nf.format(num);
	}
	
	/**
	 * 金额小于等于0时返回true，无法解析时返回false
	 */
    public static boolean isNonPositive(String money ) {
        try {
            // A null argument throws here too, so it returns false just like "abc".
            BigDecimal b = new BigDecimal(money);
            if(b.compareTo(BigDecimal.ZERO) <= 0){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
      
    }
}
