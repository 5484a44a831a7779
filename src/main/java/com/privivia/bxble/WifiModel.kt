/*
 * Immutable data class pairing a name with an integer level, with value-based equality.
 */
package com.privivia.bxble

data class WifiModel(val name: String, val level: Int)
