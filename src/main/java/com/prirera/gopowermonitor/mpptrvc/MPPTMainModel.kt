/*
 * Holds the history and detail lists that both MPPT tabs display.
 */
package com.prirera.gopowermonitor.mpptrvc

import java.util.ArrayList

data class MPPTMainModel(
    var historyList: ArrayList<ControllerHistory> = arrayListOf(),
    var detailList: ArrayList<ControllerDetail> = arrayListOf()
)
