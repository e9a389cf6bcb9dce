/*
 * Lists named configuration options, such as automatic data posting and the upload URL.
 */
package com.norbetec.capi.bean.enumm

enum class EmConfig {
    AutoPostData,
    BigSurvey,
    ForcePosition,
    ChatModelName,
    UploadFSUrl,
}
