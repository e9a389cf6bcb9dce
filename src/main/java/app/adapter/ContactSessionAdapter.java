/*
 * Lists audit sessions with their id, start time, duration in minutes and return message. Tapping
 * the status text shows that message in a dialog. Tapping the row loads the session's contact
 * records by its database id and, when there are any, shows them in a dialog list backed by
 * ContactDetailAdapter.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.gardedex.audit.ADTSession;

import app.dao.ContactRecordDao;
import app.util.DateTimeUtils;
import app.util.DbConfigs;

import java.util.List;

public class ContactSessionAdapter extends BaseAdapter {

    private List sessions;
    private Context context;
    /**
     * Used only when a row is tapped, to fetch the contact records of that session.
     */
    private ContactRecordDao sessionRepo;

    public ContactSessionAdapter(List sessions, Context context) {
        this.sessions = sessions;
        this.context = context;
        sessionRepo = new ContactRecordDao(DbConfigs.capiConfig(), context);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new SessionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_contact_detail, null);
            viewHolder.contactCount = view.findViewById(R.id.contactCount);
            viewHolder.startTime = view.findViewById(R.id.startTime);
            viewHolder.useTime = view.findViewById(R.id.useTime);
            viewHolder.status = view.findViewById(R.id.status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SessionViewHolder) convertView.getTag();
            view = convertView;
        }
        ADTSession adtSession = (ADTSession) sessions.get(position);
        // The session id goes through Html.fromHtml, so any markup in it is shown formatted rather
        // than as raw tags.
        viewHolder.contactCount.setText(Html.fromHtml(adtSession.getAdtSessionTable_SessionId()));
        viewHolder.startTime.setText(adtSession.getAdtSessionTable_CreateTime());
        // A duration needs both timestamps; if either is empty the field shows 0.
        if (!TextUtils.isEmpty(adtSession.getAdtSessionTable_CreateTime()) && !TextUtils.isEmpty(adtSession.getAdtSessionTable_LastActiveTime())) {
            long startMillis = DateTimeUtils.parseDateTimeMillis(adtSession.getAdtSessionTable_CreateTime());
            long endMillis = DateTimeUtils.parseDateTimeMillis(adtSession.getAdtSessionTable_LastActiveTime());
            // Minutes are rounded up: a start at 10:00:00 and a last activity at 10:02:30 differ
            // by 150000 ms, which is 2.5 minutes and is shown as 3. A last activity 30 seconds
            // before the start gives -0.5, which rounds up to 0.
            int usage  = (int) (Math.ceil((endMillis - startMillis) / 1000.0 / 60.0));
            viewHolder.useTime.setText(String.valueOf(usage));
        } else viewHolder.useTime.setText("0");

        viewHolder.status.setText(TextUtils.isEmpty(adtSession.getReturnMessage()) ? "" : adtSession.getReturnMessage());

        // A named copy of the holder for the status listener, which reads the text the row shows
        // at the moment of the tap.
        SessionViewHolder finalSessionView = viewHolder;

        viewHolder.status.setOnClickListener(v -> showReturnMessage(finalSessionView, v));
        // Both listeners are reassigned on every bind, so a recycled row acts on the session it
        // currently shows.
        view.setOnClickListener(v -> showContacts(adtSession,v));

        return view;
    }

    /**
     * Uses the row's current status text as the dialog body; the confirm button only closes the
     * dialog.
     */
    private void showReturnMessage(SessionViewHolder viewHolder, View v) {
        AlertDialog builder = new AlertDialog.Builder(context)
                .setTitle("返回状态")
                .setMessage(viewHolder.status.getText())
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.confirm), null)
                .create();
        builder.show();
    }

    /**
     * No dialog appears when the session has no contact records.
     */
    private void showContacts(ADTSession adtSession, View v) {
       List contactRecordList = sessionRepo.findByDbGuid(adtSession.getAdtSessionTable_DBGuid());
        if (contactRecordList.size() == 0) return;
        showContactDetail(contactRecordList);
    }

    /**
     * Builds a new list view and adapter for each tap; nothing is kept once the dialog closes.
     */
    private void showContactDetail(List contactRecordList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_detail, null);
        ListView listView = view.findViewById(R.id.lv_contact);
        ContactDetailAdapter contactDetailAdapter = new ContactDetailAdapter(contactRecordList, context);
        listView.setAdapter(contactDetailAdapter);
        AlertDialog builder = new AlertDialog.Builder(context)
                .setTitle("接触详情")
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.confirm), null)
                .create();
        builder.show();
    }

    class SessionViewHolder {
        TextView contactCount, startTime, useTime, status;
    }
}
