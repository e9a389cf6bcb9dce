/*
 * Gives typed access to the activity_mapdrawer layout. inflate builds the tree, bind searches it
 * for thirty-two required children, and the private constructor stores them in public final
 * fields, keeping the root as a RelativeLayout. One child, the include, is not kept as a view; it
 * is wrapped in a nested BaiduDetailsLayoutBinding, and its own children are reached through that
 * object. Both inflate overloads end in bind, where a missing child raises an exception naming the
 * first absent ID.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityMapdrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addBuild;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Filled from the ID canvas_layout; that element must be a SurfaceView, or the implicit cast in
   * bind fails.
   */
  @NonNull
  public final SurfaceView drawSurface;

  /**
   * Comes from the child with ID checkBox. Unlike addBuild or cutArea, this field's name does not
   * follow its ID.
   */
  @NonNull
  public final CheckBox mapTypeSwitch;

  @NonNull
  public final LinearLayout cutArea;

  @NonNull
  public final LinearLayout editMsg;

  /**
   * A nested binding, not a view: it wraps the element with ID include. That element's children
   * are reached as routeDetails fields, and its own root through routeDetails.getRoot().
   */
  @NonNull
  public final BaiduDetailsLayoutBinding routeDetails;

  @NonNull
  public final LinearLayout linBack;

  /**
   * drawToolsLayout holds lin_draw, communityLayout holds lin_draw_other, and splitToolsLayout
   * holds lin_split. communityLayout is typed RelativeLayout, so the lin_draw_other element must
   * be one.
   */
  @NonNull
  public final LinearLayout drawToolsLayout;

  @NonNull
  public final RelativeLayout communityLayout;

  @NonNull
  public final LinearLayout splitToolsLayout;

  @NonNull
  public final LinearLayout linSplitOver;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDetail;

  /**
   * toolsPanel is filled from ll_more and toolsContainer from menu_layout. mapContainer comes from
   * lv_map and must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout toolsPanel;

  @NonNull
  public final LinearLayout llReDraw;

  @NonNull
  public final ImageView locationBtn;

  @NonNull
  public final LinearLayout mapContainer;

  @NonNull
  public final LinearLayout toolsContainer;

  @NonNull
  public final TextView myCommunity;

  @NonNull
  public final TextView navigation;

  @NonNull
  public final LinearLayout over;

  @NonNull
  public final LinearLayout pointDelete;

  /**
   * Comes from the ID reDraw and is a TextView. llReDraw is the separate LinearLayout with ID
   * ll_reDraw.
   */
  @NonNull
  public final TextView reDrawText;

  @NonNull
  public final RelativeLayout buildingLayout;

  @NonNull
  public final RelativeLayout rlMsg;

  @NonNull
  public final LinearLayout splitAdd;

  @NonNull
  public final LinearLayout splitDelete;

  @NonNull
  public final LinearLayout splitOver;

  /**
   * communityNameText comes from tv_cName, detailText from tv_detail, and topBar from view_top.
   */
  @NonNull
  public final TextView communityNameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * There are thirty-three positional parameters, nineteen of them LinearLayout. Reordering the
   * call in bind still compiles but stores views in the wrong fields, so keep the parameter list
   * and the argument list in the same order.
   */
  private ActivityMapdrawerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addBuild,
      @NonNull ImageView backgroundView, @NonNull SurfaceView canvasLayout,
      @NonNull CheckBox checkBox, @NonNull LinearLayout cutArea, @NonNull LinearLayout editMsg,
      @NonNull BaiduDetailsLayoutBinding include, @NonNull LinearLayout linBack,
      @NonNull LinearLayout linDraw, @NonNull RelativeLayout linDrawOther,
      @NonNull LinearLayout linSplit, @NonNull LinearLayout linSplitOver,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llDetail, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llReDraw, @NonNull ImageView locationBtn, @NonNull LinearLayout lvMap,
      @NonNull LinearLayout menuLayout, @NonNull TextView myCommunity, @NonNull TextView navigation,
      @NonNull LinearLayout over, @NonNull LinearLayout pointDelete, @NonNull TextView reDraw,
      @NonNull RelativeLayout rlBuild, @NonNull RelativeLayout rlMsg, @NonNull LinearLayout splitAdd,
      @NonNull LinearLayout splitDelete, @NonNull LinearLayout splitOver,
      @NonNull TextView tvCName, @NonNull TextView tvDetail, @NonNull LinearLayout viewTop) {
    // Parameter names follow view IDs while field names often do not. This block is therefore the
    // map from each ID to its public field, for example canvasLayout to drawSurface, include to
    // routeDetails, and llMore to toolsPanel.
    this.rootView = rootView;
    this.addBuild = addBuild;
    this.backgroundView = backgroundView;
    this.drawSurface = canvasLayout;
    this.mapTypeSwitch = checkBox;
    this.cutArea = cutArea;
    this.editMsg = editMsg;
    this.routeDetails = include;
    this.linBack = linBack;
    this.drawToolsLayout = linDraw;
    this.communityLayout = linDrawOther;
    this.splitToolsLayout = linSplit;
    this.linSplitOver = linSplitOver;
    this.llDelete = llDelete;
    this.llDetail = llDetail;
    this.toolsPanel = llMore;
    this.llReDraw = llReDraw;
    this.locationBtn = locationBtn;
    this.mapContainer = lvMap;
    this.toolsContainer = menuLayout;
    this.myCommunity = myCommunity;
    this.navigation = navigation;
    this.over = over;
    this.pointDelete = pointDelete;
    this.reDrawText = reDraw;
    this.buildingLayout = rlBuild;
    this.rlMsg = rlMsg;
    this.splitAdd = splitAdd;
    this.splitDelete = splitDelete;
    this.splitOver = splitOver;
    this.communityNameText = tvCName;
    this.detailText = tvDetail;
    this.topBar = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapdrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; the parent, if any, only supplies layout
   * parameters, and addView runs when attachToParent is true. A true flag needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityMapdrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mapdrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapdrawerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Each step assigns id before searching, so breaking out leaves id holding the ID that failed.
    // If splitOver is absent, for instance, every earlier lookup has run, and the later tv_cName,
    // tv_detail and view_top lookups have not.
    missingId: {
      id = R.id.addBuild;
      LinearLayout addBuild = ViewBindings.findChildViewById(rootView, id);
      if (addBuild == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.canvas_layout;
      SurfaceView canvasLayout = ViewBindings.findChildViewById(rootView, id);
      if (canvasLayout == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.cutArea;
      LinearLayout cutArea = ViewBindings.findChildViewById(rootView, id);
      if (cutArea == null) {
        break missingId;
      }

      id = R.id.editMsg;
      LinearLayout editMsg = ViewBindings.findChildViewById(rootView, id);
      if (editMsg == null) {
        break missingId;
      }

      // The include is fetched as a plain View, and its typed wrapping is left to the nested
      // binding. A null here breaks out with id still set to the include ID, before the nested
      // bind runs.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs before the lookups from lin_back onward, so whatever BaiduDetailsLayoutBinding.bind
      // does with the include happens even if a later lookup then fails.
      BaiduDetailsLayoutBinding binding_include = BaiduDetailsLayoutBinding.bind(include);

      id = R.id.lin_back;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.lin_draw;
      LinearLayout linDraw = ViewBindings.findChildViewById(rootView, id);
      if (linDraw == null) {
        break missingId;
      }

      id = R.id.lin_draw_other;
      RelativeLayout linDrawOther = ViewBindings.findChildViewById(rootView, id);
      if (linDrawOther == null) {
        break missingId;
      }

      id = R.id.lin_split;
      LinearLayout linSplit = ViewBindings.findChildViewById(rootView, id);
      if (linSplit == null) {
        break missingId;
      }

      id = R.id.linSplitOver;
      LinearLayout linSplitOver = ViewBindings.findChildViewById(rootView, id);
      if (linSplitOver == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_reDraw;
      LinearLayout llReDraw = ViewBindings.findChildViewById(rootView, id);
      if (llReDraw == null) {
        break missingId;
      }

      id = R.id.location_btn;
      ImageView locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.lv_map;
      LinearLayout lvMap = ViewBindings.findChildViewById(rootView, id);
      if (lvMap == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.my_community;
      TextView myCommunity = ViewBindings.findChildViewById(rootView, id);
      if (myCommunity == null) {
        break missingId;
      }

      id = R.id.navigation;
      TextView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.over;
      LinearLayout over = ViewBindings.findChildViewById(rootView, id);
      if (over == null) {
        break missingId;
      }

      id = R.id.point_delete;
      LinearLayout pointDelete = ViewBindings.findChildViewById(rootView, id);
      if (pointDelete == null) {
        break missingId;
      }

      id = R.id.reDraw;
      TextView reDraw = ViewBindings.findChildViewById(rootView, id);
      if (reDraw == null) {
        break missingId;
      }

      id = R.id.rl_build;
      RelativeLayout rlBuild = ViewBindings.findChildViewById(rootView, id);
      if (rlBuild == null) {
        break missingId;
      }

      id = R.id.rl_msg;
      RelativeLayout rlMsg = ViewBindings.findChildViewById(rootView, id);
      if (rlMsg == null) {
        break missingId;
      }

      id = R.id.splitAdd;
      LinearLayout splitAdd = ViewBindings.findChildViewById(rootView, id);
      if (splitAdd == null) {
        break missingId;
      }

      id = R.id.splitDelete;
      LinearLayout splitDelete = ViewBindings.findChildViewById(rootView, id);
      if (splitDelete == null) {
        break missingId;
      }

      id = R.id.splitOver;
      LinearLayout splitOver = ViewBindings.findChildViewById(rootView, id);
      if (splitOver == null) {
        break missingId;
      }

      id = R.id.tv_cName;
      TextView tvCName = ViewBindings.findChildViewById(rootView, id);
      if (tvCName == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeed; the root cast throws ClassCastException
      // if the bound view is not a RelativeLayout.
      return new ActivityMapdrawerBinding((RelativeLayout) rootView, addBuild, backgroundView,
          canvasLayout, checkBox, cutArea, editMsg, binding_include, linBack, linDraw, linDrawOther,
          linSplit, linSplitOver, llDelete, llDetail, llMore, llReDraw, locationBtn, lvMap,
          menuLayout, myCommunity, navigation, over, pointDelete, reDraw, rlBuild, rlMsg, splitAdd,
          splitDelete, splitOver, tvCName, tvDetail, viewTop);
    }
    // The numeric ID is turned into its resource name; a missing lin_split, for example, yields a
    // name ending in id/lin_split, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
