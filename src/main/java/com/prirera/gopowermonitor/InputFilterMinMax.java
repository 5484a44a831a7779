/*
 * Rejects typing that would leave a text field holding something other than a number between the
 * two bounds. The bounds may be given in either order.
 */
package com.prirera.gopowermonitor;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private double min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Rebuilds the text the edit would produce. For example, dest "12" with "5" typed at
            // dstart 1, dend 1 gives "152", which is then checked against the range.
            String input = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
            String newVal = input.substring(0, dstart) + source.toString() + input.substring(dstart);
            double dval = Double.parseDouble(newVal);

            if (isInRange(min, max, dval)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }

        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
