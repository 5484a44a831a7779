// Stand-in for the Myntra CoachMarks library (com.myntra.coachmarks), which cannot be had here.
// Only the members this app calls, written from those call sites.
package com.myntra.coachmarks.builder;

import android.graphics.Point;

/**
 * An area of the screen (top-left point, height, width) that a coach mark covers. The stand-in
 * PopUpCoachMark always covers the whole screen, so the values are not kept.
 */
public class InfoForViewToMask {

    public static InfoForViewToMask create(Point viewPoint, int viewHeight, int viewWidth) {
        return new InfoForViewToMask();
    }

    public InfoForViewToMask build() {
        return this;
    }
}
