/*
 * Gson-serialized header for socket requests, with JSON names set by SerializedName; only event
 * must be given, while the rest default, such as voice "loongstella" and rate 1f.
 */
package com.norbetec.capi.bean.questionnary

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields like reqParam and errorMessage stay null unless set, so readers must null-check
 * them.
 */
data class SocketHeader(
    var event: Int,
    @SerializedName("audio_type")
    var audioType: Int =  0,
    @SerializedName("voice")
    var voice: String? =  "loongstella",
    @SerializedName("result_is_audio")
    var resultIsAudio: Boolean =  false,
    @SerializedName("question_name")
    var questionName: String?  = null,
    @SerializedName("rate")
    var rate: Float =1f,
    @SerializedName("req_param")
    var reqParam: DigitalParameter?  = null,
    @SerializedName("error_message")
    var errorMessage: String? = null
)
