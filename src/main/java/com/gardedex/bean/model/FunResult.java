/*
 * Carries a boolean result together with a Paging value from one call.
 */
package com.gardedex.bean.model;

import app.questiontype.Paging;

public class FunResult {
    public boolean value;

    public Paging questionnairePageEntity;
}
