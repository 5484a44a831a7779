/*
 * Holds an immutable status flag and message, with data class value equality.
 */
package com.prirera.gopowermonitor.helpers

data class LoaderModel(val status: Boolean, val message: String) {

}
