package com.norbetec.capi.bean.enumm

/**
 * 问卷类型
 */
enum class EmQuestionnaireType private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 访问环节的问卷信息
    /// </summary>
    Interview(1),

    /// <summary>
    /// 联系环节的问卷信息
    /// </summary>
    Contact(2),

    /// <summary>
    /// 执行方案
    /// </summary>
    Strategy(5);
}
