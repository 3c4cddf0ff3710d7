package com.zennomex.hrms.utils;

public class VersionUtils {

    /**
     * True when version a is not newer than version b, compared by their dotted numbers.
     */
    public static boolean compare(String a, String b) {
        String[] first = a.split("\\.");
        String[] second = b.split("\\.");
        for (int i = 0; i < Math.max(first.length, second.length); i++) {
            int x = i < first.length ? parse(first[i]) : 0;
            int y = i < second.length ? parse(second[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
