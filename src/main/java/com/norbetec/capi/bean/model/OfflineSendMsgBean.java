/*
 * A container that pairs a list of Data children with a list of DataExtension parent extensions.
 * Both lists are null until they are set, and each setter stores the list reference it is given
 * exactly as passed.
 */
package com.norbetec.capi.bean.model;

import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataExtension;

import java.util.List;

public class OfflineSendMsgBean {
    private List<Data> childrenList;
    private List<DataExtension> parentExtensionList;

    public List<Data> getChildrenList() {
        return childrenList;
    }

    public List<DataExtension> getParentExtensionList() {
        return parentExtensionList;
    }

    public void setChildrenList(List<Data> childrenList) {
        this.childrenList = childrenList;
    }

    public void setParentExtensionList(List<DataExtension> parentExtensionList) {
        this.parentExtensionList = parentExtensionList;
    }
}
