/*
 * Request body carrying one optional question string, null by default.
 */
package com.norbetec.capi.bean.questionnary

data class DigitalReqBody(
    var question: String? = null
)
