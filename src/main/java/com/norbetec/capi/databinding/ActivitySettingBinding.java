/*
 * Binds the settings screen layout to typed fields, covering its rows, their value labels and an
 * included title bar. inflate builds R.layout.activity_setting and delegates to bind. bind
 * resolves twenty-six required views in a fixed order and passes them, with the root, to the
 * private constructor; it also works on a root inflated elsewhere. The title bar arrives as a
 * nested LayoutTitleBinding rather than a plain view. All fields are final, set once in the
 * constructor, and mirror the tree passed to bind.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 设置界面
 */

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * Bound from R.id.appVersion. Several fields here carry names that differ from their ids, so
   * trace a field to the layout by the id used in bind, not by the field name.
   */
  @NonNull public final TextView tvAppVersion;

  /**
   * Bound from R.id.backgroundView.
   */
  @NonNull public final ImageView ivBackground;

  @NonNull public final TextView tvDomain;

  @NonNull public final TextView tvFilePath;

  /**
   * This holds the binding of the included title layout rather than a raw View, so its inner views
   * are reached through titleBar.
   */
  @NonNull public final LayoutTitleBinding titleBar;

  @NonNull public final TextView tvLanguage;

  @NonNull public final LinearLayout linClearStorage;

  @NonNull public final LinearLayout linDomain;

  @NonNull public final LinearLayout linFilePath;

  @NonNull public final LinearLayout linLanguage;

  @NonNull public final LinearLayout linNotUpload;

  @NonNull public final LinearLayout linSounds;

  @NonNull public final LinearLayout linTextSize;

  @NonNull public final LinearLayout linTraffic;

  @NonNull public final LinearLayout linUseStorage;

  @NonNull public final LinearLayout linVersion;

  @NonNull public final LinearLayout llTransmap;

  @NonNull public final TextView tvNotUpload;

  @NonNull public final TextView tvSounds;

  @NonNull public final TextView tvTextSize;

  @NonNull public final TextView tvTraffic;

  /**
   * Bound from R.id.tv_map.
   */
  @NonNull public final TextView tvTransmap;

  @NonNull public final TextView tvUseStorage;

  /**
   * Bound from R.id.version.
   */
  @NonNull public final TextView tvVersionType;

  /**
   * Bound from R.id.view_top.
   */
  @NonNull public final LinearLayout topBar;

  @NonNull public final LinearLayout vpn;

  /**
   * Private, so instances come only from bind, where every argument has already been found. The
   * argument order in bind must match this list exactly: most parameters share the types TextView
   * or LinearLayout, so a swapped pair would still compile and silently bind the wrong views.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAppVersion, @NonNull ImageView ivBackground, @NonNull TextView tvDomain,
      @NonNull TextView tvFilePath, @NonNull LayoutTitleBinding titleBar, @NonNull TextView tvLanguage,
      @NonNull LinearLayout linClearStorage, @NonNull LinearLayout linDomain,
      @NonNull LinearLayout linFilePath, @NonNull LinearLayout linLanguage,
      @NonNull LinearLayout linNotUpload, @NonNull LinearLayout linSounds,
      @NonNull LinearLayout linTextSize, @NonNull LinearLayout linTraffic,
      @NonNull LinearLayout linUseStorage, @NonNull LinearLayout linVersion,
      @NonNull LinearLayout llTransmap, @NonNull TextView tvNotUpload, @NonNull TextView tvSounds,
      @NonNull TextView tvTextSize, @NonNull TextView tvTraffic, @NonNull TextView tvTransmap,
      @NonNull TextView tvUseStorage, @NonNull TextView tvVersionType, @NonNull LinearLayout topBar,
      @NonNull LinearLayout vpn) {
    this.rootView = rootView;
    this.tvAppVersion = tvAppVersion;
    this.ivBackground = ivBackground;
    this.tvDomain = tvDomain;
    this.tvFilePath = tvFilePath;
    this.titleBar = titleBar;
    this.tvLanguage = tvLanguage;
    this.linClearStorage = linClearStorage;
    this.linDomain = linDomain;
    this.linFilePath = linFilePath;
    this.linLanguage = linLanguage;
    this.linNotUpload = linNotUpload;
    this.linSounds = linSounds;
    this.linTextSize = linTextSize;
    this.linTraffic = linTraffic;
    this.linUseStorage = linUseStorage;
    this.linVersion = linVersion;
    this.llTransmap = llTransmap;
    this.tvNotUpload = tvNotUpload;
    this.tvSounds = tvSounds;
    this.tvTextSize = tvTextSize;
    this.tvTraffic = tvTraffic;
    this.tvTransmap = tvTransmap;
    this.tvUseStorage = tvUseStorage;
    this.tvVersionType = tvVersionType;
    this.topBar = topBar;
    this.vpn = vpn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot to its
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root rather than the parent, while a
    // given parent still supplies layout parameters. attachToParent true with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in field order and stop at the first absent view, so only that one is
    // reported even if later views are missing too. Reordering them changes which id an error
    // names, but not the result when all views are present.
    missingId: {
      id = R.id.appVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.include;
      // Only the presence of the include's root is checked here. Its inner views are resolved by
      // LayoutTitleBinding.bind on the next line, before the remaining lookups run.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // If a later lookup fails, this nested binding has already been built but is dropped along
      // with the other partial results.
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.lin_clear_storage;
      LinearLayout linClearStorage = ViewBindings.findChildViewById(rootView, id);
      if (linClearStorage == null) {
        break missingId;
      }

      id = R.id.lin_domain;
      LinearLayout linDomain = ViewBindings.findChildViewById(rootView, id);
      if (linDomain == null) {
        break missingId;
      }

      id = R.id.lin_file_path;
      LinearLayout linFilePath = ViewBindings.findChildViewById(rootView, id);
      if (linFilePath == null) {
        break missingId;
      }

      id = R.id.lin_language;
      LinearLayout linLanguage = ViewBindings.findChildViewById(rootView, id);
      if (linLanguage == null) {
        break missingId;
      }

      id = R.id.lin_notUpload;
      LinearLayout linNotUpload = ViewBindings.findChildViewById(rootView, id);
      if (linNotUpload == null) {
        break missingId;
      }

      id = R.id.lin_sounds;
      LinearLayout linSounds = ViewBindings.findChildViewById(rootView, id);
      if (linSounds == null) {
        break missingId;
      }

      id = R.id.lin_text_size;
      LinearLayout linTextSize = ViewBindings.findChildViewById(rootView, id);
      if (linTextSize == null) {
        break missingId;
      }

      id = R.id.lin_traffic;
      LinearLayout linTraffic = ViewBindings.findChildViewById(rootView, id);
      if (linTraffic == null) {
        break missingId;
      }

      id = R.id.lin_use_storage;
      LinearLayout linUseStorage = ViewBindings.findChildViewById(rootView, id);
      if (linUseStorage == null) {
        break missingId;
      }

      id = R.id.lin_version;
      LinearLayout linVersion = ViewBindings.findChildViewById(rootView, id);
      if (linVersion == null) {
        break missingId;
      }

      id = R.id.ll_transmap;
      LinearLayout llTransmap = ViewBindings.findChildViewById(rootView, id);
      if (llTransmap == null) {
        break missingId;
      }

      id = R.id.notUpload;
      TextView tvNotUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvNotUpload == null) {
        break missingId;
      }

      id = R.id.sounds;
      TextView tvSounds = ViewBindings.findChildViewById(rootView, id);
      if (tvSounds == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = R.id.traffic;
      TextView tvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvTraffic == null) {
        break missingId;
      }

      // The field tvTransmap is filled from R.id.tv_map, so an error for this slot names tv_map.
      id = R.id.tv_map;
      TextView tvTransmap = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmap == null) {
        break missingId;
      }

      id = R.id.use_storage;
      TextView tvUseStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvUseStorage == null) {
        break missingId;
      }

      id = R.id.version;
      TextView tvVersionType = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionType == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.vpn;
      LinearLayout vpn = ViewBindings.findChildViewById(rootView, id);
      if (vpn == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout. Any other root type
      // throws ClassCastException here, and only after every child lookup has succeeded.
      return new ActivitySettingBinding((RelativeLayout) rootView, tvAppVersion, ivBackground,
          tvDomain, tvFilePath, binding_include, tvLanguage, linClearStorage, linDomain, linFilePath,
          linLanguage, linNotUpload, linSounds, linTextSize, linTraffic, linUseStorage, linVersion,
          llTransmap, tvNotUpload, tvSounds, tvTextSize, tvTraffic, tvTransmap, tvUseStorage, tvVersionType, topBar,
          vpn);
    }
    // getResourceName gives the full package:type/entry name of the id set just before the failing
    // break. Example: if lin_clear_storage was found but lin_domain was not, the message names
    // R.id.lin_domain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
