/*
 * Converts system voltage choices between their labels, hex-string codes and decimal voltage
 * numbers. getTypeList gives the labels in declaration order, with 12V first and Automatic last.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

public class SystemVoltage {

    public enum Types{
        v12 { String value(){return "12V";}},
        v24 {String value(){return "24V"; }},
        v36 {String value(){return "36V"; }},
        v48 {String value(){return "48V"; }},
        Automatic {String value(){return "Automatic"; }};
        abstract String value();
    }

    public static String[] getTypeList(){
        return new String[]{Types.v12.value(),Types.v24.value(),Types.v36.value(),Types.v48.value(),Types.Automatic.value()};
    }

    /**
     * Each code is the voltage written in hex, so 24V gives "0x18". Automatic and any other case
     * give "FF", which has no 0x prefix.
     */
    public static String getBatteryCode(Types type){
        switch (type){
            case v12: return "0x0C";
            case v24: return "0x18";
            case v36: return "0x24";
            case v48: return "0x30";
            default: return  "FF";
        }
    }

    /**
     * Any number other than 12, 24, 36 or 48, including 0, maps to the Automatic label.
     */
    public static String getBatteryTitle(int code){
        switch (code){
            case 12: return Types.v12.value();
            case 24: return Types.v24.value();
            case 36: return Types.v36.value();
            case 48: return Types.v48.value();
            default: return Types.Automatic.value();
        }
    }
}
