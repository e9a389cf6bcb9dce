/*
 * Binds a list of chat messages to ListView rows, using a right-hand layout for messages whose
 * sender matches the stored user id and a left-hand layout for all others. Each bind looks up the
 * sender in the user table for name and avatar. It then shows text, an image (local file first,
 * else a sized remote address) or a location card, depending on the message type. Image and resend
 * taps go to the caller's MessageActionListener, while location and avatar taps start activities
 * directly through the stored context.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.activity.chat.ShowMsgLocationActivity;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.UserBase;

import app.dao.ChatMessageDao;
import app.dao.UserBaseDao;
import app.util.DbConfigs;
import app.util.ScreenUtils;

import image.ImageLoader;

import prefs.AppPrefs;

import java.io.File;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    /**
     * Holds ChatMsgEntity items; every position is cast to that type, and the list is read live on
     * each call, so changes made by the caller only appear after the adapter is told its data
     * changed.
     */
    private List messages;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Queried once per getView call to resolve the sender's name and avatar from the local user
     * table.
     */
    private UserBaseDao userRepo;
    /**
     * Read once in the constructor; getItemViewType compares every sender against this value, so a
     * later change of logged-in user is not seen by this adapter instance.
     */
    private String currentUserGuid;
    private ChatMessageDao chatStore;
    private MessageActionListener listener;

    public ChatMsgAdapter(Context context, List messages, MessageActionListener listener) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        this.context = context;
        userRepo = new UserBaseDao(DbConfigs.capiConfig(), context);
        currentUserGuid = AppPrefs.getUserGuid(context);
        chatStore = new ChatMessageDao(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages map to type 0 (right layout), everyone else's to type 1 (left layout).
        if (((ChatMsgEntity) messages.get(position)).getSendUser().equals(currentUserGuid))
            return 0;        //发送
        else
            return 1;        //接收
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns; the ListView then only
        // hands back a recycled view of the same type, which is what makes the getTag casts below
        // match the holder class.
        return 2;          //接收和发送
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LeftViewHolder leftViewHolder = null;
        RightViewHolder rightViewHolder = null;
        // Exactly one of the two holders ends up non-null, chosen by the view type; later code
        // branches on t and, for the avatar click, on which holder is set.
        int t = getItemViewType(i);
        if (view == null) {
            if (t == 0) {
                view = inflater.inflate(R.layout.item_adapter_chat_right, null);
                rightViewHolder = new RightViewHolder();
                rightViewHolder.message = view.findViewById(R.id.message2);
                rightViewHolder.name = view.findViewById(R.id.tv_name2);
                rightViewHolder.avatar = view.findViewById(R.id.userImg2);
                rightViewHolder.resendIcon = view.findViewById(R.id.imgFail2);
                rightViewHolder.messageImage = view.findViewById(R.id.messageImg2);
                rightViewHolder.progress = view.findViewById(R.id.fileProgress2);
                rightViewHolder.locationLayout = view.findViewById(R.id.lin_location_right);
                rightViewHolder.locationDesc = view.findViewById(R.id.tv_locationDes_right);
                rightViewHolder.locationName = view.findViewById(R.id.tv_locationName_right);
                view.setTag(rightViewHolder);
            } else {
                view = inflater.inflate(R.layout.item_adapter_chat_left, null);
                leftViewHolder = new LeftViewHolder();
                leftViewHolder.message = view.findViewById(R.id.message);
                leftViewHolder.name = view.findViewById(R.id.tv_name);
                leftViewHolder.sendTime = view.findViewById(R.id.sendTime);
                leftViewHolder.avatar = view.findViewById(R.id.userImg);
                leftViewHolder.messageImage = view.findViewById(R.id.messageImg);
                leftViewHolder.locationLayout = view.findViewById(R.id.lin_location_left);
                leftViewHolder.locationDesc = view.findViewById(R.id.tv_locationDes_left);
                leftViewHolder.locationName = view.findViewById(R.id.tv_locationName_left);
                view.setTag(leftViewHolder);
            }
        } else {
            if (t == 0) {
                rightViewHolder = (RightViewHolder) view.getTag();
            } else
                leftViewHolder = (LeftViewHolder) view.getTag();
        }

        final ChatMsgEntity entity = (ChatMsgEntity) messages.get(i);
        // One database lookup per bind. When the sender is unknown the name becomes blank and the
        // avatar load is skipped, so the avatar view keeps whatever image it already had.
        UserBase user = userRepo.findByGuid(entity.getSendUser());
        String userName = user != null ? user.getUserName() : "";

        if (t == 0) {           //发送项
            if (user != null) {
                ImageLoader.with(context).load(user.getImgSrc()).placeholder(R.drawable.usericon).centerCrop().error(R.drawable.usericon).into(rightViewHolder.avatar);
            }
            // The location card and image are hidden first on every bind because a recycled row
            // may still show them from an earlier message; each type branch then turns on only
            // what it needs.
            rightViewHolder.locationLayout.setVisibility(View.GONE);
            rightViewHolder.name.setText(userName);
            rightViewHolder.messageImage.setVisibility(View.GONE);
            // Type 1 is plain text, 2 is an image and 5 is a location.
            if (entity.getMsgType() == 1) {
                rightViewHolder.message.setVisibility(View.VISIBLE);
                rightViewHolder.message.setText(entity.getMsg());
            } else if (entity.getMsgType() == 2) {
                rightViewHolder.message.setVisibility(View.GONE);
                rightViewHolder.messageImage.setVisibility(View.VISIBLE);
                // Prefer the local copy when its path is set and the file still exists; otherwise
                // load the address held in the message text, with a width parameter of 90dp
                // converted to pixels appended.
                File file = entity.getLocalPath() != null ? new File(entity.getLocalPath()) : null;
                if (file == null || !file.exists()) {
                    ImageLoader.with(context).load(entity.getMsg() + "?w=" + ScreenUtils.dpToPx(context, 90.0F))
                            .placeholder(R.drawable.cms_default_imglist).centerCrop().into(rightViewHolder.messageImage);
                } else {
                    ImageLoader.with(context).load(entity.getLocalPath()).into(rightViewHolder.messageImage);
                }

                // Position and entity are captured at bind time; rebinding the row replaces the
                // listener, so a tap reports the message currently shown.
                rightViewHolder.messageImage.setOnClickListener(v -> onRightImageClick(i, entity, v));
            } else if (entity.getMsgType() == 5) {
                rightViewHolder.locationLayout.setVisibility(View.VISIBLE);
                rightViewHolder.message.setVisibility(View.GONE);
                // location message: description##name##lat##lng
                String[] strings = entity.getMsg().split("##");
                // Fields are only filled when there are at least two parts; for example
                // "Park##Gate A##31.2##121.4" shows Park and Gate A, and a part spelled "null"
                // hides its text view instead.
                if (strings.length > 1) {
                    if (strings[0].equals("null"))
                        rightViewHolder.locationDesc.setVisibility(View.GONE);
                    else {
                        rightViewHolder.locationDesc.setText(strings[0]);
                        rightViewHolder.locationDesc.setVisibility(View.VISIBLE);
                    }
                    if (strings[1].equals("null"))
                        rightViewHolder.locationName.setVisibility(View.GONE);
                    else {
                        rightViewHolder.locationName.setVisibility(View.VISIBLE);
                        rightViewHolder.locationName.setText(strings[1]);
                    }
                    // The tap handler also reads parts 2 and 3 as latitude and longitude.
                    rightViewHolder.locationLayout.setOnClickListener(v -> openRightLocation(strings, v));
                }
            }

            // Status 0 and 2 hide the resend icon and any other status shows it; status 2
            // additionally shows the progress bar, so a row never shows both the progress bar and
            // the resend icon.
            if (entity.getStatus() == 0 || entity.getStatus() == 2) {
                rightViewHolder.resendIcon.setVisibility(View.GONE);
            } else rightViewHolder.resendIcon.setVisibility(View.VISIBLE);

            // Attached even while the icon is hidden; a GONE view receives no taps, so it only
            // fires for statuses that show the icon.
            rightViewHolder.resendIcon.setOnClickListener(v -> onResendClick(i, entity, v));

            if (entity.getStatus() == 2)
                rightViewHolder.progress.setVisibility(View.VISIBLE);
            else rightViewHolder.progress.setVisibility(View.GONE);

        } else {
            if (user != null) {
                ImageLoader.with(context).load(user.getImgSrc()).placeholder(R.drawable.usericon).error(R.drawable.usericon).centerCrop().into(leftViewHolder.avatar);
            }
            leftViewHolder.locationLayout.setVisibility(View.GONE);
            leftViewHolder.messageImage.setVisibility(View.GONE);
            leftViewHolder.name.setText(userName);
            if (entity.getMsgType() == 1) {
                leftViewHolder.message.setVisibility(View.VISIBLE);
                leftViewHolder.message.setText(entity.getMsg());
            } else if (entity.getMsgType() == 2) {
                leftViewHolder.message.setVisibility(View.GONE);
                File file = entity.getLocalPath() != null ? new File(entity.getLocalPath()) : null;
                // Same choice as the sent branch: the local file when its path is set and it
                // exists, else the sized remote address.
                if (entity.getLocalPath() != null && file.exists()) {
                    ImageLoader.with(context).load(entity.getLocalPath()).into(leftViewHolder.messageImage);
                } else {
                    ImageLoader.with(context).load(entity.getMsg() + "?w=" + ScreenUtils.dpToPx(context, 90.0F))
                            .centerCrop().placeholder(R.drawable.cms_default_imglist).into(leftViewHolder.messageImage);
                }

                leftViewHolder.messageImage.setVisibility(View.VISIBLE);
                leftViewHolder.messageImage.setOnClickListener(v -> onLeftImageClick(i, entity, v));
            } else if (entity.getMsgType() == 5) {
                leftViewHolder.locationLayout.setVisibility(View.VISIBLE);
                leftViewHolder.message.setVisibility(View.GONE);
                String[] strings = entity.getMsg().split("##");
                if (strings.length > 1) {
                    if (strings[0].equals("null"))
                        leftViewHolder.locationDesc.setVisibility(View.GONE);
                    else {
                        leftViewHolder.locationDesc.setText(strings[0]);
                        leftViewHolder.locationDesc.setVisibility(View.VISIBLE);
                    }
                    if (strings[1].equals("null"))
                        leftViewHolder.locationName.setVisibility(View.GONE);
                    else {
                        leftViewHolder.locationName.setVisibility(View.VISIBLE);
                        leftViewHolder.locationName.setText(strings[1]);
                    }
                }
                // Passing null when there are too few parts clears any listener left over from a
                // recycled row, so the card then ignores taps.
                leftViewHolder.locationLayout.setOnClickListener(strings.length > 1 ? v -> openLeftLocation(strings, v) : null);
            }
        }

        // Only received rows get an avatar tap; the sender's profile opens unless the lookup above
        // found no user.
        if (leftViewHolder != null) {
            UserBase finalUser = user;
            leftViewHolder.avatar.setOnClickListener(v -> openUserDetail(finalUser, v));
        }

        return view;
    }

    /**
     * Opens the user detail screen with the sender's id and name as extras; does nothing for an
     * unknown sender.
     */
    private void openUserDetail(UserBase finalUser, View v) {
        if (finalUser != null) {
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("userGuid", finalUser.getUserGuid());
            intent.putExtra("title", finalUser.getUserName());
            context.startActivity(intent);
        }
    }

    /**
     * Starts the location screen with the description and name, falling back to a fixed label
     * where the message stored the text "null", and passes latitude and longitude as the raw
     * strings from parts 2 and 3.
     */
    private void openLeftLocation(String[] strings, View v) {
        Intent intent = new Intent(context, ShowMsgLocationActivity.class);
        intent.putExtra("des", strings[0].equals("null") ? "位置" : strings[0]);
        intent.putExtra("name", !strings[1].equals("null") ? strings[1] : "位置");
        intent.putExtra("lat", strings[2]);
        intent.putExtra("lng", strings[3]);
        context.startActivity(intent);
    }

    private void onLeftImageClick(int i, ChatMsgEntity entity, View v) {
        listener.onItemAction(i, entity, v);
    }

    /**
     * Same extras as openLeftLocation, used for the current user's own location messages.
     */
    private void openRightLocation(String[] strings, View v) {
        Intent intent = new Intent(context, ShowMsgLocationActivity.class);
        intent.putExtra("des", strings[0].equals("null") ? "位置" : strings[0]);
        intent.putExtra("name", !strings[1].equals("null") ? strings[1] : "位置");
        intent.putExtra("lat", strings[2]);
        intent.putExtra("lng", strings[3]);
        context.startActivity(intent);
    }

    /**
     * Resend and image taps on both sides share one callback; the listener tells them apart by the
     * view it receives.
     */
    private void onResendClick(int i, ChatMsgEntity entity, View v) {
        listener.onItemAction(i, entity, v);
    }

    private void onRightImageClick(int i, ChatMsgEntity entity, View v) {
        listener.onItemAction(i, entity, v);
    }

    /**
     * View references for a received row, cached in the row's tag so a recycled row skips the
     * findViewById calls.
     */
    class LeftViewHolder {
        TextView sendTime, message, name, locationName, locationDesc;
        ImageView avatar, messageImage;
        LinearLayout locationLayout;
    }

    /**
     * Sent rows additionally hold the resend icon and the progress bar, both driven by the message
     * status.
     */
    class RightViewHolder {
        TextView message, name, locationName, locationDesc;
        ImageView avatar, resendIcon, messageImage;
        ProgressBar progress;
        LinearLayout locationLayout;
    }


    /**
     * Implemented by the screen hosting the list; called with the row position, its message and
     * the tapped view, for image taps on either side and for resend taps.
     */
    public interface MessageActionListener {
        void onItemAction(int position, ChatMsgEntity chatMsg, View view);
    }
}
