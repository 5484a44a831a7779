/*
 * Callbacks through which a status source reports connection, firmware, battery type, live
 * readings and controller settings to a listener.
 */
package com.prirera.gopowerble.nnppt_sc.interfaces;

import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowerble.Models.ProController;

import java.util.List;

public interface StatusInterface {

    void onConnectDevice();
    void onFirmwareInfo(String firmware);
    void onBatteryType(String battery,Boolean edited);
    void onBleServiceStart();
    void onDisConnected();

    /**
     * The eight readings arrive as positional doubles, so implementers must keep this exact
     * parameter order.
     */
    void onHomeDataChange(double batteryVoltage,double loadCurrent,double loadPower,double loadLevel,double batteryLevel,double solarVoltage,double solarCurrent,double solarPower);

    void onSettingDataChange(ProController controller,Boolean status);

    void onPralallControlers(List<ParaController> controller, int status);
}
