/*
 * Holds three parallel byte lists, two DC instances and a source address, where one index
 * describes one entry. sort reorders all three together.
 */
package com.prirera.gopowermonitor

data class MpptSADCModel(
    val dcInstance1ListByte: ArrayList<Byte> = ArrayList(),
    val dcInstance2ListByte: ArrayList<Byte> = ArrayList(),
    val sourceAddressListByte: ArrayList<Byte> = ArrayList(),

    ) {
    // Bubble sort by DC instance 1, keeping the other two lists aligned
    fun sort() {
        // n is the last index, so empty or single-entry lists skip the loops. The other two lists
        // must be at least as long.
        val n = dcInstance1ListByte.size - 1
        for (j in 0 until n) {
            for (i in 0 until(n - j)) {
                // Bytes compare signed: 0x80 (-128) sorts before 1.
                if (dcInstance1ListByte[i] > dcInstance1ListByte[i + 1]) {
                    swap(i, dcInstance1ListByte)
                    swap(i, dcInstance2ListByte)
                    swap(i, sourceAddressListByte)
                }
            }
        }
    }

    private fun swap(i: Int, list : ArrayList<Byte>) {
        val temp = list[i]
        list[i] = list[i + 1]
        list[i + 1] = temp
    }
}
