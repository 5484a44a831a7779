/*
 * A device on the display's RV-C bus (a stand-in, used by DisplayStandIn): not a real device. The
 * display hands it the RV-C frames that the app addresses to it (or to all) and relays what it
 * sends back. See the note at the top of DisplayStandIn.
 */
package stubs.devices;

import java.util.ArrayList;
import java.util.List;

public interface BusNode {
    /** Its source address on the bus (one byte). */
    int address();

    /**
     * Its J1939 product identification, "make*model*serial*unit*": the display answers the app's
     * request for PGN 0FEEB with it, as a broadcast transfer (see productIdFrames).
     */
    String productId();

    /**
     * The frames it sends back for a 13-byte frame from the app addressed to it or to all (0xFF):
     * none when the frame is not its business. Build them with frame().
     */
    List<byte[]> answer(byte[] frame);

    /** The DGN that a request for a DGN (18 EA dest F9 lo mid hi ...) asks for, else -1. */
    static int requested(byte[] frame) {
        if ((frame[1] & 0xFF) != 0xEA) return -1;
        return (frame[6] & 0xFF) << 16 | (frame[5] & 0xFF) << 8 | (frame[4] & 0xFF);
    }

    /** The DGN of a frame: [prio|DGN bit 16][DGN mid][DGN low, or the destination below F0]. */
    static int dgn(byte[] frame) {
        int pf = frame[1] & 0xFF;
        return (frame[0] & 1) << 16 | pf << 8 | (pf < 0xF0 ? 0 : frame[2] & 0xFF);
    }

    /** A 13-byte frame of DGN dgn from source sa (priority 6) with 8 data bytes (missing ones FF) and its CRC-8. */
    static byte[] frame(int dgn, int sa, int... data) {
        byte[] f = new byte[13];
        f[0] = (byte) (0x18 | dgn >> 16);
        f[1] = (byte) (dgn >> 8);
        f[2] = (byte) dgn;
        f[3] = (byte) sa;
        for (int i = 0; i < 8; i++) f[4 + i] = (byte) (i < data.length ? data[i] : 0xFF);
        f[12] = crc8(f, 12);
        return f;
    }

    /** CRC-8 as the app computes it (polynomial 07, initial 00) over the first n bytes. */
    static byte crc8(byte[] bytes, int n) {
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int b = 0; b < 8; b++) crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
        }
        return (byte) crc;
    }

    /**
     * A J1939 broadcast transfer of text from sa: TP.CM (BAM) 18 EC FF sa, then one TP.DT frame
     * 18 EB FF sa seq + 7 bytes per 7 characters, the last padded with FF.
     */
    static List<byte[]> productIdFrames(int sa, String text) {
        byte[] t = text.getBytes();
        int packets = (t.length + 6) / 7;
        List<byte[]> out = new ArrayList<>();
        out.add(frame(0xECFF, sa, 0x20, t.length & 0xFF, t.length >> 8, packets, 0xFF, 0xEB, 0xFE, 0x00));
        for (int p = 0; p < packets; p++) {
            int[] d = new int[8];
            d[0] = p + 1;
            for (int i = 0; i < 7; i++) d[1 + i] = 7 * p + i < t.length ? t[7 * p + i] & 0xFF : 0xFF;
            out.add(frame(0xEBFF, sa, d));
        }
        return out;
    }
}
