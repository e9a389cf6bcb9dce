package com.norbetec.capi.bean.enumm

/**
 * Negative codes are failures and positive codes are normal events. No entry uses 0. The ping log
 * is split by sign: PingFalseLog is -10 and PingTrueLog is 19. Codes must stay unique, since each
 * entry is identified by its value.
 */
enum class EmLogType private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 访问权限错误
    /// </summary>
    Catch(-1),

    /// <summary>
    /// 无法连接至指定站点
    /// </summary>
    NoPoint(-2),

    /// <summary>
    /// 无效验证参数
    /// </summary>
    InvalidParms(-3),

    /// <summary>
    /// 无效权限参数
    /// </summary>
    InvalidMethod(-4),

    /// <summary>
    /// 无效数据解析
    /// </summary>
    ParseData(-5),

    /// <summary>
    /// 数据操作异常
    /// </summary>
    FileOperation(-6),

    /// <summary>
    /// 未知异常
    /// </summary>
    Error(-7),

    /// <summary>
    /// 请求失败
    /// </summary>
    Request(-8),

    /**
     * This is one of the failure codes, continuing the run from -8 down.
     */
    InvalidToken(-9),

    /// <summary>
    /// ping的假错误日志
    /// </summary>
    PingFalseLog(-10),

    /// <summary>
    /// 成功
    /// </summary>
    Success(1),

    /// <summary>
    /// 拉取样本
    /// </summary>
    PullSample(2),

    /// <summary>
    /// 提交数据
    /// </summary>
    PostData(3),

    /// <summary>
    /// 进入联系环节
    /// </summary>
    IntoContact(4),

    /// <summary>
    /// 进入调查环节
    /// </summary>
    IntoQuestionnaire(5),

    /// <summary>
    /// 相机类
    /// </summary>
    Camera(6),

    /// <summary>
    /// 图片类
    /// </summary>
    Image(7),

    /// <summary>
    /// 视频类
    /// </summary>
    Video(8),

    /// <summary>
    /// 音频类
    /// </summary>
    Audio(9),

    /// <summary>
    /// 修改信息操作
    /// </summary>
    UpdateInfo(10),

    /// <summary>
    /// 删除信息操作
    /// </summary>
    DeleteInfo(11),

    /// <summary>
    /// 下载基础数据
    /// </summary>
    DownloadData(12),

    /// <summary>
    /// 状态数量统计
    /// </summary>
    StatusNum(13),
    /**
     * This is one of the positive event codes, between StatusNum 13 and AlarmTraffic 15.
     */
    DbUpdate(14),
    /// <summary>
    /// 流量接口
    /// </summary>
    AlarmTraffic(15),

    /// <summary>
    /// 清除样本
    /// </summary>
    DeleteContacts(16),

    /// <summary>
    /// 清除样本扩展信息
    /// </summary>
    DeleteContactsExtension(17),

    /// <summary>
    /// 登录日志
    /// </summary>
    LoginLog(18),

    /// <summary>
    /// ping的真错误日志
    /// </summary>
    PingTrueLog(19),

    /// <summary>
    /// 进入地理围栏
    /// </summary>
    EnterFence(20);
}
