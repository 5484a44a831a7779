package com.privivia.bxble.Utils;

import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils;

/**
 * The same byte helpers as the gopowerble stack: byteArrayToInt, hexStringToBytes and
 * bytesToHexString are BleUtils' own static methods.
 */
public class BxBleUtils extends BleUtils {
}
