/*
 * Nested data classes for a model request: a model name, an input holding an ArrayList of role and
 * content messages, and output parameters.
 */
package com.norbetec.capi.bean.questionnary

class DashScopeRequest {
    data class DashScopeRequest(
        val model: String,
        val input: Input,
        val parameters: Parameters
    )

    data class Input(
        val messages: ArrayList<Message>
    )

    data class Message(
        val role: String,
        val content: String
    )

    data class Parameters(
        val result_format: String,
        val incremental_output: Boolean
    )
}
