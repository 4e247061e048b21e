package com.telnotix;

public final class R {
  public static final class anim {
    public static int slide_in_from_bottom=0x7f040015;
    public static int slide_in_from_top=0x7f040016;
    public static int slide_out_to_bottom=0x7f040017;
    public static int slide_out_to_top=0x7f040018;
  }
  public static final class attr {
    public static int animate=0x7f0100f4;
    public static int bgcolor=0x7f0100ee;
    public static int borderWidth=0x7f0100ef;
    public static int border_color=0x7f0100d0;
    public static int border_width=0x7f0100cf;
    /** Dimension of the corner's radius
     */
    public static int corner_radius=0x7f0100ce;
    public static int drag_edge=0x7f0100e6;
    public static int interval=0x7f0100ed;
    public static int linecolor=0x7f0100ec;
    public static int mutate_background=0x7f0100d1;
    public static int oval=0x7f0100d2;
    public static int offBorderColor=0x7f0100f0;
    public static int offColor=0x7f0100f1;
    public static int onColor=0x7f0100f2;
    public static int ptrAdapterViewBackground=0x7f0100e3;
    public static int ptrAnimationStyle=0x7f0100df;
    public static int ptrDrawable=0x7f0100d9;
    public static int ptrDrawableBottom=0x7f0100e5;
    public static int ptrDrawableEnd=0x7f0100db;
    public static int ptrDrawableStart=0x7f0100da;
    public static int ptrDrawableTop=0x7f0100e4;
    public static int ptrHeaderBackground=0x7f0100d4;
    public static int ptrHeaderSubTextColor=0x7f0100d6;
    public static int ptrHeaderTextAppearance=0x7f0100dd;
    public static int ptrHeaderTextColor=0x7f0100d5;
    public static int ptrListViewExtrasEnabled=0x7f0100e1;
    public static int ptrMode=0x7f0100d7;
    public static int ptrOverScroll=0x7f0100dc;
    public static int ptrRefreshableViewBackground=0x7f0100d3;
    public static int ptrRotateDrawableWhilePulling=0x7f0100e2;
    public static int ptrScrollingWhileRefreshingEnabled=0x7f0100e0;
    public static int ptrShowIndicator=0x7f0100d8;
    public static int ptrSubHeaderTextAppearance=0x7f0100de;
    public static int spotColor=0x7f0100f3;
    public static int show_mode=0x7f0100e7;
    public static int xylinecolor=0x7f0100e8;
    public static int xylinewidth=0x7f0100e9;
    public static int xytextcolor=0x7f0100ea;
    public static int xytextsize=0x7f0100eb;
  }
  public static final class color {
    public static int bg=0x7f080047;
    public static int bg3=0x7f08004b;
    public static int bg4=0x7f08004c;
    public static int bg5=0x7f08004d;
    public static int black=0x7f08003f;
    public static int blue=0x7f080041;
    public static int dark=0x7f080045;
    public static int green=0x7f080040;
    public static int grey=0x7f08003c;
    public static int h_line_color=0x7f08004f;
    public static int l_line_color1=0x7f080048;
    public static int l_line_color2=0x7f080049;
    public static int light=0x7f080046;
    public static int red=0x7f08003e;
    public static int t4c4c4c=0x7f080052;
    public static int tFFF0F5F3=0x7f080051;
    public static int text_white_shadow_color=0x7f08003a;
    public static int title_bg=0x7f080043;
    public static int title_color=0x7f080044;
    public static int tools_box_bg=0x7f08003d;
    public static int white=0x7f08003b;
    public static int x_line_color=0x7f080050;
    public static int y_text_color=0x7f08004a;
    public static int yellow=0x7f080042;
    public static int z_line_color=0x7f08004e;
  }
  public static final class dimen {
    public static int activity_horizontal_margin=0x7f09004b;
    public static int activity_vertical_margin=0x7f09004c;
    public static int header_footer_left_right_padding=0x7f090050;
    public static int header_footer_top_bottom_padding=0x7f090051;
    /** Corner radius for the indicator
     */
    public static int indicator_corner_radius=0x7f09004e;
    /** Internal padding for the Indicator
     */
    public static int indicator_internal_padding=0x7f09004f;
    /** Padding for the Indicator
     */
    public static int indicator_right_padding=0x7f09004d;
  }
  public static final class drawable {
    public static int arrow_down=0x7f020048;
    public static int default_ptr_flip=0x7f02011e;
    public static int default_ptr_rotate=0x7f02011f;
    public static int indicator_arrow=0x7f020170;
    public static int indicator_bg_bottom=0x7f020171;
    public static int indicator_bg_top=0x7f020172;
    public static int location_marker=0x7f02017e;
    public static int progress_drawable_large=0x7f020192;
    public static int progress_loading4=0x7f020193;
    public static int xlistview_arrow=0x7f0201c3;
  }
  public static final class id {
    public static int both=0x7f0b0032;
    public static int bottom=0x7f0b003b;
    public static int disabled=0x7f0b0033;
    public static int fl_inner=0x7f0b0263;
    public static int flip=0x7f0b0039;
    public static int gridview=0x7f0b0009;
    public static int lay_down=0x7f0b003f;
    public static int left=0x7f0b003c;
    public static int manualOnly=0x7f0b0034;
    public static int pullDownFromTop=0x7f0b0035;
    public static int pullFromEnd=0x7f0b0036;
    public static int pullFromStart=0x7f0b0037;
    public static int pullUpFromBottom=0x7f0b0038;
    public static int pull_out=0x7f0b0040;
    public static int pull_to_refresh_image=0x7f0b0264;
    public static int pull_to_refresh_progress=0x7f0b0265;
    public static int pull_to_refresh_sub_text=0x7f0b0267;
    public static int pull_to_refresh_text=0x7f0b0266;
    public static int right=0x7f0b003d;
    public static int rotate=0x7f0b003a;
    public static int scrollview=0x7f0b000b;
    public static int top=0x7f0b003e;
    public static int webview=0x7f0b000a;
    public static int xlistview_footer_content=0x7f0b027c;
    public static int xlistview_footer_hint_textview=0x7f0b027e;
    public static int xlistview_footer_progressbar=0x7f0b027d;
    public static int xlistview_header_arrow=0x7f0b0283;
    public static int xlistview_header_content=0x7f0b027f;
    public static int xlistview_header_hint_textview=0x7f0b0281;
    public static int xlistview_header_progressbar=0x7f0b0284;
    public static int xlistview_header_text=0x7f0b0280;
    public static int xlistview_header_time=0x7f0b0282;
  }
  public static final class layout {
    public static int pull_to_refresh_header_horizontal=0x7f03009b;
    public static int pull_to_refresh_header_vertical=0x7f03009c;
    public static int xlistview_footer=0x7f0300a9;
    public static int xlistview_header=0x7f0300aa;
  }
  public static final class string {
    public static int action_settings=0x7f0c001d;
    public static int app_name=0x7f0c001c;
    public static int hello_world=0x7f0c001e;
    public static int pull_to_refresh_from_bottom_pull_label=0x7f0c0019;
    public static int pull_to_refresh_from_bottom_refreshing_label=0x7f0c001b;
    public static int pull_to_refresh_from_bottom_release_label=0x7f0c001a;
    public static int pull_to_refresh_pull_label=0x7f0c0015;
    public static int pull_to_refresh_pullup_label=0x7f0c0014;
    public static int pull_to_refresh_refreshing_label=0x7f0c0018;
    public static int pull_to_refresh_release_label=0x7f0c0016;
    public static int pull_to_refresh_releaseup_label=0x7f0c0017;
    public static int xlistview_footer_hint_normal=0x7f0c0023;
    public static int xlistview_footer_hint_ready=0x7f0c0024;
    public static int xlistview_header_hint_loading=0x7f0c0021;
    public static int xlistview_header_hint_normal=0x7f0c001f;
    public static int xlistview_header_hint_ready=0x7f0c0020;
    public static int xlistview_header_last_time=0x7f0c0022;
  }
  public static final class style {
    public static int AppBaseTheme=0x7f0d0131;
  }
  public static final class styleable {
    /** Attributes that can be used with a LineChar.
       @see #LineChar_bgcolor
       @see #LineChar_interval
       @see #LineChar_linecolor
       @see #LineChar_xylinecolor
       @see #LineChar_xylinewidth
       @see #LineChar_xytextcolor
       @see #LineChar_xytextsize
     */
    public static final int[] LineChar={
      0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb,
      0x7f0100ec, 0x7f0100ed, 0x7f0100ee
    };
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#bgcolor}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_bgcolor = 6;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#interval}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_interval = 5;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#linecolor}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_linecolor = 4;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#xylinecolor}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_xylinecolor = 0;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#xylinewidth}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_xylinewidth = 1;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#xytextcolor}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_xytextcolor = 2;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#xytextsize}
      attribute's value can be found in the {@link #LineChar} array.
    */
    public static int LineChar_xytextsize = 3;
    /** Attributes that can be used with a PullToRefresh.
       @see #PullToRefresh_ptrAdapterViewBackground
       @see #PullToRefresh_ptrAnimationStyle
       @see #PullToRefresh_ptrDrawable
       @see #PullToRefresh_ptrDrawableBottom
       @see #PullToRefresh_ptrDrawableEnd
       @see #PullToRefresh_ptrDrawableStart
       @see #PullToRefresh_ptrDrawableTop
       @see #PullToRefresh_ptrHeaderBackground
       @see #PullToRefresh_ptrHeaderSubTextColor
       @see #PullToRefresh_ptrHeaderTextAppearance
       @see #PullToRefresh_ptrHeaderTextColor
       @see #PullToRefresh_ptrListViewExtrasEnabled
       @see #PullToRefresh_ptrMode
       @see #PullToRefresh_ptrOverScroll
       @see #PullToRefresh_ptrRefreshableViewBackground
       @see #PullToRefresh_ptrRotateDrawableWhilePulling
       @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
       @see #PullToRefresh_ptrShowIndicator
       @see #PullToRefresh_ptrSubHeaderTextAppearance
     */
    public static final int[] PullToRefresh={
      0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6,
      0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da,
      0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de,
      0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2,
      0x7f0100e3, 0x7f0100e4, 0x7f0100e5
    };
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrAdapterViewBackground}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrAdapterViewBackground = 16;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrAnimationStyle}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrAnimationStyle = 12;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrDrawable}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrDrawable = 6;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrDrawableBottom}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrDrawableBottom = 18;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrDrawableEnd}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrDrawableEnd = 8;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrDrawableStart}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrDrawableStart = 7;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrDrawableTop}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrDrawableTop = 17;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrHeaderBackground}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrHeaderBackground = 1;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrHeaderSubTextColor}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrHeaderSubTextColor = 3;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrHeaderTextAppearance}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrHeaderTextAppearance = 10;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrHeaderTextColor}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrHeaderTextColor = 2;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrListViewExtrasEnabled}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrListViewExtrasEnabled = 14;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrMode}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrMode = 4;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrOverScroll}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrOverScroll = 9;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrRefreshableViewBackground}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrRefreshableViewBackground = 0;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrRotateDrawableWhilePulling}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrScrollingWhileRefreshingEnabled}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrShowIndicator}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrShowIndicator = 5;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#ptrSubHeaderTextAppearance}
      attribute's value can be found in the {@link #PullToRefresh} array.
    */
    public static int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    /** Attributes that can be used with a RoundedImageView.
       @see #RoundedImageView_android_scaleType
       @see #RoundedImageView_border_color
       @see #RoundedImageView_border_width
       @see #RoundedImageView_corner_radius
       @see #RoundedImageView_mutate_background
       @see #RoundedImageView_oval
     */
    public static final int[] RoundedImageView={
      0x0101011d, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0,
      0x7f0100d1, 0x7f0100d2
    };
    /**
      <p>This symbol is the offset where the {@link android.R.attr#scaleType}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_android_scaleType = 0;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#border_color}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_border_color = 3;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#border_width}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_border_width = 2;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#corner_radius}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_corner_radius = 1;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#mutate_background}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_mutate_background = 4;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#oval}
      attribute's value can be found in the {@link #RoundedImageView} array.
    */
    public static int RoundedImageView_oval = 5;
    /** Attributes that can be used with a SwipeLayout.
       @see #SwipeLayout_drag_edge
       @see #SwipeLayout_show_mode
     */
    public static final int[] SwipeLayout={
      0x7f0100e6, 0x7f0100e7
    };
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#drag_edge}
      attribute's value can be found in the {@link #SwipeLayout} array.
    */
    public static int SwipeLayout_drag_edge = 0;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#show_mode}
      attribute's value can be found in the {@link #SwipeLayout} array.
    */
    public static int SwipeLayout_show_mode = 1;
    /** Attributes that can be used with a ToggleButton.
       @see #ToggleButton_animate
       @see #ToggleButton_borderWidth
       @see #ToggleButton_offBorderColor
       @see #ToggleButton_offColor
       @see #ToggleButton_onColor
       @see #ToggleButton_spotColor
     */
    public static final int[] ToggleButton={
      0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
      0x7f0100f3, 0x7f0100f4
    };
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#animate}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_animate = 5;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#borderWidth}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_borderWidth = 0;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#offBorderColor}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_offBorderColor = 1;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#offColor}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_offColor = 2;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#onColor}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_onColor = 3;
    /**
      <p>This symbol is the offset where the {@link com.telnotix.R.attr#spotColor}
      attribute's value can be found in the {@link #ToggleButton} array.
    */
    public static int ToggleButton_spotColor = 4;
  }
}
