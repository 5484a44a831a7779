package com.prirera.gopowermonitor.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Android InputFilter: returning null keeps the edit, and returning "" drops it. The bounds may be
 * given in either order.
 */
public class FilterMinMax implements InputFilter {

    private float min, max;

    public FilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public FilterMinMax(String min, String max) {
        this.min = Float.valueOf(min);
        this.max = Float.valueOf(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text as it would read after the edit
            String newVal = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            // A lone "." is turned into "0.".
            if (source.equals(".") && newVal.length() == 1) {
                return "0.";
            }

            if (newVal.contains(".")) {
                // reject the edit when it leaves two digits after the decimal point
                int indexofDecimal = newVal.indexOf(".");
                // The length counts the point itself, so "12.34" gives 3 and is refused. Only one
                // decimal digit can be typed.
                int digitsAfterDecimal = newVal.substring(indexofDecimal).length();
                if (digitsAfterDecimal == 3) {
                    return "";
                }
            }

            // The range check uses the text as it would read after the edit; unparsable text
            // falls into the catch and is refused.
            float input = Float.valueOf(newVal);

            // With min 0, any in-range value passes.
            if (isInRange(min, max, input) && min == 0) {
                return null;
            }

            // With min 5, a first digit of 1 to 3 passes if digit plus min is in range, e.g. max
            // 20 and "2" gives 7.
            if (min == 5) {
                // when 1, 2, or 3 is entered, do not return a blank value
                if (newVal.equals("1") || newVal.equals("2") || newVal.equals("3")) {
                    if (isInRange(min, max, input + min)) {
                        return null;
                    }
                }
                if (isInRange(min, max, input)) {
                    return null;
                }
            } else {
                // lets a leading 1 through when the min is like 15.0
                if (newVal.equals("1")) {
                    if (isInRange(min, max, input + min)) {
                        return null;
                    }
                }
                if (isInRange(min, max, input)) {
                    return null;
                }
            }
        } catch (Exception nfe) { }
        // Refuses the edit by default, including after any exception.
        return "";
    }

    /**
     * The bounds are inclusive and accepted in either order.
     */
    private boolean isInRange(float a, float b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }


}
