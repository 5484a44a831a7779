package com.prirera.gopowermonitor.util;

import java.util.UUID;

@SuppressWarnings("UnusedDeclaration")
public class HexUtil {
	private static final long UINT_MAX = 4294967295L;
	private static final int USHORT_MAX = 65535;
	private static final short UBYTE_MAX = 255;

	/**
	 * Places a 16-bit value into the Bluetooth base UUID, e.g. 0x2902 gives
	 * 00002902-0000-1000-8000-00805f9b34fb.
	 */
	static UUID convertFromInteger(int i) {
		final long MSB = 0x0000000000001000L;
		final long LSB = 0x800000805f9b34fbL;
		long value = i & 0xFFFFFFFF;
		return new UUID(MSB | (value << 32), LSB);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Two lowercase hex digits per byte, e.g. -1 gives "ff".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	// Converts a hex string into bytes, two characters per byte
	public static byte[] hexStringToByteArray(String s) {
		// Expects an even length; an odd length throws on the last character.
		int len = s.length();
		byte[] data = new byte[len/2];

		for (int i = 0; i < len; i +=2) {
			data[i / 2] = (byte) (
					(Character.digit(s.charAt(i), 16) << 4) +
							(Character.digit(s.charAt(i + 1), 16))
			);
		}
		return data;
	}

	public static int parseInt(String hex)	{
		long grunt = Long.parseLong(hex, 16);

		// Values above the signed maximum come back negative (two's complement), e.g. "FFFFFFFE"
		// gives -2.
		if (grunt > Integer.MAX_VALUE)
			return (int) ((UINT_MAX - grunt + 1) * -1);
		else
			return Integer.parseInt(hex, 16);
	}

	public static short parseShort(String hex) {
		int grunt = Integer.parseInt(hex, 16);

		// Same mapping for 16 bits, e.g. "FFFE" gives -2.
		if (grunt > Short.MAX_VALUE)
			return (short) ((USHORT_MAX - grunt + 1) * -1);
		else
			return Short.parseShort(hex, 16);
	}

	public static byte parseByte(String hex) {
		short grunt = Short.parseShort(hex, 16);

		// Same mapping for 8 bits, e.g. "FE" gives -2.
		if (grunt > Byte.MAX_VALUE)
			return (byte) ((UBYTE_MAX - grunt + 1) * -1);
		else
			return Byte.parseByte(hex, 16);
	}
}
