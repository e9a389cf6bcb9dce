/*
 * Handles the two buttons of the popup for a member or sample marker, using the fragment's
 * package-level map, dialog, binding and DAO. onShow looks for the tapped marker among the
 * overlays drawn with it, by exact coordinates, and plans a walking route there. onGoto opens the
 * member's detail screen, or a dialog that lists every stored sample at the marker's position;
 * each row of that dialog opens the sample detail screen.
 */
package com.norbetec.capi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.mapapi.map.Marker;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.SampleDetailInfoActivity;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.ui.MapMarkerClickShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MarkerPopupListener implements MapMarkerClickShowView.MarkerActionListener {
    final BaiduMapFragment fragment;
    final String markerType;
    final Bundle extraInfo;
    /**
     * Overlays drawn together with the tapped marker; onShow casts each one to Marker.
     */
    final ArrayList markers;
    final Marker marker;

    MarkerPopupListener(BaiduMapFragment fragment, String markerType, Bundle extraInfo, ArrayList markers, Marker marker) {
        this.fragment = fragment;
        this.markerType = markerType;
        this.extraInfo = extraInfo;
        this.markers = markers;
        this.marker = marker;
    }

    @Override
    public void onShow(Object object) {
        // Closes the popup first. Only a list entry at the same position as marker passes the
        // check below, and the first match clears the map, starts the walk search and stops the
        // loop.
        fragment.dismissMarkerPopup();
        for (int i = 0; i <= markers.size() - 1; i++) {
            if (marker.getPosition().latitude != ((Marker) markers.get(i)).getPosition().latitude
                    || marker.getPosition().longitude != ((Marker) markers.get(i)).getPosition().longitude)
                continue;
            fragment.mBaiduMap.clear();
            fragment.progressDialog.show();
            fragment.binding.rgMapType.setVisibility(View.VISIBLE);
            fragment.destination = marker.getPosition();
            fragment.searchWalkingRoute(fragment.destination);
            // Checking walk after the search fires the radio listener if the button was not
            // already checked, which runs the walk search again.
            fragment.binding.rbMapWalk.setChecked(true);
            break;
        }
    }

    @Override
    public void onGoto(Object object) {
        fragment.dismissMarkerPopup();
        // The type string is the one that showMemberMarkers or showSampleMarkers put into the
        // bundle.
        if (markerType.equals("Member")) {
            UserBase userBase = (UserBase) extraInfo.getSerializable("data");
            Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
            intent.putExtra("userGuid", userBase.getUserGuid());
            fragment.startActivity(intent);
        } else if (markerType.equals("Sample")) {
            Data data = extraInfo.getParcelable("data");
            // Finds every sample with exactly this sample's coordinates, the same query that
            // produced the count on the marker.
            List list = fragment.sampleDao.findByLocation(data.getLat(), data.getLng());
            AlertDialog.Builder sampleList = new AlertDialog.Builder(fragment.context);
            View entryListView = View.inflate(fragment.context, R.layout.map_entry_list, null);
            TextView tvMapMarker = entryListView.findViewById(R.id.tv_map_marker);
            ListView lv = entryListView.findViewById(R.id.sampleList);
            TextView emptyText = entryListView.findViewById(R.id.empty);
            tvMapMarker.setText(fragment.getResources().getString(R.string.sample_information));
            emptyText.setText(fragment.getResources().getString(R.string.click_list_check_sample_data));
            //创建并显示
            sampleList.setView(entryListView).create().show();
            // Each map's keys match the from array of the SimpleAdapter, which binds Sid, Name and
            // Address to the three text views of a row.
            List<Map<String, Object>> listItems = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> listItem = new HashMap<>();
                listItem.put("Sid", ((Data) list.get(i)).getSid());
                listItem.put("Name", ((Data) list.get(i)).getSampleType());
                listItem.put("Address", ((Data) list.get(i)).getAddress());
                listItems.add(listItem);
            }
            //创建一个simpleAdapter
            SimpleAdapter listItemAdapter = new SimpleAdapter(fragment.context, listItems, R.layout.open_action_list, new String[]{"Sid", "Name", "Address"}, new int[]{R.id.item_pop_sid, R.id.item_pop_name, R.id.item_address});
            // An empty result shows the hint text in place of rows.
            lv.setEmptyView(emptyText);
            lv.setAdapter(listItemAdapter);
            lv.setOnItemClickListener((parent, view, position, id) -> openSampleDetail(list, parent, view, position, id));
        }
    }

    private void openSampleDetail(List list, AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from, so row i opens sample i by
        // its sid.
        Data temp = (Data) list.get(position);
        if (temp != null) {
            String sid = temp.getSid();
            Intent i = new Intent(fragment.context, SampleDetailInfoActivity.class);
            i.putExtra("sid", sid);
            fragment.startActivity(i);
        }
    }
}
