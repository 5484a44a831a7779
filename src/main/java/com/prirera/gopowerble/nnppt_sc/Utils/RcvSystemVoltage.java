package com.prirera.gopowerble.nnppt_sc.Utils;

public class RcvSystemVoltage {

    public enum Types {
        v12{
            // Only v12 declares value() public; the other constants keep the package-private
            // access of the abstract method.
            public String value(){
                return "12V";
            }
        },
        v24{
            String value(){
                return "24V";
            }
        },
        Automatic{
            String value(){
                return "Automatic";
            }
        };

        abstract String value();
    }

    /* Get list of system voltage
    *
    * @return list of voltage values in string array
    */
    public static String[] getTypeList(){
        String[] typeList = new String[]{
                Types.v12.value(),
                Types.v24.value(),
                Types.Automatic.value()
        };
        return typeList;
    }

    /* Get voltage name by value
    *
    * @param voltage voltage value
    * @return voltage name in string type
    * */
    public static String getBatteryTitle(int voltage){
        // This matches the voltage number, not an index into getTypeList. 12 and 24 map to their
        // labels, and any other value, 0 included, maps to Automatic.
        switch (voltage){
            case 12:
                return Types.v12.value();
            case 24:
                return Types.v24.value();
            default:
                return Types.Automatic.value();
        }
    }

}
