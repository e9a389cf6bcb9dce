/*
 * Supplies the key and the value that ListUtils.toMap stores for each element.
 */
package app.device;

/**
 * 键值提取接口
 */

public interface KeyValueMapper {
    Object extractKey(Object object);

    Object extractValue(Object object);
}
