package cn.cyrilin.base.utils;

/**
 * Checks mainland identity card numbers (18 characters, GB 11643 check digit).
 */
public class CertificationNoUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for 17 digits, a valid birth month and day, and the right check character (upper case X). */
    public static boolean isValidIdCard(String no) {
        if (no == null || !no.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int month = Integer.parseInt(no.substring(10, 12));
        int day = Integer.parseInt(no.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK[sum % 11] == no.charAt(17);
    }
}
