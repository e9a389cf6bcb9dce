package com.norbetec.capi.bean.enumm

/**
 * 数据扩展项的类型标识
 */
enum class EmDataExt private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 抽样信息所属数据项目
    /// </summary>
    SampleType(1),

    /// <summary>
    /// 抽样扩展字段
    /// </summary>
    Parameter(2),

    /// <summary>
    /// 联系环节扩展信息
    /// </summary>
    ContactParameter(3),

    /// <summary>
    /// 访问信息的其他数据项目
    /// </summary>
    Other(4),

    /// <summary>
    /// 审核结果数据项目
    /// </summary>
    Check(5),

    /// <summary>
    /// 是否回访
    /// </summary>
    Revisit(6);
}
