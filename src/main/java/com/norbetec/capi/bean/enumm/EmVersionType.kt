package com.norbetec.capi.bean.enumm

/**
 * 版本类型
 */
enum class EmVersionType(var value: Int) {
    /**
     * 接口版本
     */
    API(1),

    /**
     * 网页版本
     */
    WEB(2),

    /**
     * 安装包版本
     */
    APP(3),

    /**
     * 问卷版本
     */
    Questionnaire(4),

    /**
     * 图片文件版本
     */
    FILE(5),

    /**
     * 错误日志版本
     */
    LOG(6),
    /**
     * 问卷配置
     */
    QuestionnaireConfig(7), /**
     * 相机分类
     */
    CameraType(8), /**
     * 联系配置
     */
    ContactConfig(9)
}
