package com.norbetec.capi.bean.enumm

/**
 * 0 is the idle state, so a zero default reads as UnUse.
 */
enum class EmGlobalStatus private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 空闲状态（表名不在使用）
    /// </summary>
    UnUse(0),

    /// <summary>
    /// 占用状态（表名正在使用）
    /// </summary>
    InUse(1);
}
