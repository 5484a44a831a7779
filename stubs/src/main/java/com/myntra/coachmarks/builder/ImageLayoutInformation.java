// Stand-in for the Myntra CoachMarks library (com.myntra.coachmarks), which cannot be had here.
// Only the members this app calls, written from those call sites.
package com.myntra.coachmarks.builder;

/**
 * Size (dimension resource ids) of the image beside a coach mark. The stand-in PopUpCoachMark
 * shows text only, so the values are not kept.
 */
public class ImageLayoutInformation {

    public static ImageLayoutInformation create(int imageWidthDimenRes, int imageHeightDimenRes) {
        return new ImageLayoutInformation();
    }

    public ImageLayoutInformation build() {
        return this;
    }
}
