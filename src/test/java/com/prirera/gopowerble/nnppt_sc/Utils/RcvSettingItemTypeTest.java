/*
 * Checks RcvSettingItemType.getBatteryCode for every listed setting: the array index is the
 * register offset, giving {0x02, index} for bank 1 and {0x02, 0x20 + index} for bank 2. For
 * example floatVoltage, at index 8, gives 02 08 or 02 28.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.prirera.gopowerble.nnppt_sc.Utils.RcvSettingItemType.Types;

public class RcvSettingItemTypeTest {
    /**
     * Each setting writes the register (bank 1 from 0x0200, bank 2 from 0x0220) whose offset the
     * settings reply is read back from (RcvtManager: chargingCurrentLimit at bytes 3-4, systemVoltage 5-6, ...).
     */
    @Test
    public void eachSettingWritesTheRegisterItIsReadFromInBothBanks() {
        Types[] byRegister = {Types.chargingCurrentLimit, Types.systemVoltage, Types.batteryType, Types.batteryRatedAh,
                Types.batteryOverVoltageCutOff, Types.batteryChargingVoltageLimit, Types.equalizeVoltage, Types.boostVoltage,
                Types.floatVoltage, Types.boostRecoveryVoltage, Types.overDischargeVoltage, Types.underVoltageWarning,
                Types.dischargeLimitVoltage, Types.dischargeDelayTime, Types.equalizeDuration, Types.boostChargeDuration,
                Types.temperatureCompensationFactor, Types.equalizeInterval};
        for (int register = 0; register < byRegister.length; register++) {
            Types type = byRegister[register];
            // The type's name labels the failure, so a mismatch names the setting rather than a
            // loop index.
            assertArrayEquals(type.name(), new byte[]{0x02, (byte) register}, RcvSettingItemType.getBatteryCode(type, false));
            // Passing true selects bank 2, whose registers start 0x20 higher.
            assertArrayEquals(type.name(), new byte[]{0x02, (byte) (0x20 + register)}, RcvSettingItemType.getBatteryCode(type, true));
        }
    }
}
