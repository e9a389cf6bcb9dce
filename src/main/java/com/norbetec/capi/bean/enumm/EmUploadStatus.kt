package com.norbetec.capi.bean.enumm

/**
 * 0 is Upload, so a zero default marks data as new and not yet sent.
 */
enum class EmUploadStatus private constructor(@JvmField var value: Int) {
    /// <summary>
    /// 上传新数据
    /// </summary>
    Upload(0),

    /// <summary>
    /// 上传成功
    /// </summary>
    UploadSuccess(1),

    /// <summary>
    /// 上传失败
    /// </summary>
    UploadError(2),

    /// <summary>
    /// 样本数据未上传
    /// </summary>
    DataNoUpload(3);
}
