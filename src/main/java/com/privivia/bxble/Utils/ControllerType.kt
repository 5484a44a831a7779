/*
 * Enumerates the three controller kinds: PWM, LITHIUM and GPD.
 */
package com.privivia.bxble.Utils

enum class ControllerType {
    PWM,LITHIUM,GPD
}
