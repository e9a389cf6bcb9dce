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
   * All views below are required, and bind throws if any is absent. Removing one from
   * activity_setting also means removing its field and its constructor argument.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView appVersion;

  @NonNull public final ImageView backgroundView;

  @NonNull public final TextView domain;

  @NonNull public final TextView filePath;

  /**
   * This holds the binding of the included title layout rather than a raw View, so its inner views
   * are reached through include.
   */
  @NonNull public final LayoutTitleBinding include;

  @NonNull public final TextView language;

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

  @NonNull public final TextView notUpload;

  @NonNull public final TextView sounds;

  @NonNull public final TextView textSize;

  @NonNull public final TextView traffic;

  @NonNull public final TextView tvMap;

  @NonNull public final TextView useStorage;

  @NonNull public final TextView version;

  @NonNull public final LinearLayout viewTop;

  @NonNull public final LinearLayout vpn;

  /**
   * Parameters follow the field order exactly, and bind passes them by position. Reordering either
   * side silently swaps views of the same type, since most are TextView or LinearLayout.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appVersion, @NonNull ImageView backgroundView, @NonNull TextView domain,
      @NonNull TextView filePath, @NonNull LayoutTitleBinding include, @NonNull TextView language,
      @NonNull LinearLayout linClearStorage, @NonNull LinearLayout linDomain,
      @NonNull LinearLayout linFilePath, @NonNull LinearLayout linLanguage,
      @NonNull LinearLayout linNotUpload, @NonNull LinearLayout linSounds,
      @NonNull LinearLayout linTextSize, @NonNull LinearLayout linTraffic,
      @NonNull LinearLayout linUseStorage, @NonNull LinearLayout linVersion,
      @NonNull LinearLayout llTransmap, @NonNull TextView notUpload, @NonNull TextView sounds,
      @NonNull TextView textSize, @NonNull TextView traffic, @NonNull TextView tvMap,
      @NonNull TextView useStorage, @NonNull TextView version, @NonNull LinearLayout viewTop,
      @NonNull LinearLayout vpn) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.backgroundView = backgroundView;
    this.domain = domain;
    this.filePath = filePath;
    this.include = include;
    this.language = language;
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
    this.notUpload = notUpload;
    this.sounds = sounds;
    this.textSize = textSize;
    this.traffic = traffic;
    this.tvMap = tvMap;
    this.useStorage = useStorage;
    this.version = version;
    this.viewTop = viewTop;
    this.vpn = vpn;
  }

  /**
   * This returns the same RelativeLayout that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element of activity_setting are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attach false even when a parent is given, so parent only supplies layout
    // parameters. The addView below then attaches the root, which needs a non-null parent.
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
    missingId: {
      id = R.id.appVersion;
      // Each lookup searches only below rootView, so a matching id on rootView itself is not
      // found.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      // Only the root of the included layout is checked here. Its inner views are left to
      // LayoutTitleBinding.bind.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // This is called before the remaining lookups, so anything it throws comes ahead of a later
      // missing id.
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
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

      // The id lin_notUpload maps to the field linNotUpload. Ids here mix snake_case and
      // camelCase, but all map to camelCase fields.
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
      TextView notUpload = ViewBindings.findChildViewById(rootView, id);
      if (notUpload == null) {
        break missingId;
      }

      id = R.id.sounds;
      TextView sounds = ViewBindings.findChildViewById(rootView, id);
      if (sounds == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.traffic;
      TextView traffic = ViewBindings.findChildViewById(rootView, id);
      if (traffic == null) {
        break missingId;
      }

      id = R.id.tv_map;
      TextView tvMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMap == null) {
        break missingId;
      }

      id = R.id.use_storage;
      TextView useStorage = ViewBindings.findChildViewById(rootView, id);
      if (useStorage == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vpn;
      LinearLayout vpn = ViewBindings.findChildViewById(rootView, id);
      if (vpn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivitySettingBinding((RelativeLayout) rootView, appVersion, backgroundView,
          domain, filePath, binding_include, language, linClearStorage, linDomain, linFilePath,
          linLanguage, linNotUpload, linSounds, linTextSize, linTraffic, linUseStorage, linVersion,
          llTransmap, notUpload, sounds, textSize, traffic, tvMap, useStorage, version, viewTop,
          vpn);
    }
    // This resolves the first missing id to its name, for example package:id/lin_sounds, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
