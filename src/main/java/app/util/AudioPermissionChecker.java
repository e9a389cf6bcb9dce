package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

/**
 * Returns 1 when the microphone can actually be started. It returns -1 when the device is in a
 * call or communication mode, permission is denied, or the recorder will not start, and -2 when
 * any exception is thrown.
 */
public abstract class AudioPermissionChecker {
    /**
     * The lint warning is suppressed because RECORD_AUDIO is checked at runtime just below.
     */
    @SuppressLint("MissingPermission")
    public static int audioRecordStatus(Context context){
        int audioStatus;
        //Check if microphone is being used by other apps
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // In call or VoIP mode another app holds the microphone, so recording is not attempted.
        if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION || audioManager.getMode() == AudioManager.MODE_IN_CALL){
            //cannot perform audio record,device busy
            audioStatus = -1;
            return audioStatus;
        }
        try{
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                //permission is denied.
                audioStatus = -1;
                return audioStatus;
            }

            //Check if we can instantiate and start recording
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED){
                //cannot instantiate the AudioRecord, device busy
                audioStatus = -1;
                return audioStatus;
            }
            // Only a real start proves the microphone is usable. The recorder is stopped and
            // released after the probe in both the success and failed-start cases.
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
                //cannot instantiate the AudioRecord,device busy
                recorder.stop();
                recorder.release();
                audioStatus = -1;
                return audioStatus;
            }
            recorder.stop();
            recorder.release();
            audioStatus = 1;
            return audioStatus;
        } catch (Exception e){
            //cannot perform audio record,no permission
            audioStatus = -2;
            return audioStatus;
        }
    }
}
