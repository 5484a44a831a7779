/*
 * Converts between hex text, byte arrays and two's-complement signed integers, and builds
 * Bluetooth base UUIDs from short ids. All working methods are static.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

import java.util.UUID;

public class HexUtil {
    private static final long UINT_MAX = 4294967295L;
    private static final int USHORT_MAX = '\uffff';
    private static final short UBYTE_MAX = 255;

    public HexUtil() {
    }

    // Builds a Bluetooth base UUID with the given 32-bit short id
    static UUID convertFromInteger(int i) {
        long MSB = 0x1000L;
        long LSB = -9223371485494954757L;
        // Masking keeps only the low 32 bits, so a negative int becomes its unsigned value before
        // being shifted into the upper half of the high word.
        long value = i & UINT_MAX;
        return new UUID(MSB | value << 32, LSB);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for(int index = 0; index < bytes.length; ++index) {
            byte aByte = bytes[index];
            // %02x prints each byte as two unsigned lowercase digits: -1 becomes "ff", 10 becomes
            // "0a"; an empty array gives "".
            sb.append(String.format("%02x", aByte));
        }

        return sb.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        byte[] result = new byte[length / 2];

        for(int index = 0; index < length; index += 2) {
            // Odd-length input throws StringIndexOutOfBoundsException on the last pair; a non-hex
            // character makes Character.digit return -1 and silently corrupts that byte.
            result[index / 2] = (byte)((Character.digit(hex.charAt(index), 16) << 4) + Character.digit(hex.charAt(index + 1), 16));
        }

        return result;
    }

    // Parses a hex string as a signed 32-bit value
    public static int parseInt(String hex) {
        long value;
        // Reads the text as unsigned, then subtracts 2^32 from anything above Integer.MAX_VALUE:
        // "ffffffff" is 4294967295, which becomes -1.
        if ((value = Long.parseLong(hex, 16)) > Integer.MAX_VALUE) {
            value = (4294967296L - value) * -1L;
            return (int)value;
        } else {
            return Integer.parseInt(hex, 16);
        }
    }

    // Parses a hex string as a signed 16-bit value
    public static short parseShort(String hex) {
        int value;
        // Same step at 16 bits: "ffff" is 65535, above 32767, so it becomes -1, while "7fff" stays
        // 32767.
        if ((value = Integer.parseInt(hex, 16)) > Short.MAX_VALUE) {
            value = (65536 - value) * -1;
            return (short)value;
        } else {
            return Short.parseShort(hex, 16);
        }
    }

    // Parses a hex string as a signed 8-bit value
    public static byte parseByte(String hex) {
        short value;
        // At 8 bits "80" is 128 and becomes -128, while "7f" stays 127.
        if ((value = Short.parseShort(hex, 16)) > Byte.MAX_VALUE) {
            value = (short)((256 - value) * -1);
            return (byte)value;
        } else {
            return Byte.parseByte(hex, 16);
        }
    }
}
