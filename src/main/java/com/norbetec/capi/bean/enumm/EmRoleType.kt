package com.norbetec.capi.bean.enumm

/**
 * Codes jump from 4 to 22. Leader and member sit next to each other: 3 and 4, then 22 and 23.
 */
enum class EmRoleType private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 管理员
    /// </summary>
    Admin(1),

    /// <summary>
    /// 项目负责人
    /// </summary>
    Project(2),

    /// <summary>
    /// 访问组长
    /// </summary>
    InterviewerLeader(3),

    /// <summary>
    /// 联系/访问员
    /// </summary>
    Interviewer(4),

    /// <summary>
    /// 测绘组长
    /// </summary>
    DrawLeader(22),

    /// <summary>
    /// 测绘员
    /// </summary>
    Drawer(23);
}
