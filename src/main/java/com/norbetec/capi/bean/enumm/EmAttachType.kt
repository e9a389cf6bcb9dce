package com.norbetec.capi.bean.enumm

/**
 * Values are stored codes, not ordinals. Copy codes are the original's code times ten:
 * contactAudio 1 becomes 10, AudioInterview 2 becomes 20.
 */
enum class EmAttachType private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 联系的音频
    /// </summary>
    contactAudio(1),

    /// <summary>
    /// 调查的音频
    /// </summary>
    AudioInterview(2),

    /// <summary>
    /// 视频
    /// </summary>
    Video(5),

    /// <summary>
    /// 抽样数据库
    /// </summary>
    DataBase(6),

    /// <summary>
    /// 拍照
    /// </summary>
    Camera(7),

    /// <summary>
    /// 问卷拍照
    /// </summary>
    QuestionnaireCamera(8),

    /// <summary>
    /// 联系的音频副本
    /// </summary>
    contactAudioCopy(10),

    /// <summary>
    /// 调查的音频副本
    /// </summary>
    AudioInterviewCopy(20);
}
