/*
 * Callback that receives only the identifier of a changed value.
 */
package com.prirera.gopowermonitor.data;

public interface ObservableDataBinding {
    void onMapChanged(String identifer);
}
