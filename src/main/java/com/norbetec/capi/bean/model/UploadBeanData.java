/*
 * A Serializable group made of a string key and a list of items of type T.
 */
package com.norbetec.capi.bean.model;

import java.io.Serializable;
import java.util.List;

public class UploadBeanData<T> implements Serializable {
    public String groupKey;
    public List<T> dataList;
}
