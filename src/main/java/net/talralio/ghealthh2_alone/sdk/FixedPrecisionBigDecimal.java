/*
 * A BigDecimal that carries one MathContext and applies it to the results of its overridden
 * operations. Each context-free operation calls the matching BigDecimal overload with the stored
 * context. It then wraps the result in a new instance with that same context, so precision carries
 * through chained calls. Overloads that take their own context, or that divide by scale or
 * rounding mode, throw RuntimeException, which forces calculations through the stored precision.
 * round(mc) returns a copy that carries a new context.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

public class FixedPrecisionBigDecimal extends BigDecimal {
    /**
     * Set in every constructor and never reassigned. Derived instances get it too, except those
     * from round, which take its argument instead.
     */
    private MathContext mMathContext;

    public FixedPrecisionBigDecimal(char[] in, int offset, int len, MathContext mc) {
        super(in, offset, len, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(char[] in, MathContext mc) {
        super(in, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(String val, MathContext mc) {
        super(val, mc);
        mMathContext = mc;
    }

    /**
     * The double is expanded exactly in binary and then rounded to mc, so 0.1 at precision 5
     * becomes 0.10000.
     */
    public FixedPrecisionBigDecimal(double val, MathContext mc) {
        super(val, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(BigInteger val, MathContext mc) {
        super(val, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(BigInteger unscaledVal, int scale, MathContext mc) {
        super(unscaledVal, scale, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(int val, MathContext mc) {
        super(val, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(long val, MathContext mc) {
        super(val, mc);
        mMathContext = mc;
    }

    public FixedPrecisionBigDecimal(BigDecimal val, MathContext mc) {
        // Goes through the string form, so val is rounded to mc. A null val throws
        // NullPointerException at toString.
        this(val.toString(), mc);
    }

    @Override
    public FixedPrecisionBigDecimal add(BigDecimal augend) {
        // super.add has already rounded to the stored context, so rounding again when wrapping
        // leaves the sum as it is.
        BigDecimal result = super.add(augend, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal add(BigDecimal augend, MathContext mc) {
        // Throws even when mc equals the stored context, so every addition uses mMathContext.
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal subtract(BigDecimal subtrahend) {
        BigDecimal result = super.subtract(subtrahend, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal subtract(BigDecimal subtrahend, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal multiply(BigDecimal multiplicand) {
        BigDecimal result = super.multiply(multiplicand, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal multiply(BigDecimal multiplicand, MathContext mc) {
        throw new RuntimeException();
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor, int scale, int roundingMode) {
        throw new RuntimeException();
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor, int scale, RoundingMode roundingMode) {
        throw new RuntimeException();
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor, int roundingMode) {
        throw new RuntimeException();
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor, RoundingMode roundingMode) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor) {
        // With an unlimited stored context, a quotient that never ends, such as 1/3, makes
        // super.divide throw ArithmeticException. At precision 4 the same division gives 0.3333.
        BigDecimal result = super.divide(divisor, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divide(BigDecimal divisor, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal divideToIntegralValue(BigDecimal divisor) {
        // super throws ArithmeticException if the integer quotient needs more digits than the
        // stored precision.
        BigDecimal result = super.divideToIntegralValue(divisor, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal divideToIntegralValue(BigDecimal divisor, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal remainder(BigDecimal divisor) {
        BigDecimal result = super.remainder(divisor, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal remainder(BigDecimal divisor, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal[] divideAndRemainder(BigDecimal divisor) {
        // Quotient and remainder come from one call with the stored context, and each is then
        // wrapped on its own.
        BigDecimal[] result = super.divideAndRemainder(divisor, mMathContext);
        return new FixedPrecisionBigDecimal[] {
            new FixedPrecisionBigDecimal(result[0], mMathContext),
            new FixedPrecisionBigDecimal(result[1], mMathContext),
        };
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal[] divideAndRemainder(BigDecimal divisor, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal pow(int n) {
        // The context overload accepts a negative n when the stored precision is above zero, so 2
        // to the power -2 gives 0.25.
        BigDecimal result = super.pow(n, mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal pow(int n, MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal abs() {
        BigDecimal result = super.abs(mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal abs(MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal negate() {
        BigDecimal result = super.negate(mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal negate(MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal plus() {
        BigDecimal result = super.plus(mMathContext);
        return new FixedPrecisionBigDecimal(result, mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal plus(MathContext mc) {
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal round(MathContext mc) {
        // The new instance keeps mc, so later operations on it use mc instead of mMathContext.
        return new FixedPrecisionBigDecimal(super.round(mc), mc);
    }

    @Override
    public FixedPrecisionBigDecimal setScale(int newScale, RoundingMode roundingMode) {
        // The scaled result is re-created with the stored context, so it keeps this object's
        // precision. A result like 123.45 at scale 1 is 123.5.
        return new FixedPrecisionBigDecimal(super.setScale(newScale, roundingMode), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal setScale(int newScale, int roundingMode) {
        // An int rounding mode outside the legacy constants makes super.setScale throw
        // IllegalArgumentException.
        return new FixedPrecisionBigDecimal(super.setScale(newScale, roundingMode), mMathContext);
    }

    @Deprecated
    @Override
    public FixedPrecisionBigDecimal setScale(int newScale) {
        // Throws rather than change the scale without a rounding mode. Callers use the
        // two-argument forms.
        throw new RuntimeException();
    }

    @Override
    public FixedPrecisionBigDecimal movePointLeft(int n) {
        // Wrapping rounds the moved value to the stored precision, which changes it only if it has
        // more digits than that precision.
        return new FixedPrecisionBigDecimal(super.movePointLeft(n), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal movePointRight(int n) {
        return new FixedPrecisionBigDecimal(super.movePointRight(n), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal scaleByPowerOfTen(int n) {
        return new FixedPrecisionBigDecimal(super.scaleByPowerOfTen(n), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal stripTrailingZeros() {
        // Stripping zeros only removes digits, so wrapping keeps the value. For example, 1.2300
        // becomes 1.23.
        return new FixedPrecisionBigDecimal(super.stripTrailingZeros(), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal max(BigDecimal val) {
        // super.max returns one operand unchanged, so a plain BigDecimal argument with more digits
        // than the stored precision is rounded when wrapped. min works the same way.
        return new FixedPrecisionBigDecimal(super.max(val), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal ulp() {
        // ulp is one unit in the last place at the current scale, such as 0.01 for 1.23. It has a
        // single digit, so wrapping keeps it.
        return new FixedPrecisionBigDecimal(super.ulp(), mMathContext);
    }

    @Override
    public FixedPrecisionBigDecimal min(BigDecimal val) {
        return new FixedPrecisionBigDecimal(super.min(val), mMathContext);
    }
}
