/*
 * Declares the ability to expose a UUID identity.
 */
package com.gardedex.audit;

import java.util.UUID;

// 特性接口 所有实现了此接口的需要实现getUuid()方法

public interface HasUuid {
    UUID getUuid();
}
