// Stand-in for the Myntra CoachMarks library (com.myntra.coachmarks), which cannot be had here.
// Only the members this app calls, written from those call sites: a dialog that shows the coach
// mark's message over the dimmed screen and closes on a tap.
package com.myntra.coachmarks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.myntra.coachmarks.builder.CoachMarkBuilder;

/**
 * newInstance passes on only the message resource and its gravity, and onCreateDialog spreads that
 * message over the whole screen, closing on a tap anywhere, whereas the library's popup sits
 * beside the anchored view with a notch and its own dismiss button.
 */
public class PopUpCoachMark extends DialogFragment {

    private static final String ARG_TEXT_RES = "coach_mark_text_res";
    private static final String ARG_TEXT_GRAVITY = "coach_mark_text_gravity";

    public static PopUpCoachMark newInstance(CoachMarkBuilder coachMarkBuilder) {
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT_RES, coachMarkBuilder.getCoachMarkTextResId());
        args.putInt(ARG_TEXT_GRAVITY, coachMarkBuilder.getCoachMarkTextGravity());
        PopUpCoachMark popUpCoachMark = new PopUpCoachMark();
        popUpCoachMark.setArguments(args);
        return popUpCoachMark;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (32 * density);

        TextView message = new TextView(requireContext());
        message.setText(args.getInt(ARG_TEXT_RES));
        message.setGravity(args.getInt(ARG_TEXT_GRAVITY));
        message.setTextColor(Color.WHITE);
        message.setTextSize(18);
        message.setPadding(padding, padding, padding, padding);

        FrameLayout overlay = new FrameLayout(requireContext());
        overlay.setBackgroundColor(Color.parseColor("#b3000000"));
        overlay.addView(message, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(overlay);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }
}
