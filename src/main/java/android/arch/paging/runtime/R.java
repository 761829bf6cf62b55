package android.arch.paging.runtime;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771990;
        public static final int fastScrollEnabled = 2130772351;
        public static final int fastScrollHorizontalThumbDrawable = 2130772354;
        public static final int fastScrollHorizontalTrackDrawable = 2130772355;
        public static final int fastScrollVerticalThumbDrawable = 2130772352;
        public static final int fastScrollVerticalTrackDrawable = 2130772353;
        public static final int font = 2130772291;
        public static final int fontProviderAuthority = 2130772284;
        public static final int fontProviderCerts = 2130772287;
        public static final int fontProviderFetchStrategy = 2130772288;
        public static final int fontProviderFetchTimeout = 2130772289;
        public static final int fontProviderPackage = 2130772285;
        public static final int fontProviderQuery = 2130772286;
        public static final int fontStyle = 2130772290;
        public static final int fontWeight = 2130772292;
        public static final int keylines = 2130772258;
        public static final int layoutManager = 2130772347;
        public static final int layout_anchor = 2130772261;
        public static final int layout_anchorGravity = 2130772263;
        public static final int layout_behavior = 2130772260;
        public static final int layout_dodgeInsetEdges = 2130772265;
        public static final int layout_insetEdge = 2130772264;
        public static final int layout_keyline = 2130772262;
        public static final int reverseLayout = 2130772349;
        public static final int spanCount = 2130772348;
        public static final int stackFromEnd = 2130772350;
        public static final int statusBarBackground = 2130772259;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624062;
        public static final int ripple_material_light = 2131624078;
        public static final int secondary_text_default_material_light = 2131624080;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361917;
        public static final int compat_button_inset_vertical_material = 2131361918;
        public static final int compat_button_padding_horizontal_material = 2131361919;
        public static final int compat_button_padding_vertical_material = 2131361920;
        public static final int compat_control_corner_material = 2131361921;
        public static final int fastscroll_default_thickness = 2131361956;
        public static final int fastscroll_margin = 2131361957;
        public static final int fastscroll_minimum_range = 2131361958;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361967;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361968;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361969;
        public static final int notification_action_icon_size = 2131361972;
        public static final int notification_action_text_size = 2131361973;
        public static final int notification_big_circle_margin = 2131361974;
        public static final int notification_content_margin_start = 2131361835;
        public static final int notification_large_icon_height = 2131361975;
        public static final int notification_large_icon_width = 2131361976;
        public static final int notification_main_column_padding_top = 2131361836;
        public static final int notification_media_narrow_margin = 2131361837;
        public static final int notification_right_icon_size = 2131361977;
        public static final int notification_right_side_padding_top = 2131361816;
        public static final int notification_small_icon_background_padding = 2131361978;
        public static final int notification_small_icon_size_as_large = 2131361979;
        public static final int notification_subtext_size = 2131361980;
        public static final int notification_top_pad = 2131361981;
        public static final int notification_top_pad_large_text = 2131361982;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838109;
        public static final int notification_bg = 2130838110;
        public static final int notification_bg_low = 2130838111;
        public static final int notification_bg_low_normal = 2130838112;
        public static final int notification_bg_low_pressed = 2130838113;
        public static final int notification_bg_normal = 2130838114;
        public static final int notification_bg_normal_pressed = 2130838115;
        public static final int notification_icon_background = 2130838116;
        public static final int notification_template_icon_bg = 2130838207;
        public static final int notification_template_icon_low_bg = 2130838208;
        public static final int notification_tile_bg = 2130838117;
        public static final int notify_panel_notification_icon_bg = 2130838118;
    }

    public static final class id {
        public static final int action_container = 2131755725;
        public static final int action_divider = 2131755732;
        public static final int action_image = 2131755726;
        public static final int action_text = 2131755727;
        public static final int actions = 2131755741;
        public static final int async = 2131755123;
        public static final int blocking = 2131755124;
        public static final int bottom = 2131755066;
        public static final int chronometer = 2131755737;
        public static final int end = 2131755067;
        public static final int forever = 2131755125;
        public static final int icon = 2131755177;
        public static final int icon_group = 2131755742;
        public static final int info = 2131755738;
        public static final int italic = 2131755126;
        public static final int item_touch_helper_previous_elevation = 2131755019;
        public static final int left = 2131755068;
        public static final int line1 = 2131755024;
        public static final int line3 = 2131755025;
        public static final int none = 2131755084;
        public static final int normal = 2131755089;
        public static final int notification_background = 2131755739;
        public static final int notification_main_column = 2131755734;
        public static final int notification_main_column_container = 2131755733;
        public static final int right = 2131755069;
        public static final int right_icon = 2131755740;
        public static final int right_side = 2131755735;
        public static final int start = 2131755070;
        public static final int tag_transition_group = 2131755042;
        public static final int text = 2131755046;
        public static final int text2 = 2131755047;
        public static final int time = 2131755736;
        public static final int title = 2131755051;
        public static final int top = 2131755071;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558410;
    }

    public static final class layout {
        public static final int notification_action = 2130968775;
        public static final int notification_action_tombstone = 2130968776;
        public static final int notification_template_custom_big = 2130968783;
        public static final int notification_template_icon_group = 2130968784;
        public static final int notification_template_part_chronometer = 2130968788;
        public static final int notification_template_part_time = 2130968789;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296328;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427447;
        public static final int TextAppearance_Compat_Notification_Info = 2131427448;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427623;
        public static final int TextAppearance_Compat_Notification_Time = 2131427451;
        public static final int TextAppearance_Compat_Notification_Title = 2131427453;
        public static final int Widget_Compat_NotificationActionContainer = 2131427455;
        public static final int Widget_Compat_NotificationActionText = 2131427456;
        public static final int Widget_Support_CoordinatorLayout = 2131427758;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130772258, 2130772259};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int[] FontFamily = new int[]{2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130772290, 2130772291, 2130772292};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

}
