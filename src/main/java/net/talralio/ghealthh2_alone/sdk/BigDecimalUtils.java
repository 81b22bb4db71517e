/*
 * Wraps a BigDecimal, or a double turned into one through BigDecimal.valueOf, in a
 * BigDecimalWrapper so callers can chain checks such as gte and gt.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;

public class BigDecimalUtils {
    private BigDecimalUtils() {

    }

    public static BigDecimalWrapper is(BigDecimal num) {
        return new BigDecimalWrapper(num);
    }

    public static BigDecimalWrapper is(double num) {
        return is(BigDecimal.valueOf(num));
    }

}
