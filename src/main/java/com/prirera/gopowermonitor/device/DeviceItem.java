/*
 * Represents one discovered device by its id string, type and signal strength, with an optional
 * display name. Equality and hashing use the id alone, so list lookups match scanned and saved
 * devices by id regardless of name, type or RSSI.
 */
package com.prirera.gopowermonitor.device;

public class DeviceItem {
    public enum DeviceType {
        BM,
        PWM,
        SC,
        PRO,
        RCV,
        TV,
        TV300,
        GPD
    }

    private String deviceId;
    private String deviceName;
    private DeviceType deviceType;
    private int rssi;


    public DeviceItem(String deviceId, DeviceType deviceType, int rssi) {
        this.deviceId = deviceId;
        // Starts empty, so getDeviceName falls back to the parsed id until a name is set.
        this.deviceName = "";
        this.deviceType = deviceType;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Accepts DeviceItem and any subclass of it.
        if(!DeviceItem.class.isAssignableFrom(o.getClass())) {
            return false;
        }

        final DeviceItem other = (DeviceItem) o;
        return this.deviceId.equals(other.deviceId);
    }

    @Override
    public int hashCode() {
        return this.deviceId.hashCode();
    }


    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceRssi(){
        return rssi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        if(deviceName != null && !deviceName.equals(""))
            return deviceName;
        return parseMACAddress(this.deviceId);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Drops every colon and keeps at most the first 12 characters. For example,
     * 11:22:33:44:55:66:77 becomes 11223344556677 and then 112233445566.
     */
    public static String parseMACAddress(String macAddress) {
        String tempString = macAddress.replaceAll(":", "");
        if(tempString.length() > 12) {
            return tempString.substring(0, 12);
        }
        return tempString;
    }
}
