/*
 * Gives typed final fields for the views of the fragment_system_setting1 layout, so a fragment can
 * use them without looking each one up again. Callers get an instance from inflate, which builds
 * the layout and passes its root to bind, or from bind directly on a view that is already
 * inflated. bind looks up each required child by id in a fixed order. It calls the private
 * constructor only when every lookup succeeds. The first id it cannot find stops the search and is
 * named in a NullPointerException. The root returned by getRoot must be a LinearLayout.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.viewpager.AutoSlideViewPager;
import com.norbetec.capi.ui.viewpager.SlidePagerPiontsView;

public final class FragmentSystemSetting1Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id banner_points, not by a name matching the field, so renaming the field leaves
   * the id unchanged.
   */
  @NonNull
  public final SlidePagerPiontsView bannerIndicator;

  /**
   * Found by the id change_project.
   */
  @NonNull
  public final TextView changeProjectText;

  @NonNull
  public final TextView chatMsg;

  /**
   * Found by the id chat_num.
   */
  @NonNull
  public final TextView chatUnreadCount;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LinearLayout linChangePad;

  @NonNull
  public final LinearLayout linChat;

  @NonNull
  public final LinearLayout linClientChange;

  @NonNull
  public final LinearLayout linCompleteStatus;

  @NonNull
  public final LinearLayout linDrawDetail;

  @NonNull
  public final LinearLayout linFeedback;

  @NonNull
  public final LinearLayout linFence;

  /**
   * Found by the id lin_first, not by a name matching the field.
   */
  @NonNull
  public final LinearLayout linFunctions;

  /**
   * Found by the id lin_item.
   */
  @NonNull
  public final LinearLayout linItems;

  @NonNull
  public final LinearLayout linLeader;

  @NonNull
  public final LinearLayout linLogMsg;

  @NonNull
  public final LinearLayout linMore;

  @NonNull
  public final LinearLayout linMyMsg;

  @NonNull
  public final LinearLayout linNotice;

  @NonNull
  public final LinearLayout linOfflineMap;

  @NonNull
  public final LinearLayout linProjectChange;

  @NonNull
  public final LinearLayout linSampleInfo;

  /**
   * Found by the id lin_second.
   */
  @NonNull
  public final LinearLayout linSecondPage;

  @NonNull
  public final LinearLayout llAi;

  @NonNull
  public final LinearLayout llApp;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final LinearLayout loadAddress;

  @NonNull
  public final RelativeLayout rlView;

  @NonNull
  public final Switch switchHelp;

  @NonNull
  public final TextView systemMsg;

  /**
   * Found by the id system_num, not by a name matching the field.
   */
  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView textView2;

  /**
   * Found by the id tv_change_client, whose word order differs from the field name.
   */
  @NonNull
  public final TextView tvClientChange;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final AutoSlideViewPager viewPager;

  @NonNull
  public final LinearLayout wifiSampleReceive;

  /**
   * Private, so instances come only from bind, after it has checked every view. Many parameters
   * share a type, such as LinearLayout or TextView, so swapping two of them in the call would
   * still compile but would bind the wrong views.
   */
  private FragmentSystemSetting1Binding(@NonNull LinearLayout rootView,
      @NonNull SlidePagerPiontsView bannerIndicator, @NonNull TextView changeProjectText,
      @NonNull TextView chatMsg, @NonNull TextView chatUnreadCount, @NonNull ImageView imgMore,
      @NonNull LinearLayout linChangePad, @NonNull LinearLayout linChat,
      @NonNull LinearLayout linClientChange, @NonNull LinearLayout linCompleteStatus,
      @NonNull LinearLayout linDrawDetail, @NonNull LinearLayout linFeedback,
      @NonNull LinearLayout linFence, @NonNull LinearLayout linFunctions,
      @NonNull LinearLayout linItems, @NonNull LinearLayout linLeader,
      @NonNull LinearLayout linLogMsg, @NonNull LinearLayout linMore,
      @NonNull LinearLayout linMyMsg, @NonNull LinearLayout linNotice,
      @NonNull LinearLayout linOfflineMap, @NonNull LinearLayout linProjectChange,
      @NonNull LinearLayout linSampleInfo, @NonNull LinearLayout linSecondPage,
      @NonNull LinearLayout llAi, @NonNull LinearLayout llApp, @NonNull LinearLayout llHelp,
      @NonNull LinearLayout llVideo, @NonNull LinearLayout loadAddress,
      @NonNull RelativeLayout rlView, @NonNull Switch switchHelp, @NonNull TextView systemMsg,
      @NonNull TextView tvBadge, @NonNull TextView textView2, @NonNull TextView tvClientChange,
      @NonNull TextView tvMessage, @NonNull TextView tvMore, @NonNull AutoSlideViewPager viewPager,
      @NonNull LinearLayout wifiSampleReceive) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.changeProjectText = changeProjectText;
    this.chatMsg = chatMsg;
    this.chatUnreadCount = chatUnreadCount;
    this.imgMore = imgMore;
    this.linChangePad = linChangePad;
    this.linChat = linChat;
    this.linClientChange = linClientChange;
    this.linCompleteStatus = linCompleteStatus;
    this.linDrawDetail = linDrawDetail;
    this.linFeedback = linFeedback;
    this.linFence = linFence;
    this.linFunctions = linFunctions;
    this.linItems = linItems;
    this.linLeader = linLeader;
    this.linLogMsg = linLogMsg;
    this.linMore = linMore;
    this.linMyMsg = linMyMsg;
    this.linNotice = linNotice;
    this.linOfflineMap = linOfflineMap;
    this.linProjectChange = linProjectChange;
    this.linSampleInfo = linSampleInfo;
    this.linSecondPage = linSecondPage;
    this.llAi = llAi;
    this.llApp = llApp;
    this.llHelp = llHelp;
    this.llVideo = llVideo;
    this.loadAddress = loadAddress;
    this.rlView = rlView;
    this.switchHelp = switchHelp;
    this.systemMsg = systemMsg;
    this.tvBadge = tvBadge;
    this.textView2 = textView2;
    this.tvClientChange = tvClientChange;
    this.tvMessage = tvMessage;
    this.tvMore = tvMore;
    this.viewPager = viewPager;
    this.wifiSampleReceive = wifiSampleReceive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToParent forced to false. A given parent still supplies the
   * root's layout params, and the call returns the inflated root instead of the parent. Attaching
   * is then done by hand with addView, which requires parent to be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static FragmentSystemSetting1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_system_setting1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs straight after inflation, so a layout that lacks any required id fails here rather
    // than later in the fragment.
    return bind(root);
  }

  /**
   * bind creates no views. It only resolves children that already exist under rootView, and it
   * returns a binding only if all of them are present and rootView is a LinearLayout.
   */
  @NonNull
  public static FragmentSystemSetting1Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves its id for the exception below.
    int id;
    // The block ends in a return, so the code after it runs only when a break missingId fired. At
    // that point id still holds the id whose lookup returned null.
    missingId: {
      // findChildViewById returns null when no child has this id. A view that has the id but a
      // different class is not null; its assignment fails with ClassCastException instead.
      id = R.id.banner_points;
      SlidePagerPiontsView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.change_project;
      TextView changeProjectText = ViewBindings.findChildViewById(rootView, id);
      if (changeProjectText == null) {
        break missingId;
      }

      id = R.id.chat_msg;
      TextView chatMsg = ViewBindings.findChildViewById(rootView, id);
      if (chatMsg == null) {
        break missingId;
      }

      // For example, if chat_num is absent but the three ids before it exist, this lookup returns
      // null and the block is left with id equal to R.id.chat_num. The ids after it are not
      // checked, so only the first missing one in this order is reported.
      id = R.id.chat_num;
      TextView chatUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (chatUnreadCount == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.lin_change_pad;
      LinearLayout linChangePad = ViewBindings.findChildViewById(rootView, id);
      if (linChangePad == null) {
        break missingId;
      }

      id = R.id.lin_chat;
      LinearLayout linChat = ViewBindings.findChildViewById(rootView, id);
      if (linChat == null) {
        break missingId;
      }

      id = R.id.lin_client_change;
      LinearLayout linClientChange = ViewBindings.findChildViewById(rootView, id);
      if (linClientChange == null) {
        break missingId;
      }

      id = R.id.lin_complete_status;
      LinearLayout linCompleteStatus = ViewBindings.findChildViewById(rootView, id);
      if (linCompleteStatus == null) {
        break missingId;
      }

      id = R.id.lin_draw_detail;
      LinearLayout linDrawDetail = ViewBindings.findChildViewById(rootView, id);
      if (linDrawDetail == null) {
        break missingId;
      }

      id = R.id.lin_feedback;
      LinearLayout linFeedback = ViewBindings.findChildViewById(rootView, id);
      if (linFeedback == null) {
        break missingId;
      }

      id = R.id.lin_fence;
      LinearLayout linFence = ViewBindings.findChildViewById(rootView, id);
      if (linFence == null) {
        break missingId;
      }

      id = R.id.lin_first;
      LinearLayout linFunctions = ViewBindings.findChildViewById(rootView, id);
      if (linFunctions == null) {
        break missingId;
      }

      id = R.id.lin_item;
      LinearLayout linItems = ViewBindings.findChildViewById(rootView, id);
      if (linItems == null) {
        break missingId;
      }

      id = R.id.lin_leader;
      LinearLayout linLeader = ViewBindings.findChildViewById(rootView, id);
      if (linLeader == null) {
        break missingId;
      }

      id = R.id.lin_log_msg;
      LinearLayout linLogMsg = ViewBindings.findChildViewById(rootView, id);
      if (linLogMsg == null) {
        break missingId;
      }

      id = R.id.lin_more;
      LinearLayout linMore = ViewBindings.findChildViewById(rootView, id);
      if (linMore == null) {
        break missingId;
      }

      id = R.id.lin_my_msg;
      LinearLayout linMyMsg = ViewBindings.findChildViewById(rootView, id);
      if (linMyMsg == null) {
        break missingId;
      }

      // The field linNotice is looked up by the id linNewMessge. Renaming either one must keep
      // this lookup matching the id used in the layout.
      id = R.id.linNewMessge;
      LinearLayout linNotice = ViewBindings.findChildViewById(rootView, id);
      if (linNotice == null) {
        break missingId;
      }

      id = R.id.lin_offline_map;
      LinearLayout linOfflineMap = ViewBindings.findChildViewById(rootView, id);
      if (linOfflineMap == null) {
        break missingId;
      }

      id = R.id.lin_project_change;
      LinearLayout linProjectChange = ViewBindings.findChildViewById(rootView, id);
      if (linProjectChange == null) {
        break missingId;
      }

      id = R.id.lin_sample_info;
      LinearLayout linSampleInfo = ViewBindings.findChildViewById(rootView, id);
      if (linSampleInfo == null) {
        break missingId;
      }

      id = R.id.lin_second;
      LinearLayout linSecondPage = ViewBindings.findChildViewById(rootView, id);
      if (linSecondPage == null) {
        break missingId;
      }

      id = R.id.ll_ai;
      LinearLayout llAi = ViewBindings.findChildViewById(rootView, id);
      if (llAi == null) {
        break missingId;
      }

      id = R.id.ll_app;
      LinearLayout llApp = ViewBindings.findChildViewById(rootView, id);
      if (llApp == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.load_address;
      LinearLayout loadAddress = ViewBindings.findChildViewById(rootView, id);
      if (loadAddress == null) {
        break missingId;
      }

      id = R.id.rl_view;
      RelativeLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.switch_help;
      Switch switchHelp = ViewBindings.findChildViewById(rootView, id);
      if (switchHelp == null) {
        break missingId;
      }

      id = R.id.system_msg;
      TextView systemMsg = ViewBindings.findChildViewById(rootView, id);
      if (systemMsg == null) {
        break missingId;
      }

      id = R.id.system_num;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_change_client;
      TextView tvClientChange = ViewBindings.findChildViewById(rootView, id);
      if (tvClientChange == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AutoSlideViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every local is non-null, and the constructor call
      // relies on that.
      id = R.id.wifi_sample_receive;
      LinearLayout wifiSampleReceive = ViewBindings.findChildViewById(rootView, id);
      if (wifiSampleReceive == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other root throws ClassCastException
      // here, and only after every lookup has passed.
      return new FragmentSystemSetting1Binding((LinearLayout) rootView, bannerIndicator, changeProjectText,
          chatMsg, chatUnreadCount, imgMore, linChangePad, linChat, linClientChange, linCompleteStatus,
          linDrawDetail, linFeedback, linFence, linFunctions, linItems, linLeader, linLogMsg, linMore,
          linMyMsg, linNotice, linOfflineMap, linProjectChange, linSampleInfo, linSecondPage, llAi,
          llApp, llHelp, llVideo, loadAddress, rlView, switchHelp, systemMsg, tvBadge, textView2,
          tvClientChange, tvMessage, tvMore, viewPager, wifiSampleReceive);
    }
    // getResourceName turns the int id into its full resource name of the form package:id/entry,
    // so the message names the view instead of a raw number. It throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause to
    // handle a layout that lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
