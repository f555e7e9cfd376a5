/*
 * Formats numbers as decimal text with a set number of fraction digits and no grouping, and offers
 * two string checks. The formatters use NumberFormat.getInstance(), so the decimal separator
 * follows the default locale.
 */
package com.common.util;

import java.text.NumberFormat;

public class NumberUtil {

/**
 * Despite their names, the two int arguments set the minimum and maximum fraction digits, e.g.
 * (6.0993, 1, 1) gives "6.1".
 */
public static String formatFraction(double fraction, int minIntegerDigits, int maxIntegerDigits) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxIntegerDigits);
        nf.setMinimumFractionDigits(minIntegerDigits);
        nf.setGroupingUsed(false);
        return nf.format(fraction);
    }

    public static String formatMoney(double money) {
        return formatFraction(money, 2, 2);
    }

    public static String formatMoney(String money, int minIntegerDigits) {
        double a = 0;
        try {
            // Null or unparsable text falls back to 0, so formatMoney("x", 2) gives "0.00".
            a = Double.parseDouble(money);
        } catch (Exception e) {

        }

        return formatMoney(a, minIntegerDigits);
    }

    public static String formatMoney(double value, int minIntegerDigits) {
        return formatFraction(value, minIntegerDigits, minIntegerDigits);
    }

    public static void main(String[] args) {

        System.out.println(formatMoney(6.0993206457387470d, 1));
    }

    public static boolean isNumber(String numStr) {
        // Requires digits, a dot, then digits across the whole string, so "1.5" passes but "12"
        // and ".5" do not.
        String regex = "\\d+\\.\\d+$";
        return numStr.matches(regex);
    }

    public static boolean isInteger(double value) {

        // True when there is no fractional part, e.g. 3.0 -> true and 3.5 -> false.
        return value % 1 == 0;
    }

}
