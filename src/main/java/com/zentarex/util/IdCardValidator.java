package com.zentarex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** PRC resident id: 18 characters with a check digit, or the old 15-digit form. */
public final class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private IdCardValidator() {
    }

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("[0-9]{15}")) {
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("[0-9]{17}[0-9xX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
