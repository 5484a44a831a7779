/*
 * Plain mutable holder for one set of controller readings: each private field has one getter that
 * returns it and one setter that overwrites it, with no validation, derived values or links
 * between fields.
 */
package com.prirera.gopowerble.Models;

/**
 * A new instance reports 0 for every reading until its setter is called, because Java sets
 * unassigned numeric fields to zero, so a 0 cannot be told apart from a value never set.
 */
public class ParaController {
    /**
     * Fractional readings are double while counters, temperatures and per-day amounts are int, so
     * filling an int field from a computed double needs an explicit cast that truncates, e.g. 12.9
     * becomes 12.
     */
    private double solarPanelVoltage;
    private double solarPanelCurrent;
    /**
     * Held as the raw int code; nothing in this class maps it to a meaning or checks its range.
     */
    private int chargeStatus;
    private double b1Voltage;
    private double b2Voltage;
    private double chargeCurrent;
    private int controllerTemp;
    private int batteryTemp;
    private int cumulativePowerWH;
    private int cumulativePowerAH;
    private double currentChargeAmount;
    /**
     * The three previous-day amounts are separate fields, not an array, so each day is read and
     * written through its own accessor.
     */
    private int back1DayChargeAmount;
    private int back2DayChargeAmount;
    private int back3DayChargeAmount;

    public double getSolarPanelVoltage() {
        return solarPanelVoltage;
    }

    public double getSolarPanelCurrent() {
        return solarPanelCurrent;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public double getB1Voltage() {
        return b1Voltage;
    }

    public double getB2Voltage() {
        return b2Voltage;
    }

    public double getChargeCurrent() {
        return chargeCurrent;
    }

    public int getControllerTemp() {
        return controllerTemp;
    }

    public int getBatteryTemp() {
        return batteryTemp;
    }

    public int getCumulativePowerWH() {
        return cumulativePowerWH;
    }

    public int getCumulativePowerAH() {
        return cumulativePowerAH;
    }

    public double getCurrentChargeAmount() {
        return currentChargeAmount;
    }

    public int getBack1DayChargeAmount() {
        return back1DayChargeAmount;
    }

    public int getBack2DayChargeAmount() {
        return back2DayChargeAmount;
    }

    public int getBack3DayChargeAmount() {
        return back3DayChargeAmount;
    }

    /**
     * Setters store the argument exactly as given, so negative or out-of-range values are kept and
     * later returned unchanged.
     */
    public void setSolarPanelVoltage(double solarPanelVoltage) {
        this.solarPanelVoltage = solarPanelVoltage;
    }

    public void setSolarPanelCurrent(double solarPanelCurrent) {
        this.solarPanelCurrent = solarPanelCurrent;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setB1Voltage(double b1Voltage) {
        this.b1Voltage = b1Voltage;
    }

    public void setB2Voltage(double b2Voltage) {
        this.b2Voltage = b2Voltage;
    }

    public void setChargeCurrent(double chargeCurrent) {
        this.chargeCurrent = chargeCurrent;
    }

    public void setControllerTemp(int controllerTemp) {
        this.controllerTemp = controllerTemp;
    }

    public void setBatteryTemp(int batteryTemp) {
        this.batteryTemp = batteryTemp;
    }

    public void setCumulativePowerWH(int cumulativePowerWH) {
        this.cumulativePowerWH = cumulativePowerWH;
    }

    public void setCumulativePowerAH(int cumulativePowerAH) {
        this.cumulativePowerAH = cumulativePowerAH;
    }

    public void setCurrentChargeAmount(double currentChargeAmount) {
        this.currentChargeAmount = currentChargeAmount;
    }

    public void setBack1DayChargeAmount(int back1DayChargeAmount) {
        this.back1DayChargeAmount = back1DayChargeAmount;
    }

    public void setBack2DayChargeAmount(int back2DayChargeAmount) {
        this.back2DayChargeAmount = back2DayChargeAmount;
    }

    public void setBack3DayChargeAmount(int back3DayChargeAmount) {
        this.back3DayChargeAmount = back3DayChargeAmount;
    }
}
