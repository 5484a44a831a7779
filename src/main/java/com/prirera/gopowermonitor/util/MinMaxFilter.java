/*
 * Restricts an integer text field to a range by accepting or rejecting each edit.
 */
package com.prirera.gopowermonitor.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private int mIntMin, mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    public MinMaxFilter(String minValue, String maxValue) {
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // A one-character insertion uses that digit as the minimum for this check only.
            int min = mIntMin;
            // With min 10 and max 50, typing "3" into an empty field checks 3 against 3–50 and is
            // kept, so a partial entry below the minimum can pass.
            if(end == 1)
                min = Integer.parseInt(source.toString());

            // Builds the text as it will read once the edit is applied at the cursor.
            String newVal = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
            int input = Integer.parseInt(newVal);
            if (isInRange(min, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        boolean b1 = false, b2 = false;
        // Also requires the value to be at least the first digit of a. For a = 15, that digit is
        // 1. A negative a gives "-", which fails to parse and rejects the edit.
        if (c >= Integer.parseInt(Integer.toString(a).substring(0, 1))) {
            b1 = true;
        }
        if (b > a)
            b2 = c >= a && c <= b;
        else
            b2 = c >= b && c <= a;

        return b1 && b2;
    }


}
