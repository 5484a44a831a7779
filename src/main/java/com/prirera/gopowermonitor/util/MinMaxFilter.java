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
            // A one-character insertion overwrites mIntMin with that digit for this and all later
            // checks.
            if(end == 1)
                mIntMin = Integer.parseInt(source.toString());

            // Treats the new text as appended at the end, wherever the cursor is.
            String newVal = dest.toString() + source.toString();
            int input = Integer.parseInt(newVal);
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        boolean b1 = false, b2 = false;
        // The input must also reach the first digit of the min, e.g. min 15 needs at least 1.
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
