/*
 * Handles the server reply to a sample-change request. On success it sets the community's change
 * flag to 1, saves it through the fragment's DAO and reloads the list. Both paths end in
 * showToast, which also dismisses the progress dialog opened before the request.
 */
package com.norbetec.capi.draw.fragment;

import com.norbetec.capi.draw.been.CommunityInfo;

import util.HttpClient;

class ChangeCommunityCallback implements HttpClient.HttpCallback {
    final MyDrawCommunityInfoFragment fragment;
    final CommunityInfo info;

    ChangeCommunityCallback(MyDrawCommunityInfoFragment fragment, CommunityInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onError(String error, int code) {
        fragment.showToast("[changeCommunity]" + error);
    }

    @Override
    public void onSuccess(String response) {
        info.setIsChange(1);
        fragment.communityDao.saveOrUpdate(info);
        fragment.notifyDataChanged();
        fragment.showToast("申请换样成功");
    }
}
