/*
 * Holds typed references to the views of the fragment_upload_data layout, so callers need no
 * repeated findViewById calls. inflate builds the view tree from that layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks up every required child ID in a fixed order
 * and builds an instance only when all of them are found. All fields are final and set once by the
 * private constructor, so an instance keeps the views found at bind time. getRoot and the public
 * root field return the same outer LinearLayout.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * Instances come only from inflate or bind, because the constructor is private. An instance cannot
 * be pointed at another view tree, since none of its fields can be reassigned.
 */
public final class FragmentUploadDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from linCheck. This field and the next three lin* layouts are the first lookups in bind,
   * made before the root cast.
   */
  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final LinearLayout communityLayout;

  @NonNull
  public final LinearLayout deLayout;

  @NonNull
  public final LinearLayout fileLayout;

  /**
   * Not looked up by ID: bind casts the view it was given, so this is the outer layout itself and
   * is identical to rootView.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Bound from pLinCheck. The four progress*Layout fields come from the pLin* IDs, which use the
   * same suffixes as the four lin* layouts above.
   */
  @NonNull
  public final LinearLayout progressCheckLayout;

  @NonNull
  public final LinearLayout progressCommunityLayout;

  @NonNull
  public final LinearLayout progressDeLayout;

  @NonNull
  public final LinearLayout progressFileLayout;

  /**
   * Bound from progressNum, an ID whose name differs from the field's name.
   */
  @NonNull
  public final TextView progressText;

  /**
   * Bound from roate_btn, so searching the layout for rotateButton will not find it.
   */
  @NonNull
  public final ImageButton rotateButton;

  /**
   * Bound from startBtn and typed as RelativeLayout. The view with that ID must be a
   * RelativeLayout or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout startButton;

  /**
   * From here to the end, every TextView is bound from an ID spelled exactly like its field. Each
   * unUpload or unUploaded field has an uploaded field with the same suffix, sixteen pairs in all,
   * for example unUploadArea and uploadedArea.
   */
  @NonNull
  public final TextView unUploadArea;

  @NonNull
  public final TextView unUploadAttachData;

  @NonNull
  public final TextView unUploadAttachFileData;

  @NonNull
  public final TextView unUploadBuildingDe;

  @NonNull
  public final TextView unUploadCheckCommunity;

  @NonNull
  public final TextView unUploadCheckDe;

  @NonNull
  public final TextView unUploadCoordinates;

  @NonNull
  public final TextView unUploadDe;

  @NonNull
  public final TextView unUploadLatLng;

  @NonNull
  public final TextView unUploadSample;

  @NonNull
  public final TextView unUploadTake;

  @NonNull
  public final TextView unUploadTib;

  @NonNull
  public final TextView unUploadedAttachFile;

  @NonNull
  public final TextView unUploadedBuildings;

  @NonNull
  public final TextView unUploadedCheckSample;

  @NonNull
  public final TextView unUploadedCommunityDe;

  /**
   * uploadError and uploadMsg are the only TextViews in this group with no unUpload or unUploaded
   * counterpart.
   */
  @NonNull
  public final TextView uploadError;

  @NonNull
  public final TextView uploadMsg;

  @NonNull
  public final TextView uploadedArea;

  @NonNull
  public final TextView uploadedAttachData;

  @NonNull
  public final TextView uploadedAttachFile;

  @NonNull
  public final TextView uploadedAttachFileData;

  @NonNull
  public final TextView uploadedBuildingDe;

  @NonNull
  public final TextView uploadedBuildings;

  @NonNull
  public final TextView uploadedCheckCommunity;

  @NonNull
  public final TextView uploadedCheckDe;

  @NonNull
  public final TextView uploadedCheckSample;

  @NonNull
  public final TextView uploadedCommunityDe;

  @NonNull
  public final TextView uploadedCoordinates;

  @NonNull
  public final TextView uploadedDe;

  @NonNull
  public final TextView uploadedLatLng;

  @NonNull
  public final TextView uploadedSample;

  @NonNull
  public final TextView uploadedTake;

  @NonNull
  public final TextView uploadedTib;

  /**
   * Stores each argument unchanged. Most parameters share the type TextView, so two swapped
   * arguments in the call still compile but attach the wrong views. The call in bind must keep
   * exactly this order.
   */
  private FragmentUploadDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkLayout, @NonNull LinearLayout communityLayout,
      @NonNull LinearLayout deLayout, @NonNull LinearLayout fileLayout,
      @NonNull LinearLayout root, @NonNull LinearLayout progressCheckLayout,
      @NonNull LinearLayout progressCommunityLayout, @NonNull LinearLayout progressDeLayout,
      @NonNull LinearLayout progressFileLayout, @NonNull TextView progressText,
      @NonNull ImageButton rotateButton, @NonNull RelativeLayout startButton,
      @NonNull TextView unUploadArea, @NonNull TextView unUploadAttachData,
      @NonNull TextView unUploadAttachFileData, @NonNull TextView unUploadBuildingDe,
      @NonNull TextView unUploadCheckCommunity, @NonNull TextView unUploadCheckDe,
      @NonNull TextView unUploadCoordinates, @NonNull TextView unUploadDe,
      @NonNull TextView unUploadLatLng, @NonNull TextView unUploadSample,
      @NonNull TextView unUploadTake, @NonNull TextView unUploadTib,
      @NonNull TextView unUploadedAttachFile, @NonNull TextView unUploadedBuildings,
      @NonNull TextView unUploadedCheckSample, @NonNull TextView unUploadedCommunityDe,
      @NonNull TextView uploadError, @NonNull TextView uploadMsg, @NonNull TextView uploadedArea,
      @NonNull TextView uploadedAttachData, @NonNull TextView uploadedAttachFile,
      @NonNull TextView uploadedAttachFileData, @NonNull TextView uploadedBuildingDe,
      @NonNull TextView uploadedBuildings, @NonNull TextView uploadedCheckCommunity,
      @NonNull TextView uploadedCheckDe, @NonNull TextView uploadedCheckSample,
      @NonNull TextView uploadedCommunityDe, @NonNull TextView uploadedCoordinates,
      @NonNull TextView uploadedDe, @NonNull TextView uploadedLatLng,
      @NonNull TextView uploadedSample, @NonNull TextView uploadedTake,
      @NonNull TextView uploadedTib) {
    this.rootView = rootView;
    this.checkLayout = checkLayout;
    this.communityLayout = communityLayout;
    this.deLayout = deLayout;
    this.fileLayout = fileLayout;
    this.root = root;
    this.progressCheckLayout = progressCheckLayout;
    this.progressCommunityLayout = progressCommunityLayout;
    this.progressDeLayout = progressDeLayout;
    this.progressFileLayout = progressFileLayout;
    this.progressText = progressText;
    this.rotateButton = rotateButton;
    this.startButton = startButton;
    this.unUploadArea = unUploadArea;
    this.unUploadAttachData = unUploadAttachData;
    this.unUploadAttachFileData = unUploadAttachFileData;
    this.unUploadBuildingDe = unUploadBuildingDe;
    this.unUploadCheckCommunity = unUploadCheckCommunity;
    this.unUploadCheckDe = unUploadCheckDe;
    this.unUploadCoordinates = unUploadCoordinates;
    this.unUploadDe = unUploadDe;
    this.unUploadLatLng = unUploadLatLng;
    this.unUploadSample = unUploadSample;
    this.unUploadTake = unUploadTake;
    this.unUploadTib = unUploadTib;
    this.unUploadedAttachFile = unUploadedAttachFile;
    this.unUploadedBuildings = unUploadedBuildings;
    this.unUploadedCheckSample = unUploadedCheckSample;
    this.unUploadedCommunityDe = unUploadedCommunityDe;
    this.uploadError = uploadError;
    this.uploadMsg = uploadMsg;
    this.uploadedArea = uploadedArea;
    this.uploadedAttachData = uploadedAttachData;
    this.uploadedAttachFile = uploadedAttachFile;
    this.uploadedAttachFileData = uploadedAttachFileData;
    this.uploadedBuildingDe = uploadedBuildingDe;
    this.uploadedBuildings = uploadedBuildings;
    this.uploadedCheckCommunity = uploadedCheckCommunity;
    this.uploadedCheckDe = uploadedCheckDe;
    this.uploadedCheckSample = uploadedCheckSample;
    this.uploadedCommunityDe = uploadedCommunityDe;
    this.uploadedCoordinates = uploadedCoordinates;
    this.uploadedDe = uploadedDe;
    this.uploadedLatLng = uploadedLatLng;
    this.uploadedSample = uploadedSample;
    this.uploadedTake = uploadedTake;
    this.uploadedTib = uploadedTib;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_upload_data and binds it in one step. When attachToParent is true, parent
   * must be non-null, because addView is called on it directly. When it is false, the view is
   * returned detached and the caller adds it.
   */
  @NonNull
  public static FragmentUploadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_upload_data, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already a child of parent even if bind then throws.
      parent.addView(root);
    }
    // bind either returns a complete binding or throws NullPointerException naming the first
    // missing ID; inflate does not catch it.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains every required ID. Lookups run top to bottom,
   * and the first one that returns null ends the search.
   */
  @NonNull
  public static FragmentUploadDataBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, when a break fires, the ID of the failed lookup
    // is still in scope for the error message.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and lands on the throw
    // below.
    missingId: {
      id = R.id.linCheck;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // ID. Its generic result is cast at this assignment, so a view of another type throws
      // ClassCastException here instead of taking the break.
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.linCommunity;
      LinearLayout communityLayout = ViewBindings.findChildViewById(rootView, id);
      if (communityLayout == null) {
        break missingId;
      }

      id = R.id.linDe;
      LinearLayout deLayout = ViewBindings.findChildViewById(rootView, id);
      if (deLayout == null) {
        break missingId;
      }

      id = R.id.linFile;
      LinearLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      // Comes after the first four lookups, so a missing linCheck is reported as a missing view
      // before a rootView of the wrong type can cause ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.pLinCheck;
      LinearLayout progressCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressCheckLayout == null) {
        break missingId;
      }

      id = R.id.pLinCommunity;
      LinearLayout progressCommunityLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressCommunityLayout == null) {
        break missingId;
      }

      id = R.id.pLinDe;
      LinearLayout progressDeLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressDeLayout == null) {
        break missingId;
      }

      id = R.id.pLinFile;
      LinearLayout progressFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressFileLayout == null) {
        break missingId;
      }

      id = R.id.progressNum;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.roate_btn;
      ImageButton rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.startBtn;
      RelativeLayout startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // If both unUploadArea and uploadMsg are absent, the break here fires first and the message
      // names only unUploadArea.
      id = R.id.unUploadArea;
      TextView unUploadArea = ViewBindings.findChildViewById(rootView, id);
      if (unUploadArea == null) {
        break missingId;
      }

      id = R.id.unUploadAttachData;
      TextView unUploadAttachData = ViewBindings.findChildViewById(rootView, id);
      if (unUploadAttachData == null) {
        break missingId;
      }

      id = R.id.unUploadAttachFileData;
      TextView unUploadAttachFileData = ViewBindings.findChildViewById(rootView, id);
      if (unUploadAttachFileData == null) {
        break missingId;
      }

      id = R.id.unUploadBuildingDe;
      TextView unUploadBuildingDe = ViewBindings.findChildViewById(rootView, id);
      if (unUploadBuildingDe == null) {
        break missingId;
      }

      id = R.id.unUploadCheckCommunity;
      TextView unUploadCheckCommunity = ViewBindings.findChildViewById(rootView, id);
      if (unUploadCheckCommunity == null) {
        break missingId;
      }

      id = R.id.unUploadCheckDe;
      TextView unUploadCheckDe = ViewBindings.findChildViewById(rootView, id);
      if (unUploadCheckDe == null) {
        break missingId;
      }

      id = R.id.unUploadCoordinates;
      TextView unUploadCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (unUploadCoordinates == null) {
        break missingId;
      }

      id = R.id.unUploadDe;
      TextView unUploadDe = ViewBindings.findChildViewById(rootView, id);
      if (unUploadDe == null) {
        break missingId;
      }

      id = R.id.unUploadLatLng;
      TextView unUploadLatLng = ViewBindings.findChildViewById(rootView, id);
      if (unUploadLatLng == null) {
        break missingId;
      }

      id = R.id.unUploadSample;
      TextView unUploadSample = ViewBindings.findChildViewById(rootView, id);
      if (unUploadSample == null) {
        break missingId;
      }

      id = R.id.unUploadTake;
      TextView unUploadTake = ViewBindings.findChildViewById(rootView, id);
      if (unUploadTake == null) {
        break missingId;
      }

      id = R.id.unUploadTib;
      TextView unUploadTib = ViewBindings.findChildViewById(rootView, id);
      if (unUploadTib == null) {
        break missingId;
      }

      id = R.id.unUploadedAttachFile;
      TextView unUploadedAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (unUploadedAttachFile == null) {
        break missingId;
      }

      id = R.id.unUploadedBuildings;
      TextView unUploadedBuildings = ViewBindings.findChildViewById(rootView, id);
      if (unUploadedBuildings == null) {
        break missingId;
      }

      id = R.id.unUploadedCheckSample;
      TextView unUploadedCheckSample = ViewBindings.findChildViewById(rootView, id);
      if (unUploadedCheckSample == null) {
        break missingId;
      }

      id = R.id.unUploadedCommunityDe;
      TextView unUploadedCommunityDe = ViewBindings.findChildViewById(rootView, id);
      if (unUploadedCommunityDe == null) {
        break missingId;
      }

      id = R.id.uploadError;
      TextView uploadError = ViewBindings.findChildViewById(rootView, id);
      if (uploadError == null) {
        break missingId;
      }

      id = R.id.uploadMsg;
      TextView uploadMsg = ViewBindings.findChildViewById(rootView, id);
      if (uploadMsg == null) {
        break missingId;
      }

      id = R.id.uploadedArea;
      TextView uploadedArea = ViewBindings.findChildViewById(rootView, id);
      if (uploadedArea == null) {
        break missingId;
      }

      id = R.id.uploadedAttachData;
      TextView uploadedAttachData = ViewBindings.findChildViewById(rootView, id);
      if (uploadedAttachData == null) {
        break missingId;
      }

      id = R.id.uploadedAttachFile;
      TextView uploadedAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadedAttachFile == null) {
        break missingId;
      }

      id = R.id.uploadedAttachFileData;
      TextView uploadedAttachFileData = ViewBindings.findChildViewById(rootView, id);
      if (uploadedAttachFileData == null) {
        break missingId;
      }

      id = R.id.uploadedBuildingDe;
      TextView uploadedBuildingDe = ViewBindings.findChildViewById(rootView, id);
      if (uploadedBuildingDe == null) {
        break missingId;
      }

      id = R.id.uploadedBuildings;
      TextView uploadedBuildings = ViewBindings.findChildViewById(rootView, id);
      if (uploadedBuildings == null) {
        break missingId;
      }

      id = R.id.uploadedCheckCommunity;
      TextView uploadedCheckCommunity = ViewBindings.findChildViewById(rootView, id);
      if (uploadedCheckCommunity == null) {
        break missingId;
      }

      id = R.id.uploadedCheckDe;
      TextView uploadedCheckDe = ViewBindings.findChildViewById(rootView, id);
      if (uploadedCheckDe == null) {
        break missingId;
      }

      id = R.id.uploadedCheckSample;
      TextView uploadedCheckSample = ViewBindings.findChildViewById(rootView, id);
      if (uploadedCheckSample == null) {
        break missingId;
      }

      id = R.id.uploadedCommunityDe;
      TextView uploadedCommunityDe = ViewBindings.findChildViewById(rootView, id);
      if (uploadedCommunityDe == null) {
        break missingId;
      }

      id = R.id.uploadedCoordinates;
      TextView uploadedCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (uploadedCoordinates == null) {
        break missingId;
      }

      id = R.id.uploadedDe;
      TextView uploadedDe = ViewBindings.findChildViewById(rootView, id);
      if (uploadedDe == null) {
        break missingId;
      }

      id = R.id.uploadedLatLng;
      TextView uploadedLatLng = ViewBindings.findChildViewById(rootView, id);
      if (uploadedLatLng == null) {
        break missingId;
      }

      id = R.id.uploadedSample;
      TextView uploadedSample = ViewBindings.findChildViewById(rootView, id);
      if (uploadedSample == null) {
        break missingId;
      }

      id = R.id.uploadedTake;
      TextView uploadedTake = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTake == null) {
        break missingId;
      }

      // Last lookup: control reaches the return only when this one and every earlier one
      // succeeded.
      id = R.id.uploadedTib;
      TextView uploadedTib = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTib == null) {
        break missingId;
      }

      // The cast root goes in twice, as rootView and as root. The arguments follow the
      // constructor's parameter order one for one.
      return new FragmentUploadDataBinding(root, checkLayout, communityLayout,
          deLayout, fileLayout, root, progressCheckLayout,
          progressCommunityLayout, progressDeLayout, progressFileLayout, progressText, rotateButton,
          startButton, unUploadArea, unUploadAttachData, unUploadAttachFileData, unUploadBuildingDe,
          unUploadCheckCommunity, unUploadCheckDe, unUploadCoordinates, unUploadDe, unUploadLatLng,
          unUploadSample, unUploadTake, unUploadTib, unUploadedAttachFile, unUploadedBuildings,
          unUploadedCheckSample, unUploadedCommunityDe, uploadError, uploadMsg, uploadedArea,
          uploadedAttachData, uploadedAttachFile, uploadedAttachFileData, uploadedBuildingDe,
          uploadedBuildings, uploadedCheckCommunity, uploadedCheckDe, uploadedCheckSample,
          uploadedCommunityDe, uploadedCoordinates, uploadedDe, uploadedLatLng, uploadedSample,
          uploadedTake, uploadedTib);
    }
    // Reached only via break, with id holding the first ID not found; later IDs are never checked.
    // getResourceName gives a full name such as "com.norbetec.capi:id/uploadMsg".
    String missingId = rootView.getResources().getResourceName(id);
    // If uploadMsg is the first ID not found, the message reads "Missing required view with ID:
    // com.norbetec.capi:id/uploadMsg". The exception is unchecked, so it reaches callers of
    // inflate or bind unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
