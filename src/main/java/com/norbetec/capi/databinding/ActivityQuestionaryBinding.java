/*
 * Holds typed references to the views of the activity_questionary layout so that callers do not
 * need to look each one up. Both inflate overloads build the layout and pass its root to bind.
 * bind finds each required child by ID in a fixed order and, once all are found, hands them to the
 * private constructor. The first ID that finds nothing stops the work with a NullPointerException
 * naming that ID. The root must be a RelativeLayout, and the ll field is that same root object
 * rather than a separate child. Every field is final and set once, so the binding reflects the
 * view tree as it was when bind ran.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.MyListView;
import com.norbetec.capi.ui.guide.UserGuideView;
import com.norbetec.capi.ui.sliding.SlidingLayout;
import com.norbetec.capi.ui.sliding.SlidingScrollview;

public final class ActivityQuestionaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from R.id.allocate, so the field name and the resource ID differ.
   */
  @NonNull
  public final TextView allocateView;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final LinearLayout btnPrevious;

  @NonNull
  public final ImageView closeAi;

  /**
   * Not looked up by ID: bind fills it with the root itself cast to RelativeLayout, so ll and
   * getRoot() are the same object.
   */
  @NonNull
  public final RelativeLayout ll;

  @NonNull
  public final ImageView dragAi;

  @NonNull
  public final FrameLayout fragmentAi;

  @NonNull
  public final FrameLayout fragmentChat;

  @NonNull
  public final UserGuideView guideView;

  @NonNull
  public final ImageView imgOverview;

  @NonNull
  public final LinearLayout linBack;

  @NonNull
  public final LinearLayout linPage;

  @NonNull
  public final LinearLayout llMain1;

  @NonNull
  public final LinearLayout llMain2;

  @NonNull
  public final RelativeLayout reAi;

  /**
   * Filled from R.id.scollview (and scrollView2 from R.id.scollview2); the field and ID spellings
   * differ, so renaming one does not rename the other.
   */
  @NonNull
  public final SlidingScrollview scrollView;

  @NonNull
  public final SlidingScrollview scrollView2;

  @NonNull
  public final TextView sidStr;

  @NonNull
  public final SlidingLayout slidingLayout;

  @NonNull
  public final SlidingLayout slidingLayout2;

  @NonNull
  public final TextView stopTranslate;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtPage;

  @NonNull
  public final LinearLayout linTree;

  @NonNull
  public final SearchView svQuestion;

  @NonNull
  public final MyListView lvSearch;

  @NonNull
  public final LinearLayout treeLl;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; no null checks are repeated here.
   */
  private ActivityQuestionaryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allocateView, @NonNull LinearLayout bottomPanel,
      @NonNull LinearLayout btnNext, @NonNull LinearLayout btnPrevious,
      @NonNull ImageView closeAi, @NonNull RelativeLayout ll, @NonNull ImageView dragAi,
      @NonNull FrameLayout fragmentAi, @NonNull FrameLayout fragmentChat,
      @NonNull UserGuideView guideView, @NonNull ImageView imgOverview,
      @NonNull LinearLayout linBack, @NonNull LinearLayout linPage, @NonNull LinearLayout llMain1,
      @NonNull LinearLayout llMain2, @NonNull RelativeLayout reAi,
      @NonNull SlidingScrollview scrollView, @NonNull SlidingScrollview scrollView2,
      @NonNull TextView sidStr, @NonNull SlidingLayout slidingLayout,
      @NonNull SlidingLayout slidingLayout2, @NonNull TextView stopTranslate,
      @NonNull RelativeLayout title, @NonNull TextView tvTitle, @NonNull TextView txtPage,
      @NonNull LinearLayout linTree, @NonNull SearchView svQuestion, @NonNull MyListView lvSearch,
      @NonNull LinearLayout treeLl) {
    this.rootView = rootView;
    this.allocateView = allocateView;
    this.bottomPanel = bottomPanel;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.closeAi = closeAi;
    this.ll = ll;
    this.dragAi = dragAi;
    this.fragmentAi = fragmentAi;
    this.fragmentChat = fragmentChat;
    this.guideView = guideView;
    this.imgOverview = imgOverview;
    this.linBack = linBack;
    this.linPage = linPage;
    this.llMain1 = llMain1;
    this.llMain2 = llMain2;
    this.reAi = reAi;
    this.scrollView = scrollView;
    this.scrollView2 = scrollView2;
    this.sidStr = sidStr;
    this.slidingLayout = slidingLayout;
    this.slidingLayout2 = slidingLayout2;
    this.stopTranslate = stopTranslate;
    this.title = title;
    this.tvTitle = tvTitle;
    this.txtPage = txtPage;
    this.linTree = linTree;
    this.svQuestion = svQuestion;
    this.lvSearch = lvSearch;
    this.treeLl = treeLl;
  }

  /**
   * Returns the RelativeLayout that was passed to bind, which is the view to attach or show.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent layout params until
   * it is added somewhere.
   */
  @NonNull
  public static ActivityQuestionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false even when the caller asks to attach, then adds the root
   * itself; parent is still passed so the inflater can build layout params from it. When
   * attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityQuestionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_questionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after addView has already run, so the root may stay
    // attached to parent.
    return bind(root);
  }

  /**
   * Checks required views one by one in the order written; the first lookup that returns null ends
   * the search, so only one ID is reported even if several are absent. Example: if bottom_panel
   * and btn_next are both missing, the message names bottom_panel.
   */
  @NonNull
  public static ActivityQuestionaryBinding bind(@NonNull View rootView) {
    // Always holds the last ID tried, which is what the error path after the labeled block reads.
    int id;
    // break missingId jumps past the return to the error path; the block cannot end normally
    // because its last statement is a return.
    missingId: {
      id = R.id.allocate;
      // findChildViewById returns null when nothing with this ID is found under the root. The
      // result is assigned to TextView without an explicit cast, so a view of another type with
      // this ID fails here with ClassCastException instead.
      TextView allocateView = ViewBindings.findChildViewById(rootView, id);
      if (allocateView == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      LinearLayout btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.close_ai;
      ImageView closeAi = ViewBindings.findChildViewById(rootView, id);
      if (closeAi == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is cast, so a root that is not a
      // RelativeLayout throws ClassCastException at this point rather than the missing-view error.
      RelativeLayout ll = (RelativeLayout) rootView;

      id = R.id.drag_ai;
      ImageView dragAi = ViewBindings.findChildViewById(rootView, id);
      if (dragAi == null) {
        break missingId;
      }

      id = R.id.fragment_ai;
      FrameLayout fragmentAi = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAi == null) {
        break missingId;
      }

      id = R.id.fragment_chat;
      FrameLayout fragmentChat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChat == null) {
        break missingId;
      }

      id = R.id.guideView;
      UserGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.img_overview;
      ImageView imgOverview = ViewBindings.findChildViewById(rootView, id);
      if (imgOverview == null) {
        break missingId;
      }

      id = R.id.linBack;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.lin_page;
      LinearLayout linPage = ViewBindings.findChildViewById(rootView, id);
      if (linPage == null) {
        break missingId;
      }

      id = R.id.ll_main1;
      LinearLayout llMain1 = ViewBindings.findChildViewById(rootView, id);
      if (llMain1 == null) {
        break missingId;
      }

      id = R.id.ll_main2;
      LinearLayout llMain2 = ViewBindings.findChildViewById(rootView, id);
      if (llMain2 == null) {
        break missingId;
      }

      id = R.id.re_ai;
      RelativeLayout reAi = ViewBindings.findChildViewById(rootView, id);
      if (reAi == null) {
        break missingId;
      }

      id = R.id.scollview;
      SlidingScrollview scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scollview2;
      SlidingScrollview scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.sidStr;
      TextView sidStr = ViewBindings.findChildViewById(rootView, id);
      if (sidStr == null) {
        break missingId;
      }

      id = R.id.slidinglayout;
      SlidingLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.slidinglayout2;
      SlidingLayout slidingLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout2 == null) {
        break missingId;
      }

      id = R.id.stopTranslate;
      TextView stopTranslate = ViewBindings.findChildViewById(rootView, id);
      if (stopTranslate == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt_page;
      TextView txtPage = ViewBindings.findChildViewById(rootView, id);
      if (txtPage == null) {
        break missingId;
      }

      id = R.id.lin_tree;
      LinearLayout linTree = ViewBindings.findChildViewById(rootView, id);
      if (linTree == null) {
        break missingId;
      }

      id = R.id.sv_question;
      SearchView svQuestion = ViewBindings.findChildViewById(rootView, id);
      if (svQuestion == null) {
        break missingId;
      }

      id = R.id.lv_search;
      MyListView lvSearch = ViewBindings.findChildViewById(rootView, id);
      if (lvSearch == null) {
        break missingId;
      }

      id = R.id.tree_ll;
      LinearLayout treeLl = ViewBindings.findChildViewById(rootView, id);
      if (treeLl == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; that cast already succeeded for ll above,
      // so it cannot fail here.
      return new ActivityQuestionaryBinding((RelativeLayout) rootView, allocateView, bottomPanel,
          btnNext, btnPrevious, closeAi, ll, dragAi, fragmentAi, fragmentChat, guideView,
          imgOverview, linBack, linPage, llMain1, llMain2, reAi, scrollView, scrollView2, sidStr,
          slidingLayout, slidingLayout2, stopTranslate, title, tvTitle, txtPage, linTree, svQuestion,
          lvSearch, treeLl);
    }
    // getResourceName turns the int ID into its package:type/name form for the message, and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the ID name makes a layout without a required view fail when the binding
    // is built rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
