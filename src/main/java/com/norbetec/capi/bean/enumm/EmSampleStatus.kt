package com.norbetec.capi.bean.enumm

/**
 * 样本状态
 */
enum class EmSampleStatus private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 待完成
    /// </summary>
    UnFinish(0),

    /// <summary>
    /// 有效
    /// </summary>
    Finish(1),

    /// <summary>
    /// 更换样本
    /// </summary>
    ChangeSample(2),

    /// <summary>
    /// 后台审核通过
    /// </summary>
    ServerFinish(3),
    /**
     * Codes 4, 5 and 7 to 9 are unused. 0 is UnFinish, so a zero default reads as unfinished.
     */
    NeedCheck(6),

    /// <summary>
    /// 下线样本
    /// </summary>
    OffLineSample(10),

    /// <summary>
    /// 该样本已被无效化
    /// </summary>
    Cancel(11),

    /// <summary>
    /// 重做
    /// </summary>
    Redo(12);
}
