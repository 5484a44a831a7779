/*
 * Describes each settings item with a display label, a two-byte command code, an integer input
 * range, and whether it counts as a voltage item. getBatteryCode and getSettingRange take a
 * Boolean flag that selects the 0x2_ command byte and, for two items, the wider range; for the
 * nine voltage items isVoltage can supply that flag. Items with no matching case produce null
 * arrays: the last four constants in both methods, and batteryType in getSettingRange.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

public class RcvSettingItemType {

    /**
     * Declaration order, which values() and ordinal() follow, differs from the command codes
     * (chargingCurrentLimit is 0x00 but the fourth constant), so ordinals cannot stand in for
     * codes and reordering constants leaves the codes unchanged.
     */
    public enum  Types{
        batteryType {
            String value() {
                return "Battery Type";
            }
        },
        batteryRatedAh {
            String value() {
                return "Battery Capacity";
            }
        },
        systemVoltage {
            String value() {
                return "System Voltage";
            }
        },
        chargingCurrentLimit {
            String value() {
                return "Charging Current Limit";
            }
        },
        /**
         * Labels do not always echo constant names: this one shows "High Voltage Disconnect",
         * overDischargeVoltage shows "Low Voltage Return", boostVoltage shows "Bulk Absorption
         * Voltage".
         */
        batteryOverVoltageCutOff {
            String value() {
                return "High Voltage Disconnect";
            }
        },
        batteryChargingVoltageLimit{
            String value() {
                return "Battery Charging Voltage Limit";
            }
        },
        equalizeVoltage {
            String value() {
                return "Equalize Voltage";
            }
        },
        dischargeDelayTime {
            String value() {
                return "Over-discharge Delay Time";
            }
        },

        equalizeDuration {
            String value() {
                return "Equalize Duration";
            }
        },
        equalizeInterval {
            String value() {
                return "Equalize Interval";
            }
        },
        boostVoltage {
            String value() {
                return "Bulk Absorption Voltage";
            }
        },
        boostRecoveryVoltage {
            String value() {
                return "Recharging Voltage";
            }
        },
        boostChargeDuration  {
            String value() {
                return "Absorption Duration";
            }
        },
        floatVoltage  {
            String value() {
                return "Float Voltage";
            }
        },
        overDischargeVoltage {
            String value() {
                return "Low Voltage Return";
            }
        },
        underVoltageWarning {
            String value() {
                return "Under Voltage Warning";
            }
        },
        dischargeLimitVoltage {
            String value() {
                return "Discharge Limit Voltage";
            }
        },
        temperatureCompensationFactor {
            String value() {
                return "Temperature Compensation Factor";
            }
        },
        resetToFactoryDefault {
            String value() {
                return "Reset to Factory Default";
            }
        },
        appVersion {
            String value() {
                return "App Version";
            }
        },
        firmwareVersion {
            String value() {
                return "Firmware Version";
            }
        },
        needSupport {
            String value() {
                return "Need Support";
            }
        };

        /**
         * value() is package-private, so code outside this package reads labels through getValue;
         * every constant overrides it, so each item has a label.
         */
        abstract String value();
    }

    /* Get item value
    *
    * @param item RcvSettingItemType need change value
    * @return string value
    * */
    public static String getValue(RcvSettingItemType.Types item) {
        // A null item throws NullPointerException here.
        return item.value();
    }

    /* get item code
    *
    * @param item RcvSettingItemType need get code
    * @param isVoltage Boolean check if item type is voltage
    * */
    public static byte[] getBatteryCode(RcvSettingItemType.Types item, Boolean isVoltage){
        // return 2 byte code in here, command type and data type is differenced
        switch (item) {
            // The first byte is always 0x02. When isVoltage is true, the second byte is the false
            // byte plus 0x20, e.g. 0x03 becomes 0x23. isVoltage is unboxed, so null throws
            // NullPointerException, and null is what isVoltage() returns for non-voltage items.
            // Items without a case, such as resetToFactoryDefault or appVersion, return null.
            case batteryType:
                // Each call returns a new array, so a caller may change it freely. Without the
                // flag the 18 cases use each second byte from 0x00 to 0x11 exactly once, e.g.
                // chargingCurrentLimit 0x00, batteryType 0x02, equalizeInterval 0x11. Passing
                // Boolean.TRUE for a non-voltage item such as this one still gives 0x22.
                if (isVoltage) {
                    return new byte[]{0x02, 0x22};
                } else {
                    return new byte[]{0x02, 0x02};
                }
            case batteryRatedAh:
                if (isVoltage) {
                    return new byte[]{0x02, 0x23};
                } else {
                    return new byte[]{0x02, 0x03};
                }
            case systemVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x21};
                } else {
                    return new byte[]{0x02, 0x01};
                }
            case chargingCurrentLimit:
                if (isVoltage) {
                    return new byte[]{0x02, 0x20};
                } else {
                    return new byte[]{0x02, 0x00};
                }
            case batteryOverVoltageCutOff:
                if (isVoltage) {
                    return new byte[]{0x02, 0x24};
                } else {
                    return new byte[]{0x02, 0x04};
                }
            case batteryChargingVoltageLimit:
                if (isVoltage) {
                    return new byte[]{0x02, 0x25};
                } else {
                    return new byte[]{0x02, 0x05};
                }
            case equalizeVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x26};
                } else {
                    return new byte[]{0x02, 0x06};
                }
            case equalizeDuration:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2e};
                } else {
                    return new byte[]{0x02, 0x0e};
                }
            case equalizeInterval:
                if (isVoltage) {
                    return new byte[]{0x02, 0x31};
                } else {
                    return new byte[]{0x02, 0x11};
                }
            case boostVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x27};
                } else {
                    return new byte[]{0x02, 0x07};
                }
            case boostRecoveryVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x29};
                } else {
                    return new byte[]{0x02, 0x09};
                }
            case boostChargeDuration:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2f};
                } else {
                    return new byte[]{0x02, 0x0f};
                }
            case floatVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x28};
                } else {
                    return new byte[]{0x02, 0x08};
                }
            case dischargeDelayTime:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2d};
                } else {
                    return new byte[]{0x02, 0x0d};
                }
            case overDischargeVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2a};
                } else {
                    return new byte[]{0x02, 0x0a};
                }
            case dischargeLimitVoltage:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2c};
                } else {
                    return new byte[]{0x02, 0x0c};
                }
            case underVoltageWarning:
                if (isVoltage) {
                    return new byte[]{0x02, 0x2b};
                } else {
                    return new byte[]{0x02, 0x0b};
                }
            case temperatureCompensationFactor:
                if (isVoltage) {
                    return new byte[]{0x02, 0x30};
                } else {
                    return new byte[]{0x02, 0x10};
                }
            // A null item never reaches this branch, because switching on it throws
            // NullPointerException first.
            default:
                return null;
        }
    }

    /* Get setting range of item
    *
    * @param item item need get range in RcvSettingItemType format
    * @param isVoltage Boolean selecting the alternative range
    * @return range in int array
    * */
    public static int[] getSettingRange(RcvSettingItemType.Types item, Boolean isVoltage){
        // Each result is a new two-element array with the low bound first; volt-style items share
        // {11, 17} and the duration items share {0, 250}.
        switch (item) {
            case batteryRatedAh:
                return new int[]{0, 9999};
            case systemVoltage:
            case chargingCurrentLimit:
                // systemVoltage and chargingCurrentLimit share this branch: true gives {5, 30},
                // false {2, 10}. isVoltage returns null for both, so its result cannot be passed
                // in here directly.
                if(isVoltage) {
                    return new int[]{5, 30};
                } else {
                    return new int[]{2, 10};
                }

            case batteryOverVoltageCutOff:
            case batteryChargingVoltageLimit:
            case equalizeVoltage:
                return new int[]{11, 17};

            case equalizeDuration:
                return new int[]{0, 250};
            case equalizeInterval:
                return new int[]{0, 250};

            case boostVoltage:
                return new int[]{11, 17};
            case boostRecoveryVoltage:
                return new int[]{11, 17};
            case boostChargeDuration:
                return new int[]{0, 250};

            case floatVoltage:
                return new int[]{11, 17};
            case dischargeDelayTime:
                // Both branches give {0, 90}, yet the flag is still unboxed, so null throws
                // NullPointerException even though it changes nothing; overDischargeVoltage below
                // behaves the same way. Cases with no if, such as batteryRatedAh, accept null and
                // still return their range.
                if(isVoltage) {
                    return new int[]{0, 90};
                } else {
                    return new int[]{0, 90};
                }
            case overDischargeVoltage:
                if(isVoltage) {
                    return new int[]{9, 12};
                } else {
                    return new int[]{9, 12};
                }
            case dischargeLimitVoltage:
                return new int[]{9, 13};
            case underVoltageWarning:
                return new int[]{9, 12};
            case temperatureCompensationFactor:
                return new int[]{0, 24};

            // Null for batteryType, resetToFactoryDefault, appVersion, firmwareVersion and
            // needSupport, so callers must check before reading bounds.
            default:
                return null;
        }
    }

    // check if an item is voltage
    public static Boolean isVoltage(RcvSettingItemType.Types item) {
        // Returns Boolean.TRUE for these nine items only; systemVoltage and the duration, delay
        // and factor items fall to the default.
        switch (item) {
            case batteryOverVoltageCutOff:
            case batteryChargingVoltageLimit:
            case equalizeVoltage:
            case boostVoltage:
            case boostRecoveryVoltage:
            case floatVoltage:
            case overDischargeVoltage:
            case dischargeLimitVoltage:
            case underVoltageWarning:
                return true;

            default:
                // Null rather than false, so a test like if (isVoltage(item)) throws for
                // non-voltage items; compare with Boolean.TRUE.equals or check for null first.
                return null;
        }
    }
}
