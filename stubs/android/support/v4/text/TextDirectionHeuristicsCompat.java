// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.text;

/** The text direction heuristics, each handing on to androidx's. */
public class TextDirectionHeuristicsCompat {
    public static final TextDirectionHeuristicCompat LTR = of(androidx.core.text.TextDirectionHeuristicsCompat.LTR);
    public static final TextDirectionHeuristicCompat RTL = of(androidx.core.text.TextDirectionHeuristicsCompat.RTL);
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_LTR = of(androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_RTL = of(androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL);
    public static final TextDirectionHeuristicCompat ANYRTL_LTR = of(androidx.core.text.TextDirectionHeuristicsCompat.ANYRTL_LTR);
    public static final TextDirectionHeuristicCompat LOCALE = of(androidx.core.text.TextDirectionHeuristicsCompat.LOCALE);

    private static TextDirectionHeuristicCompat of(final androidx.core.text.TextDirectionHeuristicCompat h) {
        return (cs, start, count) -> h.isRtl(cs, start, count);
    }
}
