package com.gardedex.service;

/**
 * What a route does with its target; each constant's meaning is given in its summary.
 */
public enum RouteAction {
    /// <summary>
    /// 提问
    /// </summary>
    Ask,
    /// <summary>
    /// 保留
    /// </summary>
    Keep,
    /// <summary>
    /// 显示
    /// </summary>
    Show,
    /// <summary>
    /// 脱离
    /// </summary>
    OffRoute,
}
