/*
 * Spinner listener that copies the chosen community's id and name into a Data object, where the
 * first spinner row means no selection.
 */
package com.norbetec.capi.fragment

import android.view.View
import android.widget.AdapterView
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.UserAddressExtension

class CommunitySpinnerListener internal constructor(
    private val data: Data,
    private val communityList: List<UserAddressExtension>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Row 0 is not in communityList, so rows are offset by one: row 3 maps to
        // communityList[2], and row 0 clears both fields to empty strings.
        if (position == 0) {
            data.communityId = ""
            data.communityName = ""
        } else {
            val selectedCommunity = communityList[position - 1]
            data.communityId = selectedCommunity.communityId
            data.communityName = selectedCommunity.communityName
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // 不做处理
    }
}
