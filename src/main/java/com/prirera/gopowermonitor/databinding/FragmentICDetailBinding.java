/*
 * Binds the fragment_i_c_detail layout to typed, final fields so callers reach its views without
 * their own findViewById calls. Both inflate overloads end in bind, and bind can also be called on
 * a view tree inflated elsewhere. bind looks up each required child by id in a fixed order. It
 * wraps thirteen of those children in DataItemViewBinding objects and passes everything to the
 * private constructor. If any id is missing, it throws a NullPointerException that names the first
 * missing id, so an instance exists only when every view was found.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * FragmentICDetail Binding
 */
public final class FragmentICDetailBinding implements ViewBinding {
    /**
     * The layout's top-level view, exposed only through getRoot. bind casts the view it receives
     * to ScrollView, so the layout's root element must be one.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Like every public view field here, this is non-null once an instance exists, because bind
     * builds the object only after the lookup for each id succeeded.
     */
    @NonNull
    public final LinearLayout contentTv;

    @NonNull
    public final LinearLayout historyItemRootLayout;

    /**
     * Holds a nested binding rather than a raw view. bind found the child with id ly_batteryTemp,
     * passed it to DataItemViewBinding.bind, and stored the result here, so the views inside that
     * child are reached through this object. The same holds for every DataItemViewBinding field in
     * this class.
     */
    @NonNull
    public final DataItemViewBinding lyBatteryTemp;

    @NonNull
    public final DataItemViewBinding lyDcCurrent;

    @NonNull
    public final LinearLayout lyDcInformation;

    @NonNull
    public final DataItemViewBinding lyDcVoltage;

    @NonNull
    public final DataItemViewBinding lyFetTemp;

    @NonNull
    public final LinearLayout lyInputAc1;

    @NonNull
    public final LinearLayout lyInputAc2;

    @NonNull
    public final DataItemViewBinding lyInputAcAmps;

    @NonNull
    public final DataItemViewBinding lyInputAcFrequency;

    @NonNull
    public final DataItemViewBinding lyInputAcPower;

    @NonNull
    public final DataItemViewBinding lyInputAcVoltage;

    @NonNull
    public final LinearLayout lyOutputAc1;

    @NonNull
    public final LinearLayout lyOutputAc2;

    @NonNull
    public final DataItemViewBinding lyOutputAcAmps;

    @NonNull
    public final DataItemViewBinding lyOutputAcFrequency;

    @NonNull
    public final DataItemViewBinding lyOutputAcPower;

    @NonNull
    public final DataItemViewBinding lyOutputAcVoltage;

    @NonNull
    public final LinearLayout lyTemp1;

    @NonNull
    public final LinearLayout lyTemp2;

    @NonNull
    public final DataItemViewBinding lyTransformerTemp;

    /**
     * The ImageView and TextView fields from here on are direct lookups stored as found, with no
     * nested binding.
     */
    @NonNull
    public final ImageView showHideACInput;

    @NonNull
    public final ImageView showHideACOutput;

    @NonNull
    public final ImageView showHideDC;

    @NonNull
    public final ImageView showHideTemp;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView titleTvAcInput;

    @NonNull
    public final TextView titleTvAcOutput;

    @NonNull
    public final TextView titleTvTemp;

    /**
     * Private so that instances come only from bind, which passes only views it actually found.
     * Many neighbouring parameters share a type, such as the long runs of DataItemViewBinding and
     * LinearLayout. Swapping two arguments in the call at the end of bind would still compile but
     * would bind the wrong views, so the two lists must stay in step.
     */
    private FragmentICDetailBinding(@NonNull ScrollView rootView, @NonNull LinearLayout contentTv,
            @NonNull LinearLayout historyItemRootLayout, @NonNull DataItemViewBinding lyBatteryTemp,
            @NonNull DataItemViewBinding lyDcCurrent, @NonNull LinearLayout lyDcInformation,
            @NonNull DataItemViewBinding lyDcVoltage, @NonNull DataItemViewBinding lyFetTemp,
            @NonNull LinearLayout lyInputAc1, @NonNull LinearLayout lyInputAc2,
            @NonNull DataItemViewBinding lyInputAcAmps, @NonNull DataItemViewBinding lyInputAcFrequency,
            @NonNull DataItemViewBinding lyInputAcPower, @NonNull DataItemViewBinding lyInputAcVoltage,
            @NonNull LinearLayout lyOutputAc1, @NonNull LinearLayout lyOutputAc2,
            @NonNull DataItemViewBinding lyOutputAcAmps, @NonNull DataItemViewBinding lyOutputAcFrequency,
            @NonNull DataItemViewBinding lyOutputAcPower, @NonNull DataItemViewBinding lyOutputAcVoltage,
            @NonNull LinearLayout lyTemp1, @NonNull LinearLayout lyTemp2,
            @NonNull DataItemViewBinding lyTransformerTemp, @NonNull ImageView showHideACInput,
            @NonNull ImageView showHideACOutput, @NonNull ImageView showHideDC, @NonNull ImageView showHideTemp,
            @NonNull TextView titleTv, @NonNull TextView titleTvAcInput, @NonNull TextView titleTvAcOutput,
            @NonNull TextView titleTvTemp) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.historyItemRootLayout = historyItemRootLayout;
        this.lyBatteryTemp = lyBatteryTemp;
        this.lyDcCurrent = lyDcCurrent;
        this.lyDcInformation = lyDcInformation;
        this.lyDcVoltage = lyDcVoltage;
        this.lyFetTemp = lyFetTemp;
        this.lyInputAc1 = lyInputAc1;
        this.lyInputAc2 = lyInputAc2;
        this.lyInputAcAmps = lyInputAcAmps;
        this.lyInputAcFrequency = lyInputAcFrequency;
        this.lyInputAcPower = lyInputAcPower;
        this.lyInputAcVoltage = lyInputAcVoltage;
        this.lyOutputAc1 = lyOutputAc1;
        this.lyOutputAc2 = lyOutputAc2;
        this.lyOutputAcAmps = lyOutputAcAmps;
        this.lyOutputAcFrequency = lyOutputAcFrequency;
        this.lyOutputAcPower = lyOutputAcPower;
        this.lyOutputAcVoltage = lyOutputAcVoltage;
        this.lyTemp1 = lyTemp1;
        this.lyTemp2 = lyTemp2;
        this.lyTransformerTemp = lyTransformerTemp;
        this.showHideACInput = showHideACInput;
        this.showHideACOutput = showHideACOutput;
        this.showHideDC = showHideDC;
        this.showHideTemp = showHideTemp;
        this.titleTv = titleTv;
        this.titleTvAcInput = titleTvAcInput;
        this.titleTvAcOutput = titleTvAcOutput;
        this.titleTvTemp = titleTvTemp;
    }

    /**
     * Returns the same ScrollView that bind received, as the ViewBinding interface requires.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so LayoutInflater builds no LayoutParams for the root from a
     * container. The root's layout width and height attributes therefore take effect only once the
     * caller adds it to a parent.
     */
    @NonNull
    public static FragmentICDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because parent.addView
     * is called on it directly.
     */
    @NonNull
    public static FragmentICDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater create LayoutParams suited to
        // the parent type but not attach the view. The view handed to bind is therefore the
        // layout's own root, not the parent that LayoutInflater would return if it attached;
        // attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_i_c_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the ScrollView root of fragment_i_c_detail, or the cast in the final return
     * throws ClassCastException. Lookups run in a fixed order and stop at the first one that
     * fails.
     */
    @NonNull
    public static FragmentICDetailBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing child view.
        int id;
        // The labeled block is left in one of two ways. The return at its end runs when every view
        // was found. A break skips straight to the code after the block, with id still holding the
        // id that failed.
        missingId: {
            // id is assigned before each lookup so a failure reports the exact resource. For
            // example, if content_tv is absent, the break happens at the first check and the error
            // names content_tv.
            id = R.id.content_tv;
            LinearLayout contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.history_item_root_layout;
            LinearLayout historyItemRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout == null) {
                break missingId;
            }

            id = R.id.ly_batteryTemp;
            // Fetched as a plain View because it is only handed on to the nested binding after the
            // null check. Any exception from that nested bind therefore arises here, before any
            // later id is checked.
            View lyBatteryTemp = ViewBindings.findChildViewById(rootView, id);
            if (lyBatteryTemp == null) {
                break missingId;
            }
            // The null check above must stay before this call, because the found view is passed
            // straight into the nested bind.
            DataItemViewBinding binding_lyBatteryTemp = DataItemViewBinding.bind(lyBatteryTemp);

            id = R.id.ly_dcCurrent;
            View lyDcCurrent = ViewBindings.findChildViewById(rootView, id);
            if (lyDcCurrent == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyDcCurrent = DataItemViewBinding.bind(lyDcCurrent);

            id = R.id.ly_dcInformation;
            LinearLayout lyDcInformation = ViewBindings.findChildViewById(rootView, id);
            if (lyDcInformation == null) {
                break missingId;
            }

            id = R.id.ly_dcVoltage;
            View lyDcVoltage = ViewBindings.findChildViewById(rootView, id);
            if (lyDcVoltage == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyDcVoltage = DataItemViewBinding.bind(lyDcVoltage);

            id = R.id.ly_fetTemp;
            View lyFetTemp = ViewBindings.findChildViewById(rootView, id);
            if (lyFetTemp == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyFetTemp = DataItemViewBinding.bind(lyFetTemp);

            id = R.id.ly_input_ac_1;
            LinearLayout lyInputAc1 = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAc1 == null) {
                break missingId;
            }

            id = R.id.ly_input_ac_2;
            LinearLayout lyInputAc2 = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAc2 == null) {
                break missingId;
            }

            id = R.id.ly_inputAcAmps;
            View lyInputAcAmps = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAcAmps == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyInputAcAmps = DataItemViewBinding.bind(lyInputAcAmps);

            id = R.id.ly_inputAcFrequency;
            View lyInputAcFrequency = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAcFrequency == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyInputAcFrequency = DataItemViewBinding.bind(lyInputAcFrequency);

            id = R.id.ly_inputAcPower;
            View lyInputAcPower = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAcPower == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyInputAcPower = DataItemViewBinding.bind(lyInputAcPower);

            id = R.id.ly_inputAcVoltage;
            View lyInputAcVoltage = ViewBindings.findChildViewById(rootView, id);
            if (lyInputAcVoltage == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyInputAcVoltage = DataItemViewBinding.bind(lyInputAcVoltage);

            id = R.id.ly_output_ac_1;
            LinearLayout lyOutputAc1 = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAc1 == null) {
                break missingId;
            }

            id = R.id.ly_output_ac_2;
            LinearLayout lyOutputAc2 = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAc2 == null) {
                break missingId;
            }

            id = R.id.ly_outputAcAmps;
            View lyOutputAcAmps = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAcAmps == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyOutputAcAmps = DataItemViewBinding.bind(lyOutputAcAmps);

            id = R.id.ly_outputAcFrequency;
            View lyOutputAcFrequency = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAcFrequency == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyOutputAcFrequency = DataItemViewBinding.bind(lyOutputAcFrequency);

            id = R.id.ly_outputAcPower;
            View lyOutputAcPower = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAcPower == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyOutputAcPower = DataItemViewBinding.bind(lyOutputAcPower);

            id = R.id.ly_outputAcVoltage;
            View lyOutputAcVoltage = ViewBindings.findChildViewById(rootView, id);
            if (lyOutputAcVoltage == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyOutputAcVoltage = DataItemViewBinding.bind(lyOutputAcVoltage);

            // This id and lyTemp2 are spelled without underscores, unlike the ly_ ids around them,
            // so the R.id constants must match the layout's spelling exactly.
            id = R.id.lyTemp1;
            LinearLayout lyTemp1 = ViewBindings.findChildViewById(rootView, id);
            if (lyTemp1 == null) {
                break missingId;
            }

            id = R.id.lyTemp2;
            LinearLayout lyTemp2 = ViewBindings.findChildViewById(rootView, id);
            if (lyTemp2 == null) {
                break missingId;
            }

            id = R.id.ly_transformerTemp;
            View lyTransformerTemp = ViewBindings.findChildViewById(rootView, id);
            if (lyTransformerTemp == null) {
                break missingId;
            }
            DataItemViewBinding binding_lyTransformerTemp = DataItemViewBinding.bind(lyTransformerTemp);

            // The four ImageView lookups and four TextView lookups that follow end the sequence. A
            // missing one is still reported only after all the earlier ids passed.
            id = R.id.showHideACInput;
            ImageView showHideACInput = ViewBindings.findChildViewById(rootView, id);
            if (showHideACInput == null) {
                break missingId;
            }

            id = R.id.showHideACOutput;
            ImageView showHideACOutput = ViewBindings.findChildViewById(rootView, id);
            if (showHideACOutput == null) {
                break missingId;
            }

            id = R.id.showHideDC;
            ImageView showHideDC = ViewBindings.findChildViewById(rootView, id);
            if (showHideDC == null) {
                break missingId;
            }

            id = R.id.showHideTemp;
            ImageView showHideTemp = ViewBindings.findChildViewById(rootView, id);
            if (showHideTemp == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.title_tv_ac_input;
            TextView titleTvAcInput = ViewBindings.findChildViewById(rootView, id);
            if (titleTvAcInput == null) {
                break missingId;
            }

            id = R.id.title_tv_ac_output;
            TextView titleTvAcOutput = ViewBindings.findChildViewById(rootView, id);
            if (titleTvAcOutput == null) {
                break missingId;
            }

            id = R.id.title_tv_temp;
            TextView titleTvTemp = ViewBindings.findChildViewById(rootView, id);
            if (titleTvTemp == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The argument order must mirror the
            // constructor's parameter list.
            return new FragmentICDetailBinding((ScrollView) rootView, contentTv, historyItemRootLayout,
                    binding_lyBatteryTemp, binding_lyDcCurrent, lyDcInformation, binding_lyDcVoltage,
                    binding_lyFetTemp, lyInputAc1, lyInputAc2, binding_lyInputAcAmps, binding_lyInputAcFrequency,
                    binding_lyInputAcPower, binding_lyInputAcVoltage, lyOutputAc1, lyOutputAc2,
                    binding_lyOutputAcAmps, binding_lyOutputAcFrequency, binding_lyOutputAcPower,
                    binding_lyOutputAcVoltage, lyTemp1, lyTemp2, binding_lyTransformerTemp, showHideACInput,
                    showHideACOutput, showHideDC, showHideTemp, titleTv, titleTvAcInput, titleTvAcOutput,
                    titleTvTemp);
        }
        // Reached only through a break. getResourceName turns the failing numeric id into its
        // package:type/entry name for the message, and itself throws Resources.NotFoundException
        // if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
