package com.privivia.bxble.Utils;

/**
 * The gopowerble HexUtil under this package's name, so bytesToHex stays lower-case as the lithium
 * frame matching ("fec9", "19fffd"...) expects.
 */
public class HexUtil extends com.prirera.gopowerble.nnppt_sc.Utils.HexUtil {
}
