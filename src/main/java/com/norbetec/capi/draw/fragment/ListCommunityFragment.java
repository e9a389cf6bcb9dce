/*
 * Lists the community records of the current project in a ListView, filtered by a mode passed in
 * through newInstance. onCreateView reads the mode, then builds the DAO and a CommunityAdapter2
 * over the shared items list together with a role flag from RoleUtil. Each onResume reloads items
 * from the database and then tells the adapter to redraw.
 */
package com.norbetec.capi.draw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;

import app.util.RoleUtil;
import app.util.DbConfigs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.UserExtensionDao;

import app.draw.adapter.CommunityAdapter2;

import app.dao2.CommunityInfoDao;

public class ListCommunityFragment extends Fragment {
    private CommunityInfoDao dataSource;
    ListView listView;
    private CommunityAdapter2 adapter;
    private int type;
    /**
     * This same list instance is handed to the adapter and is later cleared and refilled in place,
     * never reassigned.
     */
    private List items = new ArrayList();

    /**
     * Mode 0 takes every community of the project, mode 1 those with upload status 0, and mode 2
     * those with upload status 1. The previous contents are dropped before the new rows are added.
     */
    private void loadItems(int projectid) {
        List list = null;
        if (type == 0) {
            list = dataSource.findByProject(projectid);
        } else if (type == 1) {
            list = dataSource.findByUploadStatusAndProject(0, projectid);
        } else if (type == 2) {
            list = dataSource.findByUploadStatusAndProject(1, projectid);
        }
        items.clear();
        items.addAll(list);
    }

    /**
     * The argument is stored under key info and read back as type in onCreateView, so it selects
     * the loadItems mode.
     */
    public static ListCommunityFragment newInstance(int noCheckCount) {
        ListCommunityFragment fragment = new ListCommunityFragment();
        Bundle args = new Bundle();


        args.putInt("info", noCheckCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the XML root are not
        // applied.
        View view = inflater.inflate(R.layout.activity_communityfragment, null);
        listView = view.findViewById(R.id.listview);
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        dataSource = new CommunityInfoDao(daoConfig, getActivity());
        type = getArguments().getInt("info");
        UserExtensionDao userExtensionDao = new UserExtensionDao(DbConfigs.capiConfig(), getActivity());

        boolean flag = RoleUtil.canManage(getActivity(), userExtensionDao, getActivity());
        adapter = new CommunityAdapter2(getActivity(), items, flag);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        // Reloads before notifyDataSetChanged, so the list reflects changes made while the
        // fragment was paused.
        loadItems(AppPrefs.getProjectId(getActivity()));//项目id
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
