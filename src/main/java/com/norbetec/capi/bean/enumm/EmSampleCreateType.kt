package com.norbetec.capi.bean.enumm

enum class EmSampleCreateType private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 总后台
    /// </summary>
    Service(1),

    /// <summary>
    /// 安卓
    /// </summary>
    Android(2),

    /// <summary>
    /// IOS
    /// </summary>
    IOS(3),

    /// <summary>
    /// CAWI
    /// </summary>
    Cawi(4),
    /**
     * This is the highest code; the run 1 to 5 has no gaps.
     */
    Test(5);
}
