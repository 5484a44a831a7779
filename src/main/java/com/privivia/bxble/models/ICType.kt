/*
 * Enumerates the three IC types that InitialProduct.setIcType derives from names.
 */
package com.privivia.bxble.models

enum class ICType {
    SL3000,SL2000,DL3000
}
