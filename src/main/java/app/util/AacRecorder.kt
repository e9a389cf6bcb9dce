/*
 * Records 16 kHz mono 16-bit PCM from the microphone, encodes it to AAC-LC with MediaCodec,
 * prefixes each frame with a 7-byte ADTS header and passes it to the listener and, if a path is
 * given, to a file. start() builds the AudioRecord and encoder and sets recording last.
 * encodeToFile() then blocks its caller in a read-encode-drain loop until stop() runs on another
 * thread. Each loop pass holds the lock, which stop() also takes before releasing, so nothing is
 * released mid-pass.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import androidx.core.content.ContextCompat
import java.io.FileOutputStream
import java.io.IOException

class AacRecorder(context: Context) {

    interface RecorderListener {
        fun onAacFrame(adtsFrame: ByteArray)   // 加了 ADTS 的完整帧，可直接写 .aac
        fun onStopped()
    }

    private var listener: RecorderListener? = null

    private val context = context.applicationContext

    private var audioRecord: AudioRecord? = null
    private var mediaCodec: MediaCodec? = null
    /**
     * Written by start() and stop() but read by the encoding loop on another thread, so it is
     * volatile.
     */
    @Volatile
    private var recording = false
    /**
     * Set in start() from AudioRecord.getMinBufferSize and reused as the PCM read size and the
     * encoder's max input size.
     */
    private var bufferSize = 0
    /**
     * Held for a whole loop pass and by stop() while releasing, so the codec and AudioRecord are
     * never released between a dequeue and its release.
     */
    private val lock = Any()

    /**
     * 循环读取 PCM 并编码为 AAC，直到停止；如果 path != null，同时写到文件。
     */
    @SuppressLint("MissingPermission")
    fun encodeToFile(path: String? ) {
        try {
            // 文件输出流
            if (mediaCodec == null) return
            // With a null path no file is opened and frames only reach the listener.
            val aacStream = path?.let { FileOutputStream(it) }
            // MediaCodec 缓冲区
            val inputBuffers = mediaCodec!!.inputBuffers
            val outputBuffers = mediaCodec!!.outputBuffers
            val bufferInfo = MediaCodec.BufferInfo()
            val pcmChunk = ByteArray(bufferSize)

            while (recording) {
                synchronized(lock) {
                // stop() may clear the flag while this thread waits for the lock; the codec is
                // then already released, so the pass is skipped and the while condition ends the
                // loop.
                if (!recording) return@synchronized
                // 1. 喂 PCM 给编码器
                val inIndex = mediaCodec!!.dequeueInputBuffer(10_000) // 10 ms
                if (inIndex >= 0) {
                    val buffer = inputBuffers[inIndex]
                    buffer.clear()
                    val len = audioRecord!!.read(pcmChunk, 0, pcmChunk.size)
                    if (len > 0) {

                        buffer.put(pcmChunk, 0, len)
                        mediaCodec!!.queueInputBuffer(
                            inIndex, 0, len,
                            System.nanoTime() / 1000, 0
                        )
                    }
                }

                // 2. 取 AAC 帧并加 ADTS
                var outIndex = mediaCodec!!.dequeueOutputBuffer(bufferInfo, 10_000)
                // Drains every ready output buffer: the first dequeue waits up to 10 ms, later
                // ones use a zero timeout so the pass stops as soon as nothing is ready.
                while (outIndex >= 0) {
                    val aacBuffer = outputBuffers[outIndex]
                    val aacFrame = ByteArray(bufferInfo.size)
                    aacBuffer.get(aacFrame)
                    aacBuffer.clear()

                    // 跳过空帧和配置信息帧
                    if (aacFrame.isNotEmpty() && bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        try {
                            val adts = buildAdtsHeader(aacFrame.size)
                            val adtsFrame = ByteArray(adts.size + aacFrame.size)
                            System.arraycopy(adts, 0, adtsFrame, 0, adts.size)
                            System.arraycopy(aacFrame, 0, adtsFrame, adts.size, aacFrame.size)

                            aacStream?.write(adtsFrame)

                            // 回调完整 ADTS 帧
                            listener?.onAacFrame(adtsFrame)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Hands the buffer back to the codec; otherwise it runs out of output buffers.
                    mediaCodec!!.releaseOutputBuffer(outIndex, false)
                    outIndex = mediaCodec!!.dequeueOutputBuffer(bufferInfo, 0)
                }
                }
            }
            // Reached once recording is cleared; onStopped is delivered on the thread that ran
            // this loop.
            aacStream?.close()
            listener?.onStopped()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /** 准备并启动录音和编码器 */
    @SuppressLint("MissingPermission")
    @Throws(IOException::class)
    fun start() {
        // 1. 准备 AudioRecord
        bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            AUDIO_FORMAT
        )
        // 权限检查
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            bufferSize
        )
        // On a failed init start() returns before creating the encoder, so encodeToFile() returns
        // at once.
        if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) return

        // 2. 可选降噪
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor.create(audioRecord!!.audioSessionId)
        }

        // 3. 构建 MediaCodec
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        mediaCodec!!.apply {
            val format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                SAMPLE_RATE,
                CHANNEL_COUNT
            ).apply {
                setInteger(MediaFormat.KEY_BIT_RATE, 8000)
                setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize)
            }
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }

        audioRecord!!.startRecording()
        // Set last, so the loop only runs once capture and the encoder are both started.
        recording = true
    }

    /** 停止采集并释放资源 */
    fun stop() {
        // Cleared before taking the lock so the loop starts no new pass; the lock then waits for
        // any pass in progress.
        recording = false
        synchronized(lock) {
        audioRecord?.let {
            if (it.state == AudioRecord.STATE_INITIALIZED) {
                it.stop()
                it.release()
                audioRecord = null
            }
        }
        mediaCodec?.apply {
            stop()
            release()
        }
        mediaCodec = null
        }
    }

    fun setRecorderListener(listener: RecorderListener?) {
        this.listener = listener
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_COUNT = 1
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }

    // 为单条 AAC 帧构造 7 字节 ADTS 头
    private fun buildAdtsHeader(frameLen: Int): ByteArray {
        val samplingFreqIdx = 8                 // 16 kHz -> 8
        val channelCfg = 1                      // 单声道
        val profile = 2                         // LC
        // The length field counts the header too: a 100-byte AAC frame gives packetLen 107.
        val packetLen = frameLen + 7
        val b = ByteArray(7)
        b[0] = 0xFF.toByte()
        b[1] = 0xF9.toByte()
        // With profile 2, index 8 and one channel this is 64 + 32 + 0 = 96.
        b[2] = (((profile - 1) shl 6) + (samplingFreqIdx shl 2) + (channelCfg shr 2)).toByte()
        // packetLen is split over three bytes: bits above 10 here, bits 3 to 10 in b[4], the low 3
        // bits at the top of b[5]; for 107 that gives b[3] = 64, b[4] = 13, b[5] = 96 + 0x1F =
        // 127.
        b[3] = (((channelCfg and 3) shl 6) + (packetLen shr 11)).toByte()
        b[4] = ((packetLen and 0x7FF) shr 3).toByte()
        b[5] = (((packetLen and 7) shl 5) + 0x1F).toByte()
        b[6] = 0xFC.toByte()
        return b
    }
}
