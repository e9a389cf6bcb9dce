/*
 * Handles the server reply to revoking a sample-change request. On success it resets the change
 * flag to 0, saves the community and reloads the fragment's list. Both paths end in showToast,
 * which also dismisses the progress dialog shown before the request.
 */
package com.norbetec.capi.draw.fragment;

import com.norbetec.capi.draw.been.CommunityInfo;

import util.HttpClient;

class ReBackCommunityCallback implements HttpClient.HttpCallback {
    final MyDrawCommunityInfoFragment fragment;
    final CommunityInfo info;

    ReBackCommunityCallback(MyDrawCommunityInfoFragment fragment, CommunityInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onError(String error, int code) {
        fragment.showToast("[reBackCommunityInfo]" + error);
    }

    @Override
    public void onSuccess(String response) {
        info.setIsChange(0);
        fragment.communityDao.saveOrUpdate(info);
        fragment.notifyDataChanged();
        fragment.showToast("撤回成功");
    }
}
