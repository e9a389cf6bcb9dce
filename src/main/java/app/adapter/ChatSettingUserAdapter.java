/*
 * Shows a grid of users, each cell holding the user's name and an avatar loaded from the user's
 * image address. Cells are recycled through a holder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;

import image.ImageLoader;

import java.util.List;

public class ChatSettingUserAdapter extends BaseAdapter {
    private List users;
    private Context context;

    public ChatSettingUserAdapter(List users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers read users from their own list rather than
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder gridViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_chatsetting, null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.avatar = view.findViewById(R.id.img);
            gridViewHolder.name = view.findViewById(R.id.name);
            view.setTag(gridViewHolder);
        } else
            gridViewHolder = (GridViewHolder) view.getTag();
        String userName = ((UserBase) users.get(i)).getUserName();
        String imgSrc = ((UserBase) users.get(i)).getImgSrc();
        // A null image address becomes an empty string and a null name becomes empty text, so both
        // fields are overwritten on every bind and a recycled cell does not keep the previous
        // user's values.
        if (imgSrc == null) imgSrc = "";
        gridViewHolder.name.setText(userName == null ? "" : userName);
        ImageLoader.with(context).load(imgSrc).centerCrop().placeholder(R.drawable.usericon).into(gridViewHolder.avatar);
        return view;
    }

    class GridViewHolder {
        ImageView avatar;
        TextView name;
    }
}
