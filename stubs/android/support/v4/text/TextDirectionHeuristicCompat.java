// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.text;

/** Decides the direction of a run of text. */
public interface TextDirectionHeuristicCompat {
    boolean isRtl(CharSequence cs, int start, int count);
}
