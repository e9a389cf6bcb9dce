/*
 * Audio formats, each with a fixed integer code from 0 to 5.
 */
package com.norbetec.capi.bean.questionnary

enum class EmAudioType(val value: Int) {
    AAC(0),
    WAV(1),
    PCM(2),
    OPUS(3),
    SPEEX(4),
    AMR(5)
}
