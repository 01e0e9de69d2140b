package com.garvobex.onesdk.track;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f03007c;
        public static final int font = 0x7f030094;
        public static final int fontProviderAuthority = 0x7f030096;
        public static final int fontProviderCerts = 0x7f030097;
        public static final int fontProviderFetchStrategy = 0x7f030098;
        public static final int fontProviderFetchTimeout = 0x7f030099;
        public static final int fontProviderPackage = 0x7f03009a;
        public static final int fontProviderQuery = 0x7f03009b;
        public static final int fontStyle = 0x7f03009c;
        public static final int fontWeight = 0x7f03009d;
        public static final int keylines = 0x7f0300af;
        public static final int layout_anchor = 0x7f0300b2;
        public static final int layout_anchorGravity = 0x7f0300b3;
        public static final int layout_behavior = 0x7f0300b4;
        public static final int layout_dodgeInsetEdges = 0x7f0300b5;
        public static final int layout_insetEdge = 0x7f0300b6;
        public static final int layout_keyline = 0x7f0300b7;
        public static final int statusBarBackground = 0x7f0300f5;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class color {
        public static final int bt_dialog_click_selector = 0x7f050028;
        public static final int bt_dialog_text = 0x7f050029;
        public static final int bt_dialog_text_normal = 0x7f05002a;
        public static final int bt_dialog_text_press = 0x7f05002b;
        public static final int notification_action_color_filter = 0x7f05006e;
        public static final int notification_icon_bg_color = 0x7f05006f;
        public static final int notification_material_background_media_default_color = 0x7f050070;
        public static final int primary_text_default_material_dark = 0x7f050078;
        public static final int ripple_material_light = 0x7f05007d;
        public static final int secondary_text_default_material_dark = 0x7f05007e;
        public static final int secondary_text_default_material_light = 0x7f05007f;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700a1;
        public static final int notification_bg = 0x7f0700a2;
        public static final int notification_bg_low = 0x7f0700a3;
        public static final int notification_bg_low_normal = 0x7f0700a4;
        public static final int notification_bg_low_pressed = 0x7f0700a5;
        public static final int notification_bg_normal = 0x7f0700a6;
        public static final int notification_bg_normal_pressed = 0x7f0700a7;
        public static final int notification_icon_background = 0x7f0700a8;
        public static final int notification_template_icon_bg = 0x7f0700a9;
        public static final int notification_template_icon_low_bg = 0x7f0700aa;
        public static final int notification_tile_bg = 0x7f0700ab;
        public static final int notify_panel_notification_icon_bg = 0x7f0700ac;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f060060;
        public static final int compat_button_inset_vertical_material = 0x7f060061;
        public static final int compat_button_padding_horizontal_material = 0x7f060062;
        public static final int compat_button_padding_vertical_material = 0x7f060063;
        public static final int compat_control_corner_material = 0x7f060064;
        public static final int notification_action_icon_size = 0x7f060074;
        public static final int notification_action_text_size = 0x7f060075;
        public static final int notification_big_circle_margin = 0x7f060076;
        public static final int notification_content_margin_start = 0x7f060077;
        public static final int notification_large_icon_height = 0x7f060078;
        public static final int notification_large_icon_width = 0x7f060079;
        public static final int notification_main_column_padding_top = 0x7f06007a;
        public static final int notification_media_narrow_margin = 0x7f06007b;
        public static final int notification_right_icon_size = 0x7f06007c;
        public static final int notification_right_side_padding_top = 0x7f06007d;
        public static final int notification_small_icon_background_padding = 0x7f06007e;
        public static final int notification_small_icon_size_as_large = 0x7f06007f;
        public static final int notification_subtext_size = 0x7f060080;
        public static final int notification_top_pad = 0x7f060081;
        public static final int notification_top_pad_large_text = 0x7f060082;
    }

    public static final class id {
        public static final int action0 = 0x7f080006;
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f080020;
        public static final int blocking = 0x7f080024;
        public static final int bottom = 0x7f080025;
        public static final int bt_dialog_left = 0x7f08002c;
        public static final int bt_dialog_message = 0x7f08002d;
        public static final int bt_dialog_right = 0x7f08002e;
        public static final int bt_dialog_tile = 0x7f08002f;
        public static final int cancel_action = 0x7f080032;
        public static final int chronometer = 0x7f080038;
        public static final int end = 0x7f080050;
        public static final int end_padder = 0x7f080051;
        public static final int forever = 0x7f080057;
        public static final int icon = 0x7f08005a;
        public static final int icon_group = 0x7f08005b;
        public static final int info = 0x7f08005f;
        public static final int italic = 0x7f080061;
        public static final int left = 0x7f080064;
        public static final int line1 = 0x7f080066;
        public static final int line3 = 0x7f080067;
        public static final int media_actions = 0x7f08006a;
        public static final int none = 0x7f080071;
        public static final int normal = 0x7f080072;
        public static final int notification_background = 0x7f080073;
        public static final int notification_main_column = 0x7f080074;
        public static final int notification_main_column_container = 0x7f080075;
        public static final int right = 0x7f08007d;
        public static final int right_icon = 0x7f08007e;
        public static final int right_side = 0x7f08007f;
        public static final int sensors_analytics_tag_view_activity;
        public static final int sensors_analytics_tag_view_fragment_name;
        public static final int sensors_analytics_tag_view_fragment_name2;
        public static final int sensors_analytics_tag_view_id;
        public static final int sensors_analytics_tag_view_ignored;
        public static final int sensors_analytics_tag_view_onclick_timestamp;
        public static final int sensors_analytics_tag_view_properties;
        public static final int sensors_analytics_tag_view_value = 0x7f080096;
        public static final int start = 0x7f0800a2;
        public static final int status_bar_latest_event_content = 0x7f0800a3;
        public static final int tag_transition_group = 0x7f0800a7;
        public static final int text = 0x7f0800a8;
        public static final int text2 = 0x7f0800a9;
        public static final int time = 0x7f0800ac;
        public static final int title = 0x7f0800ad;
        public static final int top = 0x7f0800b0;

        // Assigned at class initialization, so these ids are not inlined as compile-time constants.
        static {
            sensors_analytics_tag_view_activity = 0x7f08008f;
            sensors_analytics_tag_view_fragment_name = 0x7f080090;
            sensors_analytics_tag_view_fragment_name2 = 0x7f080091;
            sensors_analytics_tag_view_id = 0x7f080092;
            sensors_analytics_tag_view_ignored = 0x7f080093;
            sensors_analytics_tag_view_onclick_timestamp = 0x7f080094;
            sensors_analytics_tag_view_properties = 0x7f080095;
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090008;
        public static final int status_bar_notification_info_maxnum = 0x7f09000d;
    }

    public static final class layout {
        public static final int bt_dialog = 0x7f0a001d;
        public static final int notification_action = 0x7f0a0029;
        public static final int notification_action_tombstone = 0x7f0a002a;
        public static final int notification_media_action = 0x7f0a002b;
        public static final int notification_media_cancel_action = 0x7f0a002c;
        public static final int notification_template_big_media = 0x7f0a002d;
        public static final int notification_template_big_media_custom = 0x7f0a002e;
        public static final int notification_template_big_media_narrow = 0x7f0a002f;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0030;
        public static final int notification_template_custom_big = 0x7f0a0031;
        public static final int notification_template_icon_group = 0x7f0a0032;
        public static final int notification_template_lines_media = 0x7f0a0033;
        public static final int notification_template_media = 0x7f0a0034;
        public static final int notification_template_media_custom = 0x7f0a0035;
        public static final int notification_template_part_chronometer = 0x7f0a0036;
        public static final int notification_template_part_time = 0x7f0a0037;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0b0095;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0c00f9;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c00fa;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c00fb;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c00fc;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c00fd;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c00fe;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c00ff;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c0100;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c0101;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c0102;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c016c;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c016d;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0c016e;
        public static final int bt_dialog_style = 0x7f0c016f;
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] CoordinatorLayout_Layout = {0x010100b3, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5,
                0x7f0300b6, 0x7f0300b7};
        public static final int[] CoordinatorLayout = {0x7f0300af, 0x7f0300f5};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = {0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a,
                0x7f03009b};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {0x1010532, 0x1010533, 0x101053f,
                0x7f030094, 0x7f03009c, 0x7f03009d};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
