package com.norbetec.capi.bean.enumm

/**
 * Codes start at 1, so 0 matches no entry.
 */
enum class EmDeviceStatus private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 测绘APP
    /// </summary>
    DrawApp(1),

    /// <summary>
    /// 调查APP
    /// </summary>
    InterviewApp(2);
}
