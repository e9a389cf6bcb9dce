/*
 * Request data for a page: check-type codes and a child session id.
 */
package com.gardedex.bean.other;

import java.util.List;

public class PageReq {
    public List<Integer> CheckTypes;

    public String ChildSessionId;
}
