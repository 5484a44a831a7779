/*
 * Picks one of five battery-level icons from a voltage and wraps it with a title into a header
 * status item.
 */
package com.prirera.gopowermonitor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.display.StatusItem;
import com.prirera.gopowermonitor.display.StatusRowType;

public class SolarDrawableUtils {
    public static StatusItem getHeaderBatVoltageItem(Context context, String title, double voltage){
        return new StatusItem(title,String.valueOf(voltage),getHeaderBatVoltageIcon(context,voltage),StatusRowType.STATUS_SOC_TYPE);
    }

    public static Drawable getHeaderBatVoltageIcon(Context context,double voltage){
        // Voltages of 18 and above use the upper thresholds 25.6, 25.2, 23.6 and 22. Lower
        // voltages use 12.8, 12.6, 11.8 and 11.
        if(voltage >= 18) {
           if(voltage >=25.6){
               return  context.getDrawable(R.drawable.ic_bat_five);

           }else if(voltage >=25.2 && voltage <=25.6){
               return  context.getDrawable(R.drawable.ic_bat_four);
           }else  if (voltage>=23.6 && voltage<=25.2){
               return  context.getDrawable(R.drawable.ic_bat_three);
           }else if (voltage>=22 && voltage<=23.6){
               return  context.getDrawable(R.drawable.ic_bat_two);

           }else{
               return  context.getDrawable(R.drawable.ic_bat_one);
           }
        }else{

            // In the same way, 12.6 shows four bars and 11.8 shows three. Anything under 11 falls
            // to the one-bar icon.
            if(voltage >=12.8){
                return  context.getDrawable(R.drawable.ic_bat_five);

            }else if(voltage >=12.6 && voltage <=12.8){
                return  context.getDrawable(R.drawable.ic_bat_four);
            }else  if (voltage>=11.8 && voltage<=12.6){
                return  context.getDrawable(R.drawable.ic_bat_three);
            }else if (voltage>=11 && voltage<=11.8){
                return  context.getDrawable(R.drawable.ic_bat_two);

            }else{
                return  context.getDrawable(R.drawable.ic_bat_one);
            }
        }
    }
}
