/*
 * Lists the other users of the current project as rows showing an email and, in brackets, a user
 * name. onCreateView loads the UserBase records from the database for the project id stored in
 * preferences. It copies their emails into a parallel list and hands both lists to
 * InterviewAdapter, which looks users up by the same row index. A row's button passes that user's
 * guid to the host activity's ShareListener.onDelete, so the host activity must implement
 * ShareListener or the cast fails.
 */
package com.norbetec.capi.wifip2p;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;

import app.dao.UserBaseDao;
import app.share.ShareListener;
import util.DbConfigProvider;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InterviewManFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InterviewManFragment extends ListFragment {

    /**
     * Holds emails in the same order as the user list built in onCreateView; the adapter relies on
     * the two lists sharing indexes.
     */
    private ArrayList emailList = new ArrayList();

    public InterviewManFragment() {

    }

    /**
     * The arguments bundle is empty; it is only attached so the fragment carries a non-null
     * bundle.
     */
    public static InterviewManFragment newInstance() {
        InterviewManFragment fragment = new InterviewManFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interviewman, null);
        // Fetches the users of the project stored in AppPrefs, through the DAO's
        // findOthersByProjectId, on the calling thread.
        List list = new UserBaseDao(DbConfigProvider.capiConfig(), getActivity()).findOthersByProjectId(AppPrefs.getProjectId(getActivity()));
        // Cleared first because onCreateView can run again on the same fragment instance, which
        // would otherwise append duplicate emails.
        emailList.clear();
        for (int i = 0; i < list.size(); i++) {
            UserBase userBase = (UserBase) list.get(i);
            emailList.add(userBase.getUserEmail());
        }
        setListAdapter(new InterviewAdapter(getActivity(), R.layout.item_interviewman, emailList, list));
        return rootView;
    }

    /**
     * Keeps both the email list and the UserBase list, so a row position resolves to the displayed
     * email and to the matching user.
     */
    public class InterviewAdapter extends ArrayAdapter {

        List userList;
        List emailList;

        public InterviewAdapter(Context context, int resource, ArrayList emailNames, List users) {
            super(context, resource, emailNames);
            this.emailList = emailNames;
            this.userList = users;
        }

        /**
         * Ignores the view argument; the position alone picks the UserBase whose guid is sent to
         * the host activity.
         */
        private void connectDevice(int position, View v) {
            ((ShareListener) getActivity()).onDelete(((UserBase) userList.get(position)).getUserGuid());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row when one is given and inflates item_interviewman only when
            // none is available.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_interviewman, null);
            }
            String emailName = (String) emailList.get(position);
            // When the email at this position is null, no text or click handler is set on the row.
            if (emailName != null) {
                TextView top = (TextView) v.findViewById(R.id.device_name);
                top.setText(emailName + "(" + ((UserBase) userList.get(position)).getUserName() + ")");
                ((Button) v.findViewById(R.id.btn_connect)).setOnClickListener(v1 -> connectDevice(position, v1));
            }
            return v;

        }
    }

}
