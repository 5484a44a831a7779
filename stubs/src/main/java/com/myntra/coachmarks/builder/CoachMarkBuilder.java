// Stand-in for the Myntra CoachMarks library (com.myntra.coachmarks), which cannot be had here.
// Only the members this app calls, written from those call sites.
package com.myntra.coachmarks.builder;

import android.graphics.Point;
import android.view.Gravity;

import java.util.ArrayList;

/**
 * Describes one coach mark. The stand-in PopUpCoachMark shows the message over the whole screen,
 * so it keeps only the message and its gravity; anchor points, popup and notch positions, masks
 * and image size are accepted for the callers and not used.
 */
public class CoachMarkBuilder {

    private final int coachMarkTextResId;
    private int coachMarkTextGravity = Gravity.CENTER;

    private CoachMarkBuilder(int coachMarkTextResId) {
        this.coachMarkTextResId = coachMarkTextResId;
    }

    public static CoachMarkBuilder create(Point anchorTop, Point anchorBottom, int coachMarkTextResId) {
        return new CoachMarkBuilder(coachMarkTextResId);
    }

    public CoachMarkBuilder setUserDesiredPopUpPositionWithRespectToView(int position) {
        return this;
    }

    public CoachMarkBuilder setPopUpCoachMarkDismissButtonPosition(int position) {
        return this;
    }

    public CoachMarkBuilder setCoachMarkTextGravity(int gravity) {
        this.coachMarkTextGravity = gravity;
        return this;
    }

    public CoachMarkBuilder setNotchPosition(double notchPosition) {
        return this;
    }

    public CoachMarkBuilder setInfoForViewToMaskList(ArrayList<InfoForViewToMask> infoForViewToMaskList) {
        return this;
    }

    public CoachMarkBuilder setImageLayoutInformation(ImageLayoutInformation imageLayoutInformation) {
        return this;
    }

    public CoachMarkBuilder build() {
        return this;
    }

    public int getCoachMarkTextResId() {
        return coachMarkTextResId;
    }

    public int getCoachMarkTextGravity() {
        return coachMarkTextGravity;
    }
}
