package com.norbetec.capi.bean.questionnary

enum class EmSocketType(val value: Int) {
    Error(0),
    Start(1),//开始
    Started(2),//开始返回
    Finish(3),//结束
    Finished(4),//结束返回
    Cancel(5),//取消
    Canceled(6),//取消返回
    GetHistory(7),//获取历史问题
    Question(8),//问题
    /**
     * Init uses 100, apart from the consecutive 0–8 message codes.
     */
    Init(100),

}
