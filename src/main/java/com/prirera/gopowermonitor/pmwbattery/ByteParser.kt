package com.prirera.gopowermonitor.pmwbattery

import com.prirera.gopowermonitor.util.HexUtil

/**
 * Holds a byte buffer and prints it as hex, two digits per byte in buffer order: the
 * little-endian 12500 (D4 30 00 ...) prints "D430...".
 */
class ByteParser {
    private var bytes: ByteArray = byteArrayOf()

    fun setByteArray(byteArray: ByteArray) {
        bytes = byteArray
    }

    override fun toString(): String = HexUtil.bytesToHex(bytes)
}
