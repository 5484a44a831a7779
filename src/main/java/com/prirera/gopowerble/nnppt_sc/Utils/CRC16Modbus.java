package com.prirera.gopowerble.nnppt_sc.Utils;

/**
 * CRC-16/MODBUS: initial value 0xFFFF, reflected polynomial 0xA001. For example, the frame
 * {1, 3, 2, 0, 0, 19} gives 0xBF05, returned as {0x05, 0xBF}.
 */
public class CRC16Modbus {

    /**
     * Returns the CRC of the whole array as two bytes, low byte first, in the order a Modbus RTU
     * frame carries them.
     */
    public byte[] getCrcBytes(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte aByte : bytes) {
            crc ^= aByte & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
