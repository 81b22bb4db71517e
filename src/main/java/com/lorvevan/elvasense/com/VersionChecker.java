package com.lorvevan.elvasense.com;

/**
 * Compares dotted version names number by number, a missing part counting as 0.
 */
public class VersionChecker {

    /** -1 when current is older than base, 0 when the same, 1 when newer. */
    public static int isOldVer(String base, String current) {
        String[] b = base.split("\\."), c = current.split("\\.");
        for (int i = 0; i < Math.max(b.length, c.length); i++) {
            int diff = Integer.compare(part(c, i), part(b, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
