package com.privivia.bxble.models

class Request(
        var command: ByteArray?,
        var totalResponse: Int = 1,
        var type: String,
        var readService: String,
        var readChar: String,
        var isLastByte: Boolean,
        var isResponseKnown: Boolean = true,
        var shouldSendResponse: Boolean = false,
        var responseTimeOut: Long = 2000,
        var controllerIndex : Int = 0
) {
    /**
     * Starts false for every new Request; nothing in this class sets it.
     */
    var isSendedRequesd = false
}
