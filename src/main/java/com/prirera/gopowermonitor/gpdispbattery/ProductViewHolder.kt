/*
 * Binds one scanned product to a list row and reports taps on the row's buttons. The init block
 * connects the indicate and connect buttons to the caller's callback, and bind picks the label,
 * icon and visible fields by matching the item's device type string against enum names. For MPPT
 * rows, bind also records the detected model on the item itself. The shunt, lithium and inverter
 * branches share source-address and DC formatting through setDcSa.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.privivia.bxble.models.ICType
import com.privivia.bxble.models.InitialProduct
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ProductItemViewBinding
import com.prirera.gopowermonitor.enums.DisplayDeviceTypes
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf

class ProductViewHolder(
    val context: Context,
    private val binding: ProductItemViewBinding,
    onItemClicked: (ArrayList<Int>) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // Click payload: [position, action], where 1 = indicate and 2 = connect
        binding.indicate.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row is bound, so a reused
            // holder reports the row it shows now; during removal it can be
            // RecyclerView.NO_POSITION.
            onItemClicked(arrayListOf(adapterPosition, 1))
        }
        binding.connect.setOnClickListener {
            onItemClicked(arrayListOf(adapterPosition, 2))
        }
    }

    fun bind(dataItem: InitialProduct) {
        // deviceType is a String compared with enum names; a value that matches no branch changes
        // no view.
        when (dataItem.deviceType) {
            DisplayDeviceTypes.SMART_SHUNT.name -> {
                binding.productType.text = context.getString(R.string.product_type)
                binding.indicate.hide()
                binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.gpshunt))
                setDcSa(dataItem.sourceAddress, dataItem.dc)
            }
            DisplayDeviceTypes.MPPT.name, DisplayDeviceTypes.MPPT_DB.name -> {
                // These checks ignore case and are independent ifs, so if a name matched several,
                // the last matching label would stay; a name matching none leaves productType as
                // it was.
                if (dataItem.name.contains("GP-RVC-10-MPPT", true)){
                    binding.productType.text = context.getString(R.string.mppt_10)
                    dataItem.setMpptModel(mppt10 = true)
                }
                if (dataItem.name.contains("GP-RVC-30-MPPT", true)){
                    binding.productType.text = context.getString(R.string.mppt_30)
                    dataItem.setMpptModel(mppt30 = true)
                }
                if (dataItem.name.contains("SC-DB-MPPT-30", true)){
                    binding.productType.text = context.getString(R.string.mppt_30_db)
                    dataItem.setMpptModel(mppt30DB = true)
                }
                if (dataItem.name.contains("SC-DB-MPPT-40", true)) {
                    binding.productType.text = context.getString(R.string.mppt_40_db)
                    dataItem.setMpptModel(mppt40DB = true)
                }
                // The flags are read after setMpptModel may have set them above, so only the 10
                // and 30 models get this icon; DB models and unmatched names fall to the other
                // one.
                if (dataItem.isMppt10 || dataItem.isMppt30){

                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_rcv_sc))
                }else{
                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_mppt_40))
                }
                binding.indicate.hide()
                // tvDc shows the controller count here, and tvSourceAddress is filled with the DC
                // template and a fixed "1" instead of going through setDcSa.
                binding.tvDc.text= String.format(context.getString(R.string.cnt), dataItem.controllersCount.toString())
                binding.tvDc.beVisibleIf(true)
                binding.tvSourceAddress.text = String.format(context.getString(R.string.DC), "1")
            }
            DisplayDeviceTypes.LITHIUM_BATTERY.name -> {
                // Any name containing "100" in any case gets the 100 label and icon; every other
                // name, such as one containing "300", takes the else branch.
                if(dataItem.name.contains("100", true)){
                    binding.productType.text = context.getString(R.string.product_type_lithium)
                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.battery))
                }else{
                    binding.productType.text = context.getString(R.string.product_type_lithium_300)
                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.lith300_dmy))
                }
                binding.indicate.show()
                setDcSa(dataItem.sourceAddress, dataItem.dc)
            }
            DisplayDeviceTypes.INVERTER_CONTROLLER.name, DisplayDeviceTypes.INVERTER_CONTROLLER_AIC_NEW.name -> {
                binding.productType.text = if (dataItem.isNewICDevice && dataItem.icType != null) {
                    // A new IC whose type is SL3000 or DL3000 gets the 3000 label, and any other
                    // known type gets the 2000 label; older devices or a null icType get the
                    // generic label.
                    if (dataItem.icType != ICType.SL3000 && dataItem.icType != ICType.DL3000) {
                        context.getString(R.string.gp_aic_2000)
                    } else {
                        context.getString(R.string.gp_aic_3000)
                    }
                } else {
                    context.getString(R.string.product_type_ic)
                }
                binding.indicate.hide()
                binding.tvDc.beGone()

                // The icon is chosen from the name, not from icType, so it is decided separately
                // from the label above.
                if (dataItem.name.contains("GP-AIC-2000", true) || dataItem.name.contains("GP-AIC-3000", true)) {
                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_3000_4000))
                } else {
                    binding.deviceIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.image))
                }
                setDcSa(dataItem.sourceAddress, dataItem.dc, false)
            }
        }
    }

    /**
     * Shared by the shunt, lithium and inverter branches; showDc defaults to true, and the
     * inverter branch passes false.
     */
    private fun setDcSa(sourceAddress: String, dcInstance: String, showDc: Boolean = true) {
        binding.tvSourceAddress.text = String.format(context.getString(R.string.sa_8), sourceAddress.capitalizeAlphabetsOnly())
        binding.tvDc.text = String.format(context.getString(R.string.DC), dcInstance)
        binding.tvDc.beVisibleIf(showDc)
    }
}
