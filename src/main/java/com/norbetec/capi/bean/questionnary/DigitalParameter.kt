/*
 * Holds a guid, a questionnaire name serialized as questionnaire_name, and string parameters.
 */
package com.norbetec.capi.bean.questionnary

import com.google.gson.annotations.SerializedName

data class DigitalParameter(
    var guid: String? = null,
    @SerializedName("questionnaire_name")
    var questionnaireName: String? = null,
    var params: Map<String,String>? = null
)
