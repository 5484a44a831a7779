/*
 * Supplies each controller setting item with a display label, a two-byte code and an allowed {min,
 * max} range, each picked by switching on the Types constant. Lookups return null for items that
 * lack that data, so callers must check the result: resetToFactoryDefault, appVersion,
 * firmwareVersion and needSupport have neither a code nor a range, and batteryType and
 * batteryRatedAh have a code but no range.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

public class SettingItemType {

    /**
     * Every constant must override the abstract value() with its own label, so a new constant
     * added without a body will not compile.
     */
    public enum Types {
        batteryType { String value(){return "Battery Type";}},
        batteryRatedAh { String value(){return "Battery Rated Ah";}},
        systemVoltage { String value(){return "System Voltage";}},
        chargingCurrentLimit { String value(){return "Charging Current Limit";}},
        batteryOverVoltageCutOff { String value(){return "Battery Over-Voltage Cut-off";}},
        batteryChargingVoltageLimit { String value(){return "Battery Charging Voltage Limit";}},
        equalizeVoltage { String value(){return "Equalize Voltage";}},
        equalizeDuration { String value(){return "Equalize Duration";}},
        equalizeInterval { String value(){return "Equalize Interval";}},
        boostVoltage { String value(){return "Boost Voltage";}},
        boostRecoveryVoltage { String value(){return "Boost Recovery Voltage";}},
        boostChargeDuration { String value(){return "Boost Charge Duration";}},
        floatVoltage { String value(){return "Float Voltage";}},
        overDischargeVoltage { String value(){return "Over-discharge Voltage";}},
        temperatureCompensationFactor { String value(){return "Temperature Compensation Factor";}},
        resetToFactoryDefault { String value(){return "Reset to Factory Default";}},
        appVersion { String value(){return "App Version";}},
        firmwareVersion { String value(){return "Firmware Version";}},
        needSupport{ String value(){return  "Need Support";}};
        abstract String value();
    }

    /**
     * A null type throws NullPointerException because value() is called on it directly.
     */
    public static String getValue(Types type){
        return  type.value();
    }

    /**
     * Builds a new array on each call. The first byte is always 0xe0, and the second byte is
     * different for each of the fifteen coded items. A null type throws NullPointerException in
     * the switch.
     */
    public static byte[] getBatteryCode(Types type){


        switch (type){
            case batteryType: return new byte[]{(byte)0xe0,(byte)0x04};
            case batteryRatedAh: return new byte[]{(byte)0xe0,(byte)0x02};
            case systemVoltage: return new byte[]{(byte)0xe0,(byte)0x03};
            case chargingCurrentLimit: return new byte[]{(byte)0xe0,(byte)0x01};
            case batteryOverVoltageCutOff: return new byte[]{(byte)0xe0,(byte)0x05};
            case batteryChargingVoltageLimit: return new byte[]{(byte)0xe0,(byte)0x06};
            case equalizeVoltage: return new byte[]{(byte)0xe0,(byte)0x07};
            case equalizeDuration: return new byte[]{(byte)0xe0,(byte)0x11};
            case equalizeInterval: return new byte[]{(byte)0xe0,(byte)0x13};
            case boostVoltage: return new byte[]{(byte)0xe0,(byte)0x08};
            case boostRecoveryVoltage: return new byte[]{(byte)0xe0,(byte)0x0a};
            case boostChargeDuration: return new byte[]{(byte)0xe0,(byte)0x12};
            case floatVoltage: return new byte[]{(byte)0xe0,(byte)0x09};
            case overDischargeVoltage: return new byte[]{(byte)0xe0,(byte)0x0d};
            case temperatureCompensationFactor: return new byte[]{(byte)0xe0,(byte)0x14};

            default:
                return null;
        }

    }


    /**
     * Returns a fresh {min, max} pair, for example {0, 17} for floatVoltage and {0, 255} for
     * equalizeInterval.
     */
    public static int[] getSettingRange(Types type){

        switch (type){
            case systemVoltage:
                return new int[]{0,60};
            case chargingCurrentLimit:
                return new int[]{0,60};

            // All seven voltage items fall through to one body and share the 0 to 17 range.
            case batteryOverVoltageCutOff:
            case batteryChargingVoltageLimit:
            case equalizeVoltage:
            case boostVoltage:
            case boostRecoveryVoltage:
            case floatVoltage:
            case overDischargeVoltage:
                return new int[]{0,17};

            // Both durations allow 0 to 300, which is wider than the 0 to 255 interval below.
            case equalizeDuration:
            case boostChargeDuration:
                return new int[]{0,300};
            case equalizeInterval:
                return new int[]{0,255};
            case temperatureCompensationFactor:
                return new int[]{0,5};
            // Besides the four non-setting items, batteryType and batteryRatedAh end up here, so a
            // range lookup for them returns null.
            default:
                return null;

        }
    }
}
