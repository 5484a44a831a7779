/*
 * Public-field holder for controller settings; MpptManager.readData fills one from a Settings
 * reply and hands it to each listener's onSettingDataChange.
 */
package com.prirera.gopowerble.Models;

public class ProController {
    /**
     * batteryType and systemVoltage hold titles looked up from the raw codes, not the codes
     * themselves.
     */
    public String batteryType;
    public double batteryCapacity;
    public String systemVoltage;
    public double batteryOverVoltageCutOff;
    public double chargingCurrentLimit;
    public double boostVoltage;
    public double floatRecoveryVoltage;
    public double overDischargeVoltage;
    public double dischargeLimit;
    public double equalizeChargeVoltage;
    public double batteryChargingVoltageLimit;
    public int boostChargeDuration;
    public int equalizeDuration;
    public double temperatureCompensationFactor;
    public double dischargeDelayTime;
    public double underVoltage;
    public int equalizeInterval;
    public double boostRecoveryVoltage;
}
