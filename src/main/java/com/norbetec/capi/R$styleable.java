/*
 * Maps each custom view's group of styleable attributes to an array of attribute resource ids.
 * Each group also has one index constant per attribute, giving that attribute's position in the
 * group's array. A view reading its XML attributes passes the array to obtainStyledAttributes. It
 * then reads each value from the returned TypedArray by the matching index constant, so every
 * index must stay equal to its attribute's position in the array.
 */
package com.norbetec.capi;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class R$styleable {
    /**
     * Thirteen ids, read by indices 0 through 12 below; for example srb_numStars at index 6
     * addresses the seventh entry.
     */
    public static int [] BaseRatingBar = {2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577};
    /**
     * Within each group the indices run from 0 without gaps, so adding or removing an attribute
     * shifts every index after it and the array must change in step.
     */
    public static int BaseRatingBar_srb_clearRatingEnabled = 0;
    public static int BaseRatingBar_srb_clickable = 1;
    public static int BaseRatingBar_srb_drawableEmpty = 2;
    public static int BaseRatingBar_srb_drawableFilled = 3;
    public static int BaseRatingBar_srb_isIndicator = 4;
    public static int BaseRatingBar_srb_minimumStars = 5;
    public static int BaseRatingBar_srb_numStars = 6;
    public static int BaseRatingBar_srb_rating = 7;
    public static int BaseRatingBar_srb_scrollable = 8;
    public static int BaseRatingBar_srb_starHeight = 9;
    public static int BaseRatingBar_srb_starPadding = 10;
    public static int BaseRatingBar_srb_starWidth = 11;
    public static int BaseRatingBar_srb_stepSize = 12;
    /**
     * Four ids; color, iron, text and text_size read slots 0 to 3.
     */
    public static int [] ChangeColorIronView = {2130968809, 2130969094, 2130969644, 2130969686};
    public static int ChangeColorIronView_color = 0;
    public static int ChangeColorIronView_iron = 1;
    public static int ChangeColorIronView_text = 2;
    public static int ChangeColorIronView_text_size = 3;
    /**
     * Six ids read by indices 0 to 5, from animateScaleType to scaleType.
     */
    public static int [] IntensifyImageView = {2130968633, 2130968987, 2130969286, 2130969297, 2130969503, 2130969509};
    public static int IntensifyImageView_animateScaleType = 0;
    public static int IntensifyImageView_firstDrawable = 1;
    public static int IntensifyImageView_maximumScale = 2;
    public static int IntensifyImageView_minimumScale = 3;
    public static int IntensifyImageView_scale = 4;
    public static int IntensifyImageView_scaleType = 5;
    /**
     * Single-entry group, so maxHeight is always read at index 0.
     */
    public static int [] MaxHeightRecyclerView = {2130969280};
    public static int MaxHeightRecyclerView_maxHeight = 0;
    /**
     * Four ids for colors, irons, text_sizes and texts, indices 0 to 3.
     */
    public static int [] MessageView = {2130968832, 2130969095, 2130969687, 2130969688};
    public static int MessageView_colors = 0;
    public static int MessageView_irons = 1;
    public static int MessageView_text_sizes = 2;
    public static int MessageView_texts = 3;
    /**
     * Twelve ids; the pstsDividerColor through pstsUnderlineHeight constants cover indices 0 to
     * 11.
     */
    public static int [] PagerSlidingTabStrip = {2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439};
    public static int PagerSlidingTabStrip_pstsDividerColor = 0;
    public static int PagerSlidingTabStrip_pstsDividerPadding = 1;
    public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;
    public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static int PagerSlidingTabStrip_pstsScrollOffset = 4;
    public static int PagerSlidingTabStrip_pstsShouldExpand = 5;
    public static int PagerSlidingTabStrip_pstsTabBackground = 6;
    public static int PagerSlidingTabStrip_pstsTabClickTextColor = 7;
    public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
    public static int PagerSlidingTabStrip_pstsTextAllCaps = 9;
    public static int PagerSlidingTabStrip_pstsUnderlineColor = 10;
    public static int PagerSlidingTabStrip_pstsUnderlineHeight = 11;
    /**
     * Five ids read by indices 0 to 4.
     */
    public static int [] RoundView = {2130968650, 2130968834, 2130969523, 2130969524, 2130969525};
    public static int RoundView_backgroundColor = 0;
    public static int RoundView_conerRadius = 1;
    public static int RoundView_shadowEndColor = 2;
    public static int RoundView_shadowSize = 3;
    public static int RoundView_shadowStartColor = 4;
    /**
     * Ten ids; the two capitalized names sit first at indices 0 and 1, ahead of the lowercase
     * ones.
     */
    public static int [] UserGuideView = {2130968577, 2130968578, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969247, 2130969713};
    public static int UserGuideView_HighlightViewStyle = 0;
    public static int UserGuideView_MaskBlurStyle = 1;
    public static int UserGuideView_indicator_arrow_down_center = 2;
    public static int UserGuideView_indicator_arrow_down_left = 3;
    public static int UserGuideView_indicator_arrow_down_right = 4;
    public static int UserGuideView_indicator_arrow_up_center = 5;
    public static int UserGuideView_indicator_arrow_up_left = 6;
    public static int UserGuideView_indicator_arrow_up_right = 7;
    public static int UserGuideView_maskColor = 8;
    public static int UserGuideView_tipView = 9;
    /**
     * Three border attributes at indices 0 to 2.
     */
    public static int [] roundedimageview = {2130968684, 2130968685, 2130968686};
    public static int roundedimageview_border_inside_color = 0;
    public static int roundedimageview_border_outside_color = 1;
    public static int roundedimageview_border_thickness = 2;

    private R$styleable() {
    }
}
