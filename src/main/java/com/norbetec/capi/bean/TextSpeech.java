/*
 * Wraps one Android TextToSpeech engine behind a single shared instance. initSpeech creates the
 * engine; when the engine reports success, it switches to Simplified Chinese and shows a toast if
 * that language is missing or unsupported. speak and ttsSpeak do nothing until initSpeech has run.
 * closeTTS stops and releases the engine, so initSpeech must be called again before any further
 * speech.
 */
package com.norbetec.capi.bean;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

/**
 * 文本播报
 *
 */
public class TextSpeech {
    private TextSpeech() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static TextSpeech textSpeech = new TextSpeech();
    private TextToSpeech tts;

    public static TextSpeech getInstance() {
        return textSpeech;
    }

    /**
     * 关闭TTS
     */
    public void closeTTS() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    public TextToSpeech getTts() {
        return tts;
    }

    /**
     * 初始化语音引擎
     *
     * @param context
     */
    public void initSpeech(final Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit runs later, asynchronously; if closeTTS has already cleared tts, this
                // check stops setLanguage from being called on null.
                if (tts != null && status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                        Toast.makeText(context, "语言不可用,不支持语音播报功能!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "");
    }

    public void setSpeechRate(float f) {
        if (null != tts) {
            tts.setSpeechRate(f);

        }
    }

    /**
     * 播报文本
     *
     * @param str
     */
    public void speak(String str) {
        if (tts != null && !TextUtils.isEmpty(str)) {
            // While speech is in progress the new text is dropped, not queued. ttsSpeak below
            // interrupts the current speech instead.
            if (!tts.isSpeaking()) {
                tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * 播报文本，打断当前播报
     */
    public void ttsSpeak(String str) {
        if (tts != null && !TextUtils.isEmpty(str)) {
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

}
