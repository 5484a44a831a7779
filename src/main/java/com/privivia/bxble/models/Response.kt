/*
 * Holds one command with its response bytes, counters, flags and timeout; every field is mutable
 * and has a default.
 */
package com.privivia.bxble.models

class Response(
    var command:ByteArray?= byteArrayOf(),
    response:ByteArray= byteArrayOf(),
    var totalResponse:Int=1,
    var totalResponseReceived:Int=0,
    var type:String?= null,
    var responseString:String?= null,
    var isLastByte:Boolean?=null,
    var isResponseKnown:Boolean?=null,
   var shouldSendResponse:Boolean?=null,
    var responseTimeOut:Long=3000L,
    var controllerIndex:Int=0,//Default zero
) {
    var response:ByteArray = byteArrayOf()

    init {
        // Copies the constructor argument into the body property, replacing its empty initializer
        // after construction.
        this.response=response
    }
}
