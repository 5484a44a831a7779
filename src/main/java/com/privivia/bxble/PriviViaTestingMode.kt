/*
 * Holds a compile-time testing flag, which is set to false here.
 */
package com.privivia.bxble

object PriviViaTestingMode {
    const val IS_TESTING_ENABLED: Boolean = false
}
