package com.minovex.library.common;

public final class R {
	public static final class drawable {
		public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

		public static final int abc_action_bar_item_background_material = 0x7f080007;

		public static final int abc_btn_borderless_material = 0x7f080008;

		public static final int abc_btn_check_material = 0x7f080009;

		public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

		public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

		public static final int abc_btn_colored_material = 0x7f08000c;

		public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

		public static final int abc_btn_radio_material = 0x7f08000e;

		public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

		public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

		public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

		public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

		public static final int abc_cab_background_internal_bg = 0x7f080013;

		public static final int abc_cab_background_top_material = 0x7f080014;

		public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

		public static final int abc_control_background_material = 0x7f080016;

		public static final int abc_dialog_material_background = 0x7f080017;

		public static final int abc_edit_text_material = 0x7f080018;

		public static final int abc_ic_ab_back_material = 0x7f080019;

		public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

		public static final int abc_ic_clear_material = 0x7f08001b;

		public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

		public static final int abc_ic_go_search_api_material = 0x7f08001d;

		public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

		public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

		public static final int abc_ic_menu_overflow_material = 0x7f080020;

		public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

		public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

		public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

		public static final int abc_ic_search_api_material = 0x7f080024;

		public static final int abc_ic_star_black_16dp = 0x7f080025;

		public static final int abc_ic_star_black_36dp = 0x7f080026;

		public static final int abc_ic_star_black_48dp = 0x7f080027;

		public static final int abc_ic_star_half_black_16dp = 0x7f080028;

		public static final int abc_ic_star_half_black_36dp = 0x7f080029;

		public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

		public static final int abc_ic_voice_search_api_material = 0x7f08002b;

		public static final int abc_item_background_holo_dark = 0x7f08002c;

		public static final int abc_item_background_holo_light = 0x7f08002d;

		public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;

		public static final int abc_list_focused_holo = 0x7f08002f;

		public static final int abc_list_longpressed_holo = 0x7f080030;

		public static final int abc_list_pressed_holo_dark = 0x7f080031;

		public static final int abc_list_pressed_holo_light = 0x7f080032;

		public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;

		public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;

		public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;

		public static final int abc_list_selector_disabled_holo_light = 0x7f080036;

		public static final int abc_list_selector_holo_dark = 0x7f080037;

		public static final int abc_list_selector_holo_light = 0x7f080038;

		public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;

		public static final int abc_popup_background_mtrl_mult = 0x7f08003a;

		public static final int abc_ratingbar_indicator_material = 0x7f08003b;

		public static final int abc_ratingbar_material = 0x7f08003c;

		public static final int abc_ratingbar_small_material = 0x7f08003d;

		public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;

		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;

		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;

		public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;

		public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;

		public static final int abc_seekbar_thumb_material = 0x7f080043;

		public static final int abc_seekbar_tick_mark_material = 0x7f080044;

		public static final int abc_seekbar_track_material = 0x7f080045;

		public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;

		public static final int abc_spinner_textfield_background_material = 0x7f080047;

		public static final int abc_switch_thumb_material = 0x7f080048;

		public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

		public static final int abc_tab_indicator_material = 0x7f08004a;

		public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

		public static final int abc_text_cursor_material = 0x7f08004c;

		public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;

		public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;

		public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;

		public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;

		public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;

		public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;

		public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;

		public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;

		public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;

		public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;

		public static final int abc_textfield_search_material = 0x7f080057;

		public static final int abc_vector_test = 0x7f080058;

		public static final int avd_hide_password = 0x7f08005e;

		public static final int avd_show_password = 0x7f08005f;

		public static final int design_bottom_navigation_item_background = 0x7f0800d6;

		public static final int design_fab_background = 0x7f0800d7;

		public static final int design_ic_visibility = 0x7f0800d8;

		public static final int design_ic_visibility_off = 0x7f0800d9;

		public static final int design_password_eye = 0x7f0800da;

		public static final int design_snackbar_background = 0x7f0800db;

		public static final int navigation_empty_icon = 0x7f0802e4;

		public static final int notification_action_background = 0x7f0802e6;

		public static final int notification_bg = 0x7f0802e7;

		public static final int notification_bg_low = 0x7f0802e8;

		public static final int notification_bg_low_normal = 0x7f0802e9;

		public static final int notification_bg_low_pressed = 0x7f0802ea;

		public static final int notification_bg_normal = 0x7f0802eb;

		public static final int notification_bg_normal_pressed = 0x7f0802ec;

		public static final int notification_icon_background = 0x7f0802ed;

		public static final int notification_template_icon_bg = 0x7f0802ee;

		public static final int notification_template_icon_low_bg = 0x7f0802ef;

		public static final int notification_tile_bg = 0x7f0802f0;

		public static final int notify_panel_notification_icon_bg = 0x7f0802f1;

		public static final int spinner;

		public static final int spinner_0 = 0x7f08030c;

		public static final int spinner_1 = 0x7f08030d;

		public static final int spinner_10 = 0x7f08030e;

		public static final int spinner_11 = 0x7f08030f;

		public static final int spinner_2 = 0x7f080310;

		public static final int spinner_3 = 0x7f080311;

		public static final int spinner_4 = 0x7f080312;

		public static final int spinner_5 = 0x7f080313;

		public static final int spinner_6 = 0x7f080314;

		public static final int spinner_7 = 0x7f080315;

		public static final int spinner_8 = 0x7f080316;

		public static final int spinner_9 = 0x7f080317;

		static {
			spinner = 0x7f08030b;
		}

	}

	public static final class id {
		public static final int action0 = 0x7f090015;

		public static final int action_bar = 0x7f09001f;

		public static final int action_bar_activity_content = 0x7f090020;

		public static final int action_bar_container = 0x7f090021;

		public static final int action_bar_root = 0x7f090022;

		public static final int action_bar_spinner = 0x7f090023;

		public static final int action_bar_subtitle = 0x7f090024;

		public static final int action_bar_title = 0x7f090025;

		public static final int action_container = 0x7f090026;

		public static final int action_context_bar = 0x7f090027;

		public static final int action_divider = 0x7f090028;

		public static final int action_image = 0x7f090029;

		public static final int action_menu_divider = 0x7f09002a;

		public static final int action_menu_presenter = 0x7f09002b;

		public static final int action_mode_bar = 0x7f09002c;

		public static final int action_mode_bar_stub = 0x7f09002d;

		public static final int action_mode_close_button = 0x7f09002e;

		public static final int action_text = 0x7f09002f;

		public static final int actions = 0x7f090030;

		public static final int activity_chooser_view_content = 0x7f090031;

		public static final int add = 0x7f090041;

		public static final int alertTitle = 0x7f09004c;

		public static final int all = 0x7f09004d;

		public static final int always = 0x7f09004e;

		public static final int auto = 0x7f09006a;

		public static final int beginning = 0x7f090080;

		public static final int bottom = 0x7f090093;

		public static final int buttonPanel = 0x7f0900b4;

		public static final int cancel_action = 0x7f0900d6;

		public static final int center = 0x7f0900e7;

		public static final int center_horizontal = 0x7f0900eb;

		public static final int center_vertical = 0x7f0900ed;

		public static final int checkbox = 0x7f0900f3;

		public static final int chronometer = 0x7f0900f5;

		public static final int clip_horizontal = 0x7f0900ff;

		public static final int clip_vertical = 0x7f090100;

		public static final int collapseActionView = 0x7f090104;

		public static final int contentPanel = 0x7f090126;

		public static final int custom = 0x7f090136;

		public static final int customPanel = 0x7f090137;

		public static final int decor_content_parent = 0x7f09013e;

		public static final int default_activity_button = 0x7f09013f;

		public static final int design_bottom_sheet = 0x7f09014a;

		public static final int design_menu_item_action_area = 0x7f09014b;

		public static final int design_menu_item_action_area_stub = 0x7f09014c;

		public static final int design_menu_item_text = 0x7f09014d;

		public static final int design_navigation_view = 0x7f09014e;

		public static final int disableHome = 0x7f090155;

		public static final int edit_query = 0x7f090167;

		public static final int end = 0x7f09016a;

		public static final int end_padder = 0x7f09016b;

		public static final int enterAlways = 0x7f09016c;

		public static final int enterAlwaysCollapsed = 0x7f09016d;

		public static final int exitUntilCollapsed = 0x7f090171;

		public static final int expand_activities_button = 0x7f090174;

		public static final int expanded_menu = 0x7f090175;

		public static final int fill = 0x7f09017f;

		public static final int fill_horizontal = 0x7f090182;

		public static final int fill_vertical = 0x7f090184;

		public static final int fixed = 0x7f09018f;

		public static final int home = 0x7f0901bd;

		public static final int homeAsUp = 0x7f0901be;

		public static final int icon = 0x7f0901c0;

		public static final int icon_group = 0x7f0901c3;

		public static final int ifRoom = 0x7f0901c5;

		public static final int image = 0x7f0901c6;

		public static final int info = 0x7f09023c;

		public static final int item_touch_helper_previous_elevation = 0x7f090247;

		public static final int largeLabel = 0x7f090260;

		public static final int left = 0x7f090261;

		public static final int line1 = 0x7f09026a;

		public static final int line3 = 0x7f09026b;

		public static final int listMode = 0x7f0902ad;

		public static final int list_item = 0x7f0902ae;

		public static final int masked = 0x7f0902c1;

		public static final int media_actions = 0x7f0902c7;

		public static final int middle = 0x7f0902d9;

		public static final int mini = 0x7f0902dc;

		public static final int multiply = 0x7f0902e6;

		public static final int navigation_header_container = 0x7f0902ec;

		public static final int never = 0x7f0902f0;

		public static final int none = 0x7f0902f8;

		public static final int normal = 0x7f0902f9;

		public static final int notification_background = 0x7f090309;

		public static final int notification_main_column = 0x7f09030b;

		public static final int notification_main_column_container = 0x7f09030c;

		public static final int parallax = 0x7f090326;

		public static final int parentPanel = 0x7f090328;

		public static final int pin = 0x7f090336;

		public static final int progress_circular = 0x7f090350;

		public static final int progress_horizontal = 0x7f090351;

		public static final int radio = 0x7f090362;

		public static final int recycler_view;

		public static final int refresh_layout;

		public static final int retryBtn = 0x7f0903a4;

		public static final int right = 0x7f0903a6;

		public static final int right_icon = 0x7f0903a9;

		public static final int right_side = 0x7f0903aa;

		public static final int screen = 0x7f0903bc;

		public static final int scroll = 0x7f0903bd;

		public static final int scrollIndicatorDown = 0x7f0903c0;

		public static final int scrollIndicatorUp = 0x7f0903c1;

		public static final int scrollView = 0x7f0903c2;

		public static final int scrollable = 0x7f0903c3;

		public static final int search_badge = 0x7f0903ca;

		public static final int search_bar = 0x7f0903cb;

		public static final int search_button = 0x7f0903cc;

		public static final int search_close_btn = 0x7f0903cd;

		public static final int search_edit_frame = 0x7f0903ce;

		public static final int search_go_btn = 0x7f0903cf;

		public static final int search_mag_icon = 0x7f0903d0;

		public static final int search_plate = 0x7f0903d1;

		public static final int search_src_text = 0x7f0903d2;

		public static final int search_voice_btn = 0x7f0903d3;

		public static final int select_dialog_listview = 0x7f0903d9;

		public static final int shortcut = 0x7f0903e1;

		public static final int showCustom = 0x7f0903e2;

		public static final int showHome = 0x7f0903e3;

		public static final int showTitle = 0x7f0903e4;

		public static final int smallLabel = 0x7f0903ed;

		public static final int snackbar_action = 0x7f0903f0;

		public static final int snackbar_text = 0x7f0903f1;

		public static final int snap = 0x7f0903f2;

		public static final int spacer = 0x7f0903f4;

		public static final int split_action_bar = 0x7f0903f6;

		public static final int src_atop = 0x7f0903fa;

		public static final int src_in = 0x7f0903fb;

		public static final int src_over = 0x7f0903fc;

		public static final int start = 0x7f0903fe;

		public static final int status_bar_latest_event_content = 0x7f090406;

		public static final int submenuarrow = 0x7f09040b;

		public static final int submit_area = 0x7f09040c;

		public static final int tabMode = 0x7f090421;

		public static final int text = 0x7f090424;

		public static final int text2 = 0x7f090426;

		public static final int textSpacerNoButtons = 0x7f090428;

		public static final int textSpacerNoTitle = 0x7f090429;

		public static final int text_input_password_toggle = 0x7f09042a;

		public static final int textinput_counter = 0x7f09042b;

		public static final int textinput_error = 0x7f09042c;

		public static final int time = 0x7f090430;

		public static final int title = 0x7f090437;

		public static final int titleDividerNoCustom = 0x7f090438;

		public static final int title_template = 0x7f09043c;

		public static final int top = 0x7f090440;

		public static final int topPanel = 0x7f090442;

		public static final int touch_outside = 0x7f090444;

		public static final int transition_current_scene = 0x7f090445;

		public static final int transition_scene_layoutid_cache = 0x7f090446;

		public static final int txtv_MyFavorites = 0x7f09048f;

		public static final int up = 0x7f0904cb;

		public static final int useLogo = 0x7f0904ce;

		public static final int view_offset_helper = 0x7f0904f3;

		public static final int visible = 0x7f0904f4;

		public static final int withText = 0x7f090503;

		public static final int wrap_content = 0x7f090506;

		static {
			recycler_view = 0x7f09038c;
			refresh_layout = 0x7f09038f;
		}

	}

	public static final class layout {
		public static final int abc_action_bar_title_item = 0x7f0b0000;

		public static final int abc_action_bar_up_container = 0x7f0b0001;

		public static final int abc_action_bar_view_list_nav_layout = 0x7f0b0002;

		public static final int abc_action_menu_item_layout = 0x7f0b0003;

		public static final int abc_action_menu_layout = 0x7f0b0004;

		public static final int abc_action_mode_bar = 0x7f0b0005;

		public static final int abc_action_mode_close_item_material = 0x7f0b0006;

		public static final int abc_activity_chooser_view = 0x7f0b0007;

		public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;

		public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;

		public static final int abc_alert_dialog_material = 0x7f0b000a;

		public static final int abc_alert_dialog_title_material = 0x7f0b000b;

		public static final int abc_dialog_title_material = 0x7f0b000c;

		public static final int abc_expanded_menu_layout = 0x7f0b000d;

		public static final int abc_list_menu_item_checkbox = 0x7f0b000e;

		public static final int abc_list_menu_item_icon = 0x7f0b000f;

		public static final int abc_list_menu_item_layout = 0x7f0b0010;

		public static final int abc_list_menu_item_radio = 0x7f0b0011;

		public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;

		public static final int abc_popup_menu_item_layout = 0x7f0b0013;

		public static final int abc_screen_content_include = 0x7f0b0014;

		public static final int abc_screen_simple = 0x7f0b0015;

		public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;

		public static final int abc_screen_toolbar = 0x7f0b0017;

		public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;

		public static final int abc_search_view = 0x7f0b0019;

		public static final int abc_select_dialog_material = 0x7f0b001a;

		public static final int design_bottom_navigation_item = 0x7f0b0076;

		public static final int design_bottom_sheet_dialog = 0x7f0b0077;

		public static final int design_layout_snackbar = 0x7f0b0078;

		public static final int design_layout_snackbar_include = 0x7f0b0079;

		public static final int design_layout_tab_icon = 0x7f0b007a;

		public static final int design_layout_tab_text = 0x7f0b007b;

		public static final int design_menu_item_action_area = 0x7f0b007c;

		public static final int design_navigation_item = 0x7f0b007d;

		public static final int design_navigation_item_header = 0x7f0b007e;

		public static final int design_navigation_item_separator = 0x7f0b007f;

		public static final int design_navigation_item_subheader = 0x7f0b0080;

		public static final int design_navigation_menu = 0x7f0b0081;

		public static final int design_navigation_menu_item = 0x7f0b0082;

		public static final int design_text_input_password_icon = 0x7f0b0083;

		public static final int fragment_base_refresh_recycler_list_layout;

		public static final int notification_action = 0x7f0b0145;

		public static final int notification_action_tombstone = 0x7f0b0146;

		public static final int notification_media_action = 0x7f0b0147;

		public static final int notification_media_cancel_action = 0x7f0b0148;

		public static final int notification_template_big_media = 0x7f0b014d;

		public static final int notification_template_big_media_custom = 0x7f0b014e;

		public static final int notification_template_big_media_narrow = 0x7f0b014f;

		public static final int notification_template_big_media_narrow_custom = 0x7f0b0150;

		public static final int notification_template_custom_big = 0x7f0b0151;

		public static final int notification_template_icon_group = 0x7f0b0152;

		public static final int notification_template_lines_media = 0x7f0b0153;

		public static final int notification_template_media = 0x7f0b0154;

		public static final int notification_template_media_custom = 0x7f0b0155;

		public static final int notification_template_part_chronometer = 0x7f0b0156;

		public static final int notification_template_part_time = 0x7f0b0157;

		public static final int select_dialog_item_material = 0x7f0b0173;

		public static final int select_dialog_multichoice_material = 0x7f0b0174;

		public static final int select_dialog_singlechoice_material = 0x7f0b0175;

		public static final int support_simple_spinner_dropdown_item = 0x7f0b0177;

		public static final int view_tips_empty;

		public static final int view_tips_loading;

		public static final int view_tips_loading_failed;

		static {
			fragment_base_refresh_recycler_list_layout = 0x7f0b009b;
			view_tips_empty = 0x7f0b018e;
			view_tips_loading = 0x7f0b018f;
			view_tips_loading_failed = 0x7f0b0190;
		}

	}

}
