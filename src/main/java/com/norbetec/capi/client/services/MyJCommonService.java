package com.norbetec.capi.client.services;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
