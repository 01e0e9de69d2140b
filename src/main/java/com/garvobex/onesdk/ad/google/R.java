package com.garvobex.onesdk.ad.google;

public final class R {

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int coordinatorLayoutStyle = 2130903164;
        public static final int font = 2130903188;
        public static final int fontProviderAuthority = 2130903190;
        public static final int fontProviderCerts = 2130903191;
        public static final int fontProviderFetchStrategy = 2130903192;
        public static final int fontProviderFetchTimeout = 2130903193;
        public static final int fontProviderPackage = 2130903194;
        public static final int fontProviderQuery = 2130903195;
        public static final int fontStyle = 2130903196;
        public static final int fontWeight = 2130903197;
        public static final int keylines = 2130903215;
        public static final int layout_anchor = 2130903218;
        public static final int layout_anchorGravity = 2130903219;
        public static final int layout_behavior = 2130903220;
        public static final int layout_dodgeInsetEdges = 2130903221;
        public static final int layout_insetEdge = 2130903222;
        public static final int layout_keyline = 2130903223;
        public static final int statusBarBackground = 2130903285;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int bt_dialog_click_selector = 2131034152;
        public static final int bt_dialog_text = 2131034153;
        public static final int bt_dialog_text_normal = 2131034154;
        public static final int bt_dialog_text_press = 2131034155;
        public static final int notification_action_color_filter = 2131034222;
        public static final int notification_icon_bg_color = 2131034223;
        public static final int notification_material_background_media_default_color = 2131034224;
        public static final int primary_text_default_material_dark = 2131034232;
        public static final int ripple_material_light = 2131034237;
        public static final int secondary_text_default_material_dark = 2131034238;
        public static final int secondary_text_default_material_light = 2131034239;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099744;
        public static final int compat_button_inset_vertical_material = 2131099745;
        public static final int compat_button_padding_horizontal_material = 2131099746;
        public static final int compat_button_padding_vertical_material = 2131099747;
        public static final int compat_control_corner_material = 2131099748;
        public static final int notification_action_icon_size = 2131099764;
        public static final int notification_action_text_size = 2131099765;
        public static final int notification_big_circle_margin = 2131099766;
        public static final int notification_content_margin_start = 2131099767;
        public static final int notification_large_icon_height = 2131099768;
        public static final int notification_large_icon_width = 2131099769;
        public static final int notification_main_column_padding_top = 2131099770;
        public static final int notification_media_narrow_margin = 2131099771;
        public static final int notification_right_icon_size = 2131099772;
        public static final int notification_right_side_padding_top = 2131099773;
        public static final int notification_small_icon_background_padding = 2131099774;
        public static final int notification_small_icon_size_as_large = 2131099775;
        public static final int notification_subtext_size = 2131099776;
        public static final int notification_top_pad = 2131099777;
        public static final int notification_top_pad_large_text = 2131099778;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165345;
        public static final int notification_bg = 2131165346;
        public static final int notification_bg_low = 2131165347;
        public static final int notification_bg_low_normal = 2131165348;
        public static final int notification_bg_low_pressed = 2131165349;
        public static final int notification_bg_normal = 2131165350;
        public static final int notification_bg_normal_pressed = 2131165351;
        public static final int notification_icon_background = 2131165352;
        public static final int notification_template_icon_bg = 2131165353;
        public static final int notification_template_icon_low_bg = 2131165354;
        public static final int notification_tile_bg = 2131165355;
        public static final int notify_panel_notification_icon_bg = 2131165356;
    }

    public static final class id {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230752;
        public static final int blocking = 2131230756;
        public static final int bottom = 2131230757;
        public static final int bt_dialog_left = 2131230764;
        public static final int bt_dialog_message = 2131230765;
        public static final int bt_dialog_right = 2131230766;
        public static final int bt_dialog_tile = 2131230767;
        public static final int cancel_action = 2131230770;
        public static final int chronometer = 2131230776;
        public static final int end = 2131230800;
        public static final int end_padder = 2131230801;
        public static final int forever = 2131230807;
        public static final int icon = 2131230810;
        public static final int icon_group = 2131230811;
        public static final int info = 2131230815;
        public static final int italic = 2131230817;
        public static final int left = 2131230820;
        public static final int line1 = 2131230822;
        public static final int line3 = 2131230823;
        public static final int media_actions = 2131230826;
        public static final int none = 2131230833;
        public static final int normal = 2131230834;
        public static final int notification_background = 2131230835;
        public static final int notification_main_column = 2131230836;
        public static final int notification_main_column_container = 2131230837;
        public static final int right = 2131230845;
        public static final int right_icon = 2131230846;
        public static final int right_side = 2131230847;
        public static final int start = 2131230882;
        public static final int status_bar_latest_event_content = 2131230883;
        public static final int tag_transition_group = 2131230887;
        public static final int text = 2131230888;
        public static final int text2 = 2131230889;
        public static final int time = 2131230892;
        public static final int title = 2131230893;
        public static final int top = 2131230896;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296264;
        public static final int google_play_services_version = 2131296267;
        public static final int status_bar_notification_info_maxnum = 2131296269;
    }

    public static final class layout {
        public static final int bt_dialog = 2131361821;
        public static final int notification_action = 2131361833;
        public static final int notification_action_tombstone = 2131361834;
        public static final int notification_media_action = 2131361835;
        public static final int notification_media_cancel_action = 2131361836;
        public static final int notification_template_big_media = 2131361837;
        public static final int notification_template_big_media_custom = 2131361838;
        public static final int notification_template_big_media_narrow = 2131361839;
        public static final int notification_template_big_media_narrow_custom = 2131361840;
        public static final int notification_template_custom_big = 2131361841;
        public static final int notification_template_icon_group = 2131361842;
        public static final int notification_template_lines_media = 2131361843;
        public static final int notification_template_media = 2131361844;
        public static final int notification_template_media_custom = 2131361845;
        public static final int notification_template_part_chronometer = 2131361846;
        public static final int notification_template_part_time = 2131361847;
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131427406;
        public static final int s1 = 2131427448;
        public static final int s2 = 2131427449;
        public static final int s3 = 2131427450;
        public static final int s4 = 2131427451;
        public static final int s5 = 2131427452;
        public static final int s6 = 2131427453;
        public static final int s7 = 2131427454;
        public static final int status_bar_notification_info_overflow = 2131427477;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493113;
        public static final int TextAppearance_Compat_Notification_Info = 2131493114;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493115;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493116;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493117;
        public static final int TextAppearance_Compat_Notification_Media = 2131493118;
        public static final int TextAppearance_Compat_Notification_Time = 2131493119;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493120;
        public static final int TextAppearance_Compat_Notification_Title = 2131493121;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493122;
        public static final int Theme_IAPTheme = 2131493147;
        public static final int Widget_Compat_NotificationActionContainer = 2131493228;
        public static final int Widget_Compat_NotificationActionText = 2131493229;
        public static final int Widget_Support_CoordinatorLayout = 2131493230;
        public static final int bt_dialog_style = 2131493231;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130903074, 2130903075, 2130903076};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CoordinatorLayout = {2130903215, 2130903285};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903188, 2130903196, 2130903197};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
