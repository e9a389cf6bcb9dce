/*
 * Pairs a Question2 with a boolean flag named skipAnsered.
 */
package com.gardedex.bean.other;

import com.gardedex.service.Question2;

public class TempRefQuestion {
    public Question2 item;

    public boolean skipAnsered;
}
