/*
 * Clears the fragment's isSpeaking flag when an utterance ends, fails or is stopped, and plays the
 * next sentence only when an utterance completes normally.
 */
package com.norbetec.capi.fragment

import android.speech.tts.UtteranceProgressListener

class SpeechProgressListener internal constructor(private val fragment: QuestionChatFragment): UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
    }
    override fun onDone(utteranceId: String?) {
        fragment.isSpeaking = false
        // playNextSentence is posted to the UI thread; if the fragment has no activity, nothing
        // plays next.
        fragment.activity?.runOnUiThread { resetOnUiThread(fragment) }
    }
    override fun onError(utteranceId: String?) {
        fragment.isSpeaking = false
    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        super.onStop(utteranceId, interrupted)
        fragment.isSpeaking = false
    }

    private fun resetOnUiThread(fragment: QuestionChatFragment) {
            fragment.playNextSentence()
    }

}
