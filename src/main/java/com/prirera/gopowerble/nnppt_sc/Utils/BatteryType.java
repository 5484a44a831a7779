/*
 * Maps battery chemistry choices between enum constants, display names and two-digit device codes.
 * getTypeList lists the names in ordinal order, so list index 0 to 4 equals the code that
 * getBatteryCode emits as text and that getBatteryTitle reads back as an int.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

public class BatteryType {

    /* Battery types */
    public enum Types {
        Custom,
        Flooded,
        Sealed,
        Gel,
        Lithium
    }

    /* Get list of Battery type
    *
    * @return list of battery type in string array
    * */
    public static String[] getTypeList(){
        String[] typeList = new String[]{
                Types.Custom.name(),
                Types.Flooded.name(),
                Types.Sealed.name(),
                Types.Gel.name(),
                Types.Lithium.name()
        };
        return typeList;
    }

    /**
     * Switching on a null type throws NullPointerException; Custom and the default branch both
     * give "00", e.g. Gel gives "03".
     */
    public static String getBatteryCode(Types type){
        switch (type){
            case Custom:
                return "00";
            case Flooded:
                return "01";
            case Sealed:
                return "02";
            case Gel:
                return "03";
            case Lithium:
                return "04";
            default:
                return "00";
        }
    }

    /* Get battery type by string
    *
    * @param bat battery type code
    * */
    public static String getBatteryTitle(int bat){
        // Reverses getBatteryCode for 1 to 4, e.g. 3 gives "Gel"; 0, negatives and anything above
        // 4 all fall to "Custom", since toString on these constants is just the name.
        switch (bat){
            case 1:
                return Types.Flooded.toString();
            case 2:
                return Types.Sealed.toString();
            case 3:
                return Types.Gel.toString();
            case 4:
                return Types.Lithium.toString();
            default:
                return Types.Custom.toString();
        }
    }
}
