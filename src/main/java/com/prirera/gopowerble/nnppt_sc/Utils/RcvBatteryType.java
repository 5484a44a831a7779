package com.prirera.gopowerble.nnppt_sc.Utils;

public class RcvBatteryType {

    public enum Types {
        Custom,
        Flooded,
        Gel,
        AGM,
        Lithium
    }

    /* Get list of Battery type
    *
    * @return list of battery type in string array
    * */
    public static String[] getTypeList(){
        // This order differs from the enum and from getTypeListOld. getBatteryTitle maps indices
        // of this list (0 Flooded to 3 Lithium, anything else Custom), not the codes from
        // getBatteryCode.
        String[] typeList = new String[]{
                Types.Flooded.name(),
                Types.Gel.name(),
                Types.AGM.name(),
                Types.Lithium.name(),
                Types.Custom.name()
        };
        return typeList;
    }

    // list of battery types without Lithium
    public static String[] getTypeListForIC3000(){
        // Custom sits at index 3 here, and getBatteryTitle maps 3 to Lithium.
        String[] typeList = new String[]{
                Types.Flooded.name(),
                Types.Gel.name(),
                Types.AGM.name(),
                Types.Custom.name()
        };
        return typeList;
    }

    /* Get old version of list of Battery type
    *
    * @return list of battery type in string array
    * */
    public static String[] getTypeListOld(){
        String[] typeList = new String[]{
                Types.Custom.name(),
                Types.Flooded.name(),
                Types.Gel.name(),
                Types.AGM.name(),
                Types.Lithium.name(),
        };
        return typeList;
    }

    /* Get battery code used in communication with device
    *
    * @param type battery type
    * @return battery type code in string
    * */
    public static String getBatteryCode(Types type){
        // Codes do not follow enum order: AGM is 02 and Gel is 03. Custom falls to the default 00.
        switch (type){
            case Flooded:
                return "01";
            case Gel:
                return "03";
            case AGM:
                return "02";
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
        switch (bat){
            case 1:
                return Types.Gel.toString();
            case 2:
                return Types.AGM.toString();
            case 3:
                return Types.Lithium.toString();
            case 0:
                return Types.Flooded.toString();
            default:
                return Types.Custom.toString();
        }
    }
}
