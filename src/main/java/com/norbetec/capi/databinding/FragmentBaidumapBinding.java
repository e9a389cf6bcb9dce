/*
 * Holds typed references to the child views of the fragment_baidumap layout, so callers reach each
 * child through a field instead of repeated ID lookups. inflate builds the view tree from
 * R.layout.fragment_baidumap and hands its root to bind. bind resolves 29 required children by ID
 * in a fixed order. It then either passes all of them to the private constructor or throws at the
 * first one it cannot find, so every instance has every field set. The root must be a
 * RelativeLayout, and the child with ID include is wrapped in its own BaiduDetailsLayoutBinding
 * rather than held as a plain view.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.TextureMapView;
import com.norbetec.capi.R;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating the layout again needs a new binding.
 */
public final class FragmentBaidumapBinding implements ViewBinding {
  /**
   * The view bind received, kept private and exposed only through getRoot(), typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView btnMapNavigation;

  @NonNull
  public final TextView btnMapOfflinemap;

  @NonNull
  public final ImageView btnMyLocation;

  @NonNull
  public final CheckBox cbGroup;

  @NonNull
  public final CheckBox cbPath;

  @NonNull
  public final CheckBox cbSamp;

  @NonNull
  public final EditText etEnd;

  /**
   * A nested binding object rather than a View; bind runs BaiduDetailsLayoutBinding.bind on the
   * view with ID include, and that object's fields reach into the included layout.
   */
  @NonNull
  public final BaiduDetailsLayoutBinding includeLayout;

  @NonNull
  public final LinearLayout linGohome;

  @NonNull
  public final LinearLayout linMapOperate;

  @NonNull
  public final LinearLayout lvMap;

  @NonNull
  public final ListView lvQuery;

  /**
   * Only a reference to the TextureMapView found under mMapView; this class makes no calls on it.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final ImageView queryBack;

  @NonNull
  public final RadioButton rbMapBike;

  @NonNull
  public final RadioButton rbMapDrive;

  @NonNull
  public final RadioButton rbMapTran;

  @NonNull
  public final RadioButton rbMapWalk;

  @NonNull
  public final RadioButton rbQueryBike;

  @NonNull
  public final RadioButton rbQueryDrive;

  @NonNull
  public final RadioButton rbQueryTran;

  @NonNull
  public final RadioButton rbQueryWalk;

  @NonNull
  public final RelativeLayout reaQueryMap;

  @NonNull
  public final RelativeLayout relMap;

  @NonNull
  public final RelativeLayout relQueryType;

  @NonNull
  public final RadioGroup rgMapType;

  @NonNull
  public final RadioGroup rgQueryType;

  @NonNull
  public final LinearLayout rgSelect;

  @NonNull
  public final TextView tvGohome;

  /**
   * Private, so instances come only from bind. Arguments are positional and many share a type
   * (eight RadioButtons, three CheckBoxes), so this parameter list, the assignments below and the
   * call in bind must stay in the same order, or views are silently swapped without any compile
   * error.
   */
  private FragmentBaidumapBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView btnMapNavigation, @NonNull TextView btnMapOfflinemap,
      @NonNull ImageView btnMyLocation, @NonNull CheckBox cbGroup, @NonNull CheckBox cbPath,
      @NonNull CheckBox cbSamp, @NonNull EditText etEnd,
      @NonNull BaiduDetailsLayoutBinding includeLayout, @NonNull LinearLayout linGohome,
      @NonNull LinearLayout linMapOperate, @NonNull LinearLayout lvMap, @NonNull ListView lvQuery,
      @NonNull TextureMapView mapView, @NonNull ImageView queryBack,
      @NonNull RadioButton rbMapBike, @NonNull RadioButton rbMapDrive,
      @NonNull RadioButton rbMapTran, @NonNull RadioButton rbMapWalk,
      @NonNull RadioButton rbQueryBike, @NonNull RadioButton rbQueryDrive,
      @NonNull RadioButton rbQueryTran, @NonNull RadioButton rbQueryWalk,
      @NonNull RelativeLayout reaQueryMap, @NonNull RelativeLayout relMap,
      @NonNull RelativeLayout relQueryType, @NonNull RadioGroup rgMapType,
      @NonNull RadioGroup rgQueryType, @NonNull LinearLayout rgSelect, @NonNull TextView tvGohome) {
    this.rootLayout = rootLayout;
    this.btnMapNavigation = btnMapNavigation;
    this.btnMapOfflinemap = btnMapOfflinemap;
    this.btnMyLocation = btnMyLocation;
    this.cbGroup = cbGroup;
    this.cbPath = cbPath;
    this.cbSamp = cbSamp;
    this.etEnd = etEnd;
    this.includeLayout = includeLayout;
    this.linGohome = linGohome;
    this.linMapOperate = linMapOperate;
    this.lvMap = lvMap;
    this.lvQuery = lvQuery;
    this.mapView = mapView;
    this.queryBack = queryBack;
    this.rbMapBike = rbMapBike;
    this.rbMapDrive = rbMapDrive;
    this.rbMapTran = rbMapTran;
    this.rbMapWalk = rbMapWalk;
    this.rbQueryBike = rbQueryBike;
    this.rbQueryDrive = rbQueryDrive;
    this.rbQueryTran = rbQueryTran;
    this.rbQueryWalk = rbQueryWalk;
    this.reaQueryMap = reaQueryMap;
    this.relMap = relMap;
    this.relQueryType = relQueryType;
    this.rgMapType = rgMapType;
    this.rgQueryType = rgQueryType;
    this.rgSelect = rgSelect;
    this.tvGohome = tvGohome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBaidumapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the inflater build layout params
    // from the parent without adding the view; adding happens below only on request. If
    // attachToParent is true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_baidumap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Besides the NullPointerException for a missing child, this can throw ClassCastException if
   * rootView is not a RelativeLayout, or if a found view is not of its field's type. That happens
   * because findChildViewById returns a generic View subtype that is cast on assignment.
   */
  @NonNull
  public static FragmentBaidumapBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id always holds the last ID tried, so when a break leaves this block it names the missing
    // view. For example, if cb_path is absent, the break at that check leaves id set to
    // R.id.cb_path, and cb_samp and every later ID are never looked up.
    missingId: {
      id = R.id.btn_map_navigation;
      // findChildViewById searches the descendants of rootView, not rootView itself; if rootView
      // is not a ViewGroup it returns null, and with duplicate IDs the first match in child order
      // wins.
      TextView btnMapNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnMapNavigation == null) {
        break missingId;
      }

      id = R.id.btn_map_offlinemap;
      TextView btnMapOfflinemap = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOfflinemap == null) {
        break missingId;
      }

      id = R.id.btn_myLocation;
      ImageView btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.cb_group;
      CheckBox cbGroup = ViewBindings.findChildViewById(rootView, id);
      if (cbGroup == null) {
        break missingId;
      }

      id = R.id.cb_path;
      CheckBox cbPath = ViewBindings.findChildViewById(rootView, id);
      if (cbPath == null) {
        break missingId;
      }

      id = R.id.cb_samp;
      CheckBox cbSamp = ViewBindings.findChildViewById(rootView, id);
      if (cbSamp == null) {
        break missingId;
      }

      id = R.id.et_end;
      EditText etEnd = ViewBindings.findChildViewById(rootView, id);
      if (etEnd == null) {
        break missingId;
      }

      id = R.id.include;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the remaining IDs are
      // checked.
      BaiduDetailsLayoutBinding includeLayout = BaiduDetailsLayoutBinding.bind(include);

      id = R.id.lin_gohome;
      LinearLayout linGohome = ViewBindings.findChildViewById(rootView, id);
      if (linGohome == null) {
        break missingId;
      }

      id = R.id.lin_map_operate;
      LinearLayout linMapOperate = ViewBindings.findChildViewById(rootView, id);
      if (linMapOperate == null) {
        break missingId;
      }

      id = R.id.lv_map;
      LinearLayout lvMap = ViewBindings.findChildViewById(rootView, id);
      if (lvMap == null) {
        break missingId;
      }

      id = R.id.lv_query;
      ListView lvQuery = ViewBindings.findChildViewById(rootView, id);
      if (lvQuery == null) {
        break missingId;
      }

      id = R.id.mMapView;
      // Cast to TextureMapView on assignment; a view of another class under mMapView throws
      // ClassCastException here instead of being reported as missing.
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.query_back;
      ImageView queryBack = ViewBindings.findChildViewById(rootView, id);
      if (queryBack == null) {
        break missingId;
      }

      id = R.id.rb_map_bike;
      RadioButton rbMapBike = ViewBindings.findChildViewById(rootView, id);
      if (rbMapBike == null) {
        break missingId;
      }

      id = R.id.rb_map_drive;
      RadioButton rbMapDrive = ViewBindings.findChildViewById(rootView, id);
      if (rbMapDrive == null) {
        break missingId;
      }

      id = R.id.rb_map_tran;
      RadioButton rbMapTran = ViewBindings.findChildViewById(rootView, id);
      if (rbMapTran == null) {
        break missingId;
      }

      id = R.id.rb_map_walk;
      RadioButton rbMapWalk = ViewBindings.findChildViewById(rootView, id);
      if (rbMapWalk == null) {
        break missingId;
      }

      id = R.id.rb_query_bike;
      RadioButton rbQueryBike = ViewBindings.findChildViewById(rootView, id);
      if (rbQueryBike == null) {
        break missingId;
      }

      id = R.id.rb_query_drive;
      RadioButton rbQueryDrive = ViewBindings.findChildViewById(rootView, id);
      if (rbQueryDrive == null) {
        break missingId;
      }

      id = R.id.rb_query_tran;
      RadioButton rbQueryTran = ViewBindings.findChildViewById(rootView, id);
      if (rbQueryTran == null) {
        break missingId;
      }

      id = R.id.rb_query_walk;
      RadioButton rbQueryWalk = ViewBindings.findChildViewById(rootView, id);
      if (rbQueryWalk == null) {
        break missingId;
      }

      id = R.id.rea_query_map;
      RelativeLayout reaQueryMap = ViewBindings.findChildViewById(rootView, id);
      if (reaQueryMap == null) {
        break missingId;
      }

      id = R.id.rel_map;
      RelativeLayout relMap = ViewBindings.findChildViewById(rootView, id);
      if (relMap == null) {
        break missingId;
      }

      id = R.id.rel_query_type;
      RelativeLayout relQueryType = ViewBindings.findChildViewById(rootView, id);
      if (relQueryType == null) {
        break missingId;
      }

      id = R.id.rg_map_type;
      RadioGroup rgMapType = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType == null) {
        break missingId;
      }

      id = R.id.rg_query_type;
      RadioGroup rgQueryType = ViewBindings.findChildViewById(rootView, id);
      if (rgQueryType == null) {
        break missingId;
      }

      id = R.id.rg_select;
      LinearLayout rgSelect = ViewBindings.findChildViewById(rootView, id);
      if (rgSelect == null) {
        break missingId;
      }

      id = R.id.tv_gohome;
      TextView tvGohome = ViewBindings.findChildViewById(rootView, id);
      if (tvGohome == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root element is a
      // RelativeLayout.
      return new FragmentBaidumapBinding((RelativeLayout) rootView, btnMapNavigation,
          btnMapOfflinemap, btnMyLocation, cbGroup, cbPath, cbSamp, etEnd, includeLayout, linGohome,
          linMapOperate, lvMap, lvQuery, mapView, queryBack, rbMapBike, rbMapDrive, rbMapTran,
          rbMapWalk, rbQueryBike, rbQueryDrive, rbQueryTran, rbQueryWalk, reaQueryMap, relMap,
          relQueryType, rgMapType, rgQueryType, rgSelect, tvGohome);
    }
    // getResourceName gives the full package:type/entry name, so in the cb_path case above the
    // message ends in id/cb_path; an ID unknown to these resources makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
