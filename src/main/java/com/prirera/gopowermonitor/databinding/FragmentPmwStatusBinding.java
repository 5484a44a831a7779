/*
 * Gives typed, ready-made references to the views of the fragment_pmw_status layout. These include
 * icon, title and value views for several status rows, their ConstraintLayout containers, three
 * ArcProgress gauges, a section label, a temperature text and a Button. inflate creates the
 * layout, optionally attaches it to a parent, and hands it to bind. bind looks up each required id
 * in a fixed order and only then builds the binding through the private constructor. A missing id
 * stops the lookup and raises a NullPointerException that names it, so a returned binding never
 * holds a null view; nothing here sets text or listeners.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.R;

public final class FragmentPmwStatusBinding implements ViewBinding {
    /**
     * The inflated layout root; unlike in the history binding, no public field aliases it, so
     * getRoot is the only way to reach it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Icons, titles and values that share a prefix such as bv or charge are bound separately by
     * id; the binding never checks that they sit in the same container.
     */
    @NonNull
    public final ImageView bvStatusIcon;

    @NonNull
    public final TextView bvStatusTitle;

    @NonNull
    public final TextView bvStatusValue;

    /**
     * Typing these containers as ConstraintLayout means the layout must use that class or a
     * subclass for these ids, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout chargeBatteryVoltage;

    @NonNull
    public final ImageView chargeStatusIcon;

    @NonNull
    public final TextView chargeStatusTitle;

    @NonNull
    public final TextView chargeStatusValue;

    @NonNull
    public final ImageView dcStatusIcon;

    @NonNull
    public final ImageView ivAmpHour;

    @NonNull
    public final ImageView ivBatteryType;

    @NonNull
    public final ConstraintLayout lvAmpHour;

    @NonNull
    public final ConstraintLayout lvBatteryType;

    @NonNull
    public final TextView pmwBatteryTemperature;

    /**
     * ArcProgress comes from the circleprogress library; all three of these gauges are required
     * ids, so a layout variant that omits any one of them fails bind.
     */
    @NonNull
    public final ArcProgress pmwStatusSocArcProgressHigh;

    @NonNull
    public final ArcProgress pmwStatusSocArcProgressLow;

    @NonNull
    public final ArcProgress pmwStatusSocArcProgressMid;

    @NonNull
    public final ImageView pmwStatusSocIcon;

    @NonNull
    public final TextView pmwStatusSocLabel;

    @NonNull
    public final ImageView powerStatusIcon;

    /**
     * The only Button in this binding; bind sets no listener, so any click handling has to be
     * attached by the caller.
     */
    @NonNull
    public final Button pwmsbDisconnect;

    @NonNull
    public final ImageView solarStatusBat;

    @NonNull
    public final TextView statusSectionText;

    @NonNull
    public final TextView tvAmpHours;

    @NonNull
    public final TextView tvBatteryType;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvVoltage;

    @NonNull
    public final ConstraintLayout viewBatteryVoltage;

    @NonNull
    public final ConstraintLayout viewDcCurrent;

    @NonNull
    public final ConstraintLayout viewPower;

    /**
     * Private, so only bind creates instances, after all lookups pass. The parameter list mirrors
     * the field order, and many neighbours share a type (ImageView, TextView, ConstraintLayout),
     * so a reordering mistake would compile and silently swap views.
     */
    private FragmentPmwStatusBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView bvStatusIcon,
        @NonNull TextView bvStatusTitle,
        @NonNull TextView bvStatusValue,
        @NonNull ConstraintLayout chargeBatteryVoltage,
        @NonNull ImageView chargeStatusIcon,
        @NonNull TextView chargeStatusTitle,
        @NonNull TextView chargeStatusValue,
        @NonNull ImageView dcStatusIcon,
        @NonNull ImageView ivAmpHour,
        @NonNull ImageView ivBatteryType,
        @NonNull ConstraintLayout lvAmpHour,
        @NonNull ConstraintLayout lvBatteryType,
        @NonNull TextView pmwBatteryTemperature,
        @NonNull ArcProgress pmwStatusSocArcProgressHigh,
        @NonNull ArcProgress pmwStatusSocArcProgressLow,
        @NonNull ArcProgress pmwStatusSocArcProgressMid,
        @NonNull ImageView pmwStatusSocIcon,
        @NonNull TextView pmwStatusSocLabel,
        @NonNull ImageView powerStatusIcon,
        @NonNull Button pwmsbDisconnect,
        @NonNull ImageView solarStatusBat,
        @NonNull TextView statusSectionText,
        @NonNull TextView tvAmpHours,
        @NonNull TextView tvBatteryType,
        @NonNull TextView tvCurrent,
        @NonNull TextView tvVoltage,
        @NonNull ConstraintLayout viewBatteryVoltage,
        @NonNull ConstraintLayout viewDcCurrent,
        @NonNull ConstraintLayout viewPower
    ) {
        // Stores without checks; @NonNull holds only because bind rejects null lookups before
        // calling here.
        this.rootView = rootView;
        this.bvStatusIcon = bvStatusIcon;
        this.bvStatusTitle = bvStatusTitle;
        this.bvStatusValue = bvStatusValue;
        this.chargeBatteryVoltage = chargeBatteryVoltage;
        this.chargeStatusIcon = chargeStatusIcon;
        this.chargeStatusTitle = chargeStatusTitle;
        this.chargeStatusValue = chargeStatusValue;
        this.dcStatusIcon = dcStatusIcon;
        this.ivAmpHour = ivAmpHour;
        this.ivBatteryType = ivBatteryType;
        this.lvAmpHour = lvAmpHour;
        this.lvBatteryType = lvBatteryType;
        this.pmwBatteryTemperature = pmwBatteryTemperature;
        this.pmwStatusSocArcProgressHigh = pmwStatusSocArcProgressHigh;
        this.pmwStatusSocArcProgressLow = pmwStatusSocArcProgressLow;
        this.pmwStatusSocArcProgressMid = pmwStatusSocArcProgressMid;
        this.pmwStatusSocIcon = pmwStatusSocIcon;
        this.pmwStatusSocLabel = pmwStatusSocLabel;
        this.powerStatusIcon = powerStatusIcon;
        this.pwmsbDisconnect = pwmsbDisconnect;
        this.solarStatusBat = solarStatusBat;
        this.statusSectionText = statusSectionText;
        this.tvAmpHours = tvAmpHours;
        this.tvBatteryType = tvBatteryType;
        this.tvCurrent = tvCurrent;
        this.tvVoltage = tvVoltage;
        this.viewBatteryVoltage = viewBatteryVoltage;
        this.viewDcCurrent = viewDcCurrent;
        this.viewPower = viewPower;
    }

    /**
     * Satisfies ViewBinding with a narrowed LinearLayout return, so callers can use LinearLayout
     * methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the root's layout_* attributes are not
     * turned into LayoutParams and the view is not attached anywhere.
     */
    @NonNull
    public static FragmentPmwStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentPmwStatusBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToRoot false even when attaching: with true, LayoutInflater would
        // return parent, and bind would then search parent's tree and cast parent to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_pmw_status, parent, false);
        // A manual addView appends the new root as parent's last child while keeping root as the
        // inflated layout.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already attached above stays in parent.
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a LinearLayout holding all the listed ids, including a
     * view inflated elsewhere, such as a fragment's existing view.
     */
    @NonNull
    public static FragmentPmwStatusBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // The breaks skip the constructor call, so only a full pass through every lookup reaches
        // the return.
        missingId: {
            // Ids are checked in this order, so with both bv_status_icon and view_power absent,
            // the error names only bv_status_icon, the first one tried.
            id = R.id.bv_status_icon;
            // findChildViewById searches beneath rootView, not rootView itself, and its generic
            // result is cast to ImageView on assignment; a wrongly typed view with this id
            // therefore throws ClassCastException instead of the missing-view error.
            ImageView bvStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (bvStatusIcon == null) {
                break missingId;
            }
            id = R.id.bv_status_title;
            TextView bvStatusTitle = ViewBindings.findChildViewById(rootView, id);
            if (bvStatusTitle == null) {
                break missingId;
            }
            id = R.id.bv_status_value;
            TextView bvStatusValue = ViewBindings.findChildViewById(rootView, id);
            if (bvStatusValue == null) {
                break missingId;
            }
            id = R.id.charge_battery_voltage;
            ConstraintLayout chargeBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
            if (chargeBatteryVoltage == null) {
                break missingId;
            }
            id = R.id.charge_status_icon;
            ImageView chargeStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (chargeStatusIcon == null) {
                break missingId;
            }
            id = R.id.charge_status_title;
            TextView chargeStatusTitle = ViewBindings.findChildViewById(rootView, id);
            if (chargeStatusTitle == null) {
                break missingId;
            }
            id = R.id.charge_status_value;
            TextView chargeStatusValue = ViewBindings.findChildViewById(rootView, id);
            if (chargeStatusValue == null) {
                break missingId;
            }
            id = R.id.dc_status_icon;
            ImageView dcStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (dcStatusIcon == null) {
                break missingId;
            }
            id = R.id.iv_amp_hour;
            ImageView ivAmpHour = ViewBindings.findChildViewById(rootView, id);
            if (ivAmpHour == null) {
                break missingId;
            }
            id = R.id.iv_battery_type;
            ImageView ivBatteryType = ViewBindings.findChildViewById(rootView, id);
            if (ivBatteryType == null) {
                break missingId;
            }
            id = R.id.lv_amp_hour;
            ConstraintLayout lvAmpHour = ViewBindings.findChildViewById(rootView, id);
            if (lvAmpHour == null) {
                break missingId;
            }
            id = R.id.lv_battery_type;
            ConstraintLayout lvBatteryType = ViewBindings.findChildViewById(rootView, id);
            if (lvBatteryType == null) {
                break missingId;
            }
            id = R.id.pmw_battery_temperature;
            TextView pmwBatteryTemperature = ViewBindings.findChildViewById(rootView, id);
            if (pmwBatteryTemperature == null) {
                break missingId;
            }
            id = R.id.pmw_status_soc_arc_progress_high;
            // Resolves to the library's ArcProgress class; if the layout declares a different view
            // class under this id, the assignment cast fails.
            ArcProgress pmwStatusSocArcProgressHigh = ViewBindings.findChildViewById(rootView, id);
            if (pmwStatusSocArcProgressHigh == null) {
                break missingId;
            }
            id = R.id.pmw_status_soc_arc_progress_low;
            ArcProgress pmwStatusSocArcProgressLow = ViewBindings.findChildViewById(rootView, id);
            if (pmwStatusSocArcProgressLow == null) {
                break missingId;
            }
            id = R.id.pmw_status_soc_arc_progress_mid;
            ArcProgress pmwStatusSocArcProgressMid = ViewBindings.findChildViewById(rootView, id);
            if (pmwStatusSocArcProgressMid == null) {
                break missingId;
            }
            id = R.id.pmw_status_soc_icon;
            ImageView pmwStatusSocIcon = ViewBindings.findChildViewById(rootView, id);
            if (pmwStatusSocIcon == null) {
                break missingId;
            }
            id = R.id.pmw_status_soc_label;
            TextView pmwStatusSocLabel = ViewBindings.findChildViewById(rootView, id);
            if (pmwStatusSocLabel == null) {
                break missingId;
            }
            id = R.id.power_status_icon;
            ImageView powerStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (powerStatusIcon == null) {
                break missingId;
            }
            id = R.id.pwmsb_disconnect;
            Button pwmsbDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (pwmsbDisconnect == null) {
                break missingId;
            }
            id = R.id.solar_status_bat;
            ImageView solarStatusBat = ViewBindings.findChildViewById(rootView, id);
            if (solarStatusBat == null) {
                break missingId;
            }
            id = R.id.status_section_text;
            TextView statusSectionText = ViewBindings.findChildViewById(rootView, id);
            if (statusSectionText == null) {
                break missingId;
            }
            id = R.id.tv_amp_hours;
            TextView tvAmpHours = ViewBindings.findChildViewById(rootView, id);
            if (tvAmpHours == null) {
                break missingId;
            }
            id = R.id.tv_battery_type;
            TextView tvBatteryType = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryType == null) {
                break missingId;
            }
            id = R.id.tv_current;
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }
            id = R.id.tv_voltage;
            TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltage == null) {
                break missingId;
            }
            id = R.id.view_battery_voltage;
            ConstraintLayout viewBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
            if (viewBatteryVoltage == null) {
                break missingId;
            }
            id = R.id.view_dc_current;
            ConstraintLayout viewDcCurrent = ViewBindings.findChildViewById(rootView, id);
            if (viewDcCurrent == null) {
                break missingId;
            }
            // This is the last lookup, so passing this check means every required view exists.
            id = R.id.view_power;
            ConstraintLayout viewPower = ViewBindings.findChildViewById(rootView, id);
            if (viewPower == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups. A root of another
            // ViewGroup type that still contains every id therefore fails with ClassCastException
            // at this point rather than earlier.
            return new FragmentPmwStatusBinding((LinearLayout) rootView, bvStatusIcon, bvStatusTitle,
                bvStatusValue, chargeBatteryVoltage, chargeStatusIcon, chargeStatusTitle,
                chargeStatusValue, dcStatusIcon, ivAmpHour, ivBatteryType, lvAmpHour, lvBatteryType,
                pmwBatteryTemperature, pmwStatusSocArcProgressHigh, pmwStatusSocArcProgressLow,
                pmwStatusSocArcProgressMid, pmwStatusSocIcon, pmwStatusSocLabel, powerStatusIcon,
                pwmsbDisconnect, solarStatusBat, statusSectionText, tvAmpHours, tvBatteryType,
                tvCurrent, tvVoltage, viewBatteryVoltage, viewDcCurrent, viewPower);
        }
        // id holds the failed lookup's resource id; getResourceName returns the full
        // package:id/entry name, for example one ending in id/pwmsb_disconnect.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is a NullPointerException carrying that name, and no binding object is
        // returned or partly built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
