package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;

/**
 * Reads a comparison of two BigDecimal values as words; compareTo is used, so 2.0 and 2.00 are
 * equal.
 */
public class BigDecimalWrapper {

    private final BigDecimal num;

    public BigDecimalWrapper(BigDecimal num) {
        this.num = num;
    }

    public boolean gt(BigDecimal other) {
        return num.compareTo(other) > 0;
    }

    public boolean gte(BigDecimal other) {
        return num.compareTo(other) >= 0;
    }

    public boolean lt(BigDecimal other) {
        return num.compareTo(other) < 0;
    }
}
