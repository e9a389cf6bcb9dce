/*
 * Collection helpers driven by callbacks. They map, filter, test, search from either end, build a
 * map, and join two lists pairwise. Mapper results are cast to Boolean wherever a predicate is
 * needed. Null or empty input is handled per method: mapAll and filterAll return a new empty list,
 * anyMatch returns false, findFirst and findLast return null, toMap returns null only for null,
 * and allMatch returns false for null but true for an empty list.
 */
package app.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * List集合操作工具类
 */

public abstract class ListUtils {
    /**
     * 转换
     */
    public static List mapAll(Collection parameters, Mapper mapper) {
        // Null or empty input gives a new empty list, never null; results keep the input's
        // iteration order.
        if (parameters == null || parameters.isEmpty()) return new ArrayList<>();
        List result = new ArrayList();
        for (Object obj : parameters) {
            Object out = mapper.apply(obj);
            result.add(out);
        }
        return result;
    }


    /**
     * 以集合中的每个元素为键值, 构造 map
     */
    public static HashMap toMap(List parameters, KeyValueMapper mapper) {
        if (parameters == null) return null;
        HashMap map = new HashMap();
        for (Object obj : parameters) {
            // When two elements give equal keys, the later element's value replaces the earlier
            // one.
            map.put(mapper.extractKey(obj), mapper.extractValue(obj));
        }
        return map;
    }

    /**
     * 过滤所有元素
     */
    public static List filterAll(Collection parameters, Mapper mapper) {
        if (parameters == null || parameters.isEmpty()) return new ArrayList<>();
        List result = new ArrayList();
        for (Object obj : parameters) {
            // The mapper must return a Boolean here; elements for which it returns true are kept
            // in their original order.
            Boolean out = (Boolean) mapper.apply(obj);
            if (out) result.add(obj);
        }
        return result;
    }


    /**
     * 是否全部元素都满足条件
     */
    public static boolean allMatch(List parameters, Mapper mapper) {
        if (parameters == null) return false;
        for (Object obj : parameters) {
            Boolean out = (Boolean) mapper.apply(obj);
            // Stops at the first element whose result is false; an empty list never enters the
            // loop and so yields true.
            if (out == false) return false;
        }
        return true;
    }

    /**
     * 是否有元素满足条件
     */
    public static boolean anyMatch(List parameters, Mapper mapper) {
        if (parameters == null || parameters.isEmpty()) return false;
        for (Object obj : parameters) {
            Boolean out = (Boolean) mapper.apply(obj);
            // Returns true at the first match, without calling the mapper on the remaining
            // elements.
            if (out) return true;
        }
        return false;
    }

    /**
     * 符合条件的第一个元素
     */
    public static Object findFirst(List parameters, Mapper mapper) {
        if (parameters == null || parameters.isEmpty()) return null;
        for (Object obj : parameters) {
            // A null mapper means "no condition", so the first element is returned.
            if (mapper == null) {
                return obj;
            } else {
                Boolean out = (Boolean) mapper.apply(obj);
                if (out) return obj;
            }
        }
        return null;
    }

    /**
     * 符合条件的最后一个元素
     */
    public static Object findLast(List parameters, Mapper mapper) {
        if (parameters == null || parameters.isEmpty()) return null;
        // Walks from the last index down, so the match nearest the end wins; a null mapper returns
        // the last element.
        for (int i = parameters.size()-1; i >= 0; i--) {
            if (mapper == null) {
                return parameters.get(i);
            } else {
                Boolean out = (Boolean) mapper.apply(parameters.get(i));
                if (out) return parameters.get(i);
            }
        }
        return null;
    }

    /**
     * 叉乘
     */
    public static ArrayList crossJoin(List left, List right, BinaryFunction on, BinaryFunction combineCondition) {
        // Pairs every left element with every right element in left-major order; "on" must return
        // a boolean, and each pair that passes is merged by combineCondition. For example, 2 left
        // × 3 right elements make 6 tests and at most 6 results.
        ArrayList arrayList = new ArrayList();
        for (Object leftObject : left) {
            for (Object rightObject : right) {
                boolean joinResult = (boolean) on.combine(leftObject, rightObject);
                if (joinResult) {
                    Object combineObject = combineCondition.combine(leftObject, rightObject);
                    arrayList.add(combineObject);
                }
            }
        }
        return arrayList;
    }

}
