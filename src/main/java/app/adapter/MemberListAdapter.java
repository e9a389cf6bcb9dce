/*
 * Shows group members as rows of avatar and user name built from UserBase elements. A non-empty
 * image address is loaded through ImageLoader, and the bundled user icon covers a missing address.
 * Rows are reused through a holder stored in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.ui.RoundImageView;

import image.ImageLoader;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is untyped; getView casts each element to UserBase, so any other type fails when
     * its row is bound.
     */
    private List items;

    public MemberListAdapter(List items, Context context) {
        this.items = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //解析成底层的view
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_memberlist, null);
            //实体化
            holder = new ViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.item_memberlist_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_memberlist_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBase info = (UserBase) items.get(position);
        String imgSrc = info.getImgSrc();
        // A null or empty address sets the default icon directly instead of loading anything. The
        // icon is set explicitly so a reused row does not keep the previous member's avatar.
        if (TextUtils.isEmpty(imgSrc)) {
            holder.avatar.setImageResource(R.drawable.usericon);
        } else {
            // The placeholder and the error drawable are both the user icon, so a pending or
            // failed avatar looks the same as a missing one. centerCrop scales the image to fill
            // the round view.
            ImageLoader
                    .with(mContext).load(imgSrc).centerCrop()
                    .error(R.drawable.usericon)
                    .placeholder(R.drawable.usericon)
                    .into(holder.avatar);
        }
        holder.nameText.setText(info.getUserName());
        return convertView;
    }

    private class ViewHolder {
        RoundImageView avatar;
        TextView nameText;
    }

}
