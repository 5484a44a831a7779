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

    /** Named form used by the smart-shunt command builders; settleTime is the response timeout. */
    constructor(CMD: ByteArray?, numberOfPackets: Int, CMDName: String, readService: String, readChar: String, isLastByte: Boolean, isResponseKnown: Boolean = true, settleTime: Long = 2000) :
            this(CMD, numberOfPackets, CMDName, readService, readChar, isLastByte, isResponseKnown, responseTimeOut = settleTime)

    /** Named form used by the inverter-controller command builders: command is the type name, sent to the display's service. */
    constructor(data: ByteArray?, responses: Int, command: String) :
            this(data, responses, command, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true)
}
