package com.gardedex.bean;

import android.content.Context;

public abstract class BaseUploadBean {

    /**
     * The default does nothing. DataExtend overrides it to fill its fromDb false UserGuid.
     */
    public void customColumn(BaseUploadBean bean, Context context) {
    }
}
