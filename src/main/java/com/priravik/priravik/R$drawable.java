/*
 * Holds a table of 505 named int identifiers as public static final fields, with no methods and no
 * mutable state. The values start at 0x7f080047 and each following field is exactly one greater
 * than the one before it, ending at 0x7f08023f, so every value is distinct and the range has no
 * gaps. Each field is initialised from a literal, so Java treats it as a constant variable. Other
 * classes therefore compile the number straight into their own code and can use it as a switch
 * case label. If a value here changes, the change only reaches code that reads it once that code
 * is compiled again.
 */
package com.priravik.priravik;

/**
 * Declared final and given only a private constructor, so it can neither be subclassed nor
 * instantiated, and every member is reached statically through the class name. All fields are
 * constant variables, so reading one from elsewhere uses the inlined number and does not by itself
 * cause this class to be loaded or initialised.
 */
public final class R$drawable {
    /**
     * Private and empty, and nothing in the class calls it. It exists so that no instance can be
     * created from outside. Without it Java would add a public no-argument constructor, allowing
     * pointless instances of a class whose members are all static.
     */
    private R$drawable() {}

    /**
     * First and smallest value in the table: 0x7f080047 is 2131230791 in decimal, because
     * 0x7f080000 is 2131230720 and 0x47 adds 71. Subtracting this value from any other field gives
     * that field's zero-based position in declaration order. For example, 0x7f08023f minus
     * 0x7f080047 is 0x1f8, which is 504, the index of the 505th and last field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080047;

    /**
     * One above the previous field, as is every field after the first. All values stay below
     * 0x80000000, so each one is positive when read as a signed Java int. Ordering by value
     * therefore matches declaration order and needs no unsigned handling.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080048;

    public static final int abc_btn_borderless_material = 0x7f080049;

    public static final int abc_btn_check_material = 0x7f08004a;

    public static final int abc_btn_check_material_anim = 0x7f08004b;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004c;

    /**
     * Only one above the _000 entry before it (0x7f08004c, then 0x7f08004d). The digits at the end
     * of a name are just part of the name and do not enter into the value at all.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004d;

    public static final int abc_btn_colored_material = 0x7f08004e;

    public static final int abc_btn_default_mtrl_shape = 0x7f08004f;

    public static final int abc_btn_radio_material = 0x7f080050;

    public static final int abc_btn_radio_material_anim = 0x7f080051;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080052;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080053;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080054;

    /**
     * As with the check and radio pairs above, the two switch entries take the consecutive values
     * 0x7f080054 and 0x7f080055, even though their name suffixes differ by eleven.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080055;

    public static final int abc_cab_background_internal_bg = 0x7f080056;

    public static final int abc_cab_background_top_material = 0x7f080057;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080058;

    public static final int abc_control_background_material = 0x7f080059;

    public static final int abc_dialog_material_background = 0x7f08005a;

    public static final int abc_edit_text_material = 0x7f08005b;

    public static final int abc_ic_ab_back_material = 0x7f08005c;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005d;

    public static final int abc_ic_clear_material = 0x7f08005e;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08005f;

    public static final int abc_ic_go_search_api_material = 0x7f080060;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080061;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080062;

    public static final int abc_ic_menu_overflow_material = 0x7f080063;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080064;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080065;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080066;

    public static final int abc_ic_search_api_material = 0x7f080067;

    public static final int abc_ic_voice_search_api_material = 0x7f080068;

    public static final int abc_item_background_holo_dark = 0x7f080069;

    public static final int abc_item_background_holo_light = 0x7f08006a;

    public static final int abc_list_divider_material = 0x7f08006b;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08006c;

    public static final int abc_list_focused_holo = 0x7f08006d;

    public static final int abc_list_longpressed_holo = 0x7f08006e;

    public static final int abc_list_pressed_holo_dark = 0x7f08006f;

    public static final int abc_list_pressed_holo_light = 0x7f080070;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080071;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080072;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080073;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080074;

    public static final int abc_list_selector_holo_dark = 0x7f080075;

    public static final int abc_list_selector_holo_light = 0x7f080076;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080077;

    public static final int abc_popup_background_mtrl_mult = 0x7f080078;

    public static final int abc_ratingbar_indicator_material = 0x7f080079;

    public static final int abc_ratingbar_material = 0x7f08007a;

    public static final int abc_ratingbar_small_material = 0x7f08007b;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007c;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007d;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007e;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007f;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080080;

    public static final int abc_seekbar_thumb_material = 0x7f080081;

    public static final int abc_seekbar_tick_mark_material = 0x7f080082;

    public static final int abc_seekbar_track_material = 0x7f080083;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080084;

    public static final int abc_spinner_textfield_background_material = 0x7f080085;

    public static final int abc_star_black_48dp = 0x7f080086;

    public static final int abc_star_half_black_48dp = 0x7f080087;

    public static final int abc_switch_thumb_material = 0x7f080088;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080089;

    public static final int abc_tab_indicator_material = 0x7f08008a;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08008b;

    public static final int abc_text_cursor_material = 0x7f08008c;

    public static final int abc_text_select_handle_left_mtrl = 0x7f08008d;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f08008e;

    public static final int abc_text_select_handle_right_mtrl = 0x7f08008f;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080090;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080091;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080092;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080093;

    public static final int abc_textfield_search_material = 0x7f080094;

    /**
     * Last of the fields whose names begin with abc_. That run covers 0x7f080047 through
     * 0x7f080095, which is 0x95 − 0x47 + 1 = 79 consecutive values.
     */
    public static final int abc_vector_test = 0x7f080095;

    /**
     * Starts a run of four app_icon_ fields, 0x7f080096 to 0x7f080099 (2131230870 to 2131230873).
     * Adjacent values mean subtracting 0x7f080096 maps these four to 0, 1, 2 and 3 in declaration
     * order.
     */
    public static final int app_icon_carnaval = 0x7f080096;

    public static final int app_icon_manonskuter = 0x7f080097;

    public static final int app_icon_mask = 0x7f080098;

    public static final int app_icon_skuter = 0x7f080099;

    public static final int avd_hide_password = 0x7f08009a;

    public static final int avd_show_password = 0x7f08009b;

    public static final int back_button = 0x7f08009c;

    public static final int badge_active_bg = 0x7f08009d;

    public static final int badge_bottom_nav_bg = 0x7f08009e;

    public static final int bg_message_rating = 0x7f08009f;

    /**
     * 0x7f0800a0 is 2131230880. No field in the table equals 0, since the smallest is 2131230791.
     * An int holding its Java default of 0 therefore never matches any of these identifiers.
     */
    public static final int blank = 0x7f0800a0;

    public static final int btn_checkbox_checked_mtrl = 0x7f0800a1;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a2;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800a3;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a4;

    public static final int btn_clear = 0x7f0800a5;

    public static final int btn_flat_pressed = 0x7f0800a6;

    public static final int btn_no_background = 0x7f0800a7;

    public static final int btn_nobackground_normal = 0x7f0800a8;

    public static final int btn_order_action = 0x7f0800a9;

    public static final int btn_order_action_background = 0x7f0800aa;

    public static final int btn_order_action_selected = 0x7f0800ab;

    public static final int btn_radio_off_mtrl = 0x7f0800ac;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800ad;

    public static final int btn_radio_on_mtrl = 0x7f0800ae;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800af;

    public static final int btn_tool_round_ic_selector = 0x7f0800b0;

    public static final int btn_tool_round_selector = 0x7f0800b1;

    /**
     * Six chat_message_ fields follow, 0x7f0800b2 to 0x7f0800b7. They are numbered in name order
     * (first, last, middle), not in the order those words describe. Here middle, at 0x7f0800b4, is
     * one above last, at 0x7f0800b3, so a position cannot be worked out by arithmetic on these
     * values.
     */
    public static final int chat_message_incoming_first = 0x7f0800b2;

    public static final int chat_message_incoming_last = 0x7f0800b3;

    public static final int chat_message_incoming_middle = 0x7f0800b4;

    public static final int chat_message_outgoing_first = 0x7f0800b5;

    public static final int chat_message_outgoing_last = 0x7f0800b6;

    public static final int chat_message_outgoing_middle = 0x7f0800b7;

    /**
     * Six chatbox_ fields, 0x7f0800b8 to 0x7f0800bd. Each plain name is immediately followed by
     * its _next variant, so each _next value is exactly one above its partner, for example
     * 0x7f0800b8 and 0x7f0800b9.
     */
    public static final int chatbox_my = 0x7f0800b8;

    public static final int chatbox_my_next = 0x7f0800b9;

    public static final int chatbox_received = 0x7f0800ba;

    public static final int chatbox_received_next = 0x7f0800bb;

    public static final int chatbox_received_read = 0x7f0800bc;

    public static final int chatbox_received_read_next = 0x7f0800bd;

    public static final int city_token_background = 0x7f0800be;

    public static final int collapse = 0x7f0800bf;

    public static final int color_appicon_selector = 0x7f0800c0;

    public static final int color_circle = 0x7f0800c1;

    public static final int color_circle_selector = 0x7f0800c2;

    /**
     * Starts the run of names beginning common_, from 0x7f0800c3 to 0x7f0800d5. That is 0xd5 −
     * 0xc3 + 1 = 19 fields. The icon variants come before the text variants because of name order.
     */
    public static final int common_full_open_on_phone = 0x7f0800c3;

    public static final int common_google_signin_btn_icon_dark = 0x7f0800c4;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800c5;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800c6;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800c7;

    public static final int common_google_signin_btn_icon_disabled = 0x7f0800c8;

    public static final int common_google_signin_btn_icon_light = 0x7f0800c9;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800ca;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800cb;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800cc;

    public static final int common_google_signin_btn_text_dark = 0x7f0800cd;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ce;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800cf;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800d0;

    public static final int common_google_signin_btn_text_disabled = 0x7f0800d1;

    public static final int common_google_signin_btn_text_light = 0x7f0800d2;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0800d3;

    public static final int common_google_signin_btn_text_light_normal = 0x7f0800d4;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800d5;

    /**
     * Five design_ fields follow, 0x7f0800d6 to 0x7f0800da. Like every group here, they are
     * bounded only by their names; no separate marker value separates one group from the next.
     */
    public static final int design_fab_background = 0x7f0800d6;

    public static final int design_ic_visibility = 0x7f0800d7;

    public static final int design_ic_visibility_off = 0x7f0800d8;

    public static final int design_password_eye = 0x7f0800d9;

    public static final int design_snackbar_background = 0x7f0800da;

    public static final int developer_board = 0x7f0800db;

    public static final int edittext_def = 0x7f0800dc;

    public static final int edittext_sel = 0x7f0800dd;

    public static final int edittext_selector = 0x7f0800de;

    public static final int extra_options_bottom_panel_gradient = 0x7f0800df;

    public static final int extra_options_item_background = 0x7f0800e0;

    public static final int googleg_disabled_color_18 = 0x7f0800e1;

    public static final int googleg_standard_color_18 = 0x7f0800e2;

    public static final int goto_button = 0x7f0800e3;

    public static final int header_logo_main = 0x7f0800e4;

    /**
     * First of the fields whose names begin with ic_. That run continues to 0x7f0801c7, just
     * before the bare icon field, and covers 0x1c7 − 0xe5 + 1 = 227 consecutive values, from 229
     * to 455 above 0x7f080000.
     */
    public static final int ic_account = 0x7f0800e5;

    public static final int ic_account_corp = 0x7f0800e6;

    public static final int ic_add = 0x7f0800e7;

    public static final int ic_add_circle_outline = 0x7f0800e8;

    public static final int ic_add_contacts = 0x7f0800e9;

    public static final int ic_additions = 0x7f0800ea;

    public static final int ic_address = 0x7f0800eb;

    public static final int ic_arrow_back_black_24 = 0x7f0800ec;

    public static final int ic_arrow_drop_down = 0x7f0800ed;

    public static final int ic_arrow_upward_22 = 0x7f0800ee;

    public static final int ic_arrows = 0x7f0800ef;

    public static final int ic_assignment = 0x7f0800f0;

    public static final int ic_avatar_placeholder = 0x7f0800f1;

    public static final int ic_background_white = 0x7f0800f2;

    public static final int ic_background_yellow = 0x7f0800f3;

    public static final int ic_bancolombia = 0x7f0800f4;

    public static final int ic_bell = 0x7f0800f5;

    public static final int ic_bluetooth = 0x7f0800f6;

    public static final int ic_box = 0x7f0800f7;

    public static final int ic_brightness = 0x7f0800f8;

    public static final int ic_bus = 0x7f0800f9;

    public static final int ic_bus_13_seats = 0x7f0800fa;

    public static final int ic_bus_on_map = 0x7f0800fb;

    public static final int ic_business = 0x7f0800fc;

    public static final int ic_car = 0x7f0800fd;

    public static final int ic_card = 0x7f0800fe;

    public static final int ic_card_kaspi = 0x7f0800ff;

    /**
     * Crossing this field carries into the third hex digit: the previous value is 0x7f0800ff
     * (2131230975) and this one is 0x7f080100 (2131230976). The sequence stays contiguous, because
     * 0xff + 1 = 0x100.
     */
    public static final int ic_card_paid = 0x7f080100;

    public static final int ic_card_sber = 0x7f080101;

    public static final int ic_cargo = 0x7f080102;

    public static final int ic_cash = 0x7f080103;

    public static final int ic_check_circle = 0x7f080104;

    public static final int ic_chevron_left = 0x7f080105;

    public static final int ic_chevron_right = 0x7f080106;

    public static final int ic_chevron_small_left = 0x7f080107;

    public static final int ic_chevron_small_right = 0x7f080108;

    public static final int ic_circle_outline = 0x7f080109;

    public static final int ic_city = 0x7f08010a;

    public static final int ic_clear = 0x7f08010b;

    public static final int ic_clear_black_24 = 0x7f08010c;

    public static final int ic_clock_black_24dp = 0x7f08010d;

    public static final int ic_comfort = 0x7f08010e;

    public static final int ic_compactvan = 0x7f08010f;

    public static final int ic_confirm_identity = 0x7f080110;

    public static final int ic_copy = 0x7f080111;

    public static final int ic_copyright = 0x7f080112;

    public static final int ic_crosshairs_gps = 0x7f080113;

    /**
     * Starts thirteen ic_debug fields, 0x7f080114 to 0x7f080120. ic_debug comes first, and its
     * suffixed variants follow it in name order.
     */
    public static final int ic_debug = 0x7f080114;

    public static final int ic_debug_account = 0x7f080115;

    public static final int ic_debug_cache = 0x7f080116;

    public static final int ic_debug_device_info = 0x7f080117;

    public static final int ic_debug_edit = 0x7f080118;

    public static final int ic_debug_firebase_remote_config = 0x7f080119;

    public static final int ic_debug_geo = 0x7f08011a;

    public static final int ic_debug_logging = 0x7f08011b;

    public static final int ic_debug_map = 0x7f08011c;

    public static final int ic_debug_palette = 0x7f08011d;

    public static final int ic_debug_server = 0x7f08011e;

    public static final int ic_debug_spoof = 0x7f08011f;

    public static final int ic_debug_user = 0x7f080120;

    public static final int ic_delete = 0x7f080121;

    public static final int ic_delete_24 = 0x7f080122;

    public static final int ic_delivery = 0x7f080123;

    public static final int ic_details = 0x7f080124;

    public static final int ic_dialpad = 0x7f080125;

    public static final int ic_doc = 0x7f080126;

    public static final int ic_done = 0x7f080127;

    public static final int ic_dots_vertical = 0x7f080128;

    public static final int ic_download_doc = 0x7f080129;

    public static final int ic_drag_and_drop = 0x7f08012a;

    public static final int ic_elongated_body = 0x7f08012b;

    public static final int ic_email = 0x7f08012c;

    public static final int ic_engine_run = 0x7f08012d;

    public static final int ic_equipment = 0x7f08012e;

    public static final int ic_essentials = 0x7f08012f;

    public static final int ic_event = 0x7f080130;

    /**
     * Sixteen ic_extra_option_ fields run from 0x7f080131 to 0x7f080140, since 0x140 − 0x131 = 15.
     * Subtracting 0x7f080131 gives each of them an index from 0 to 15 in declaration order.
     */
    public static final int ic_extra_option_a_c = 0x7f080131;

    public static final int ic_extra_option_animals = 0x7f080132;

    public static final int ic_extra_option_baggage = 0x7f080133;

    public static final int ic_extra_option_change = 0x7f080134;

    public static final int ic_extra_option_children = 0x7f080135;

    public static final int ic_extra_option_cost = 0x7f080136;

    public static final int ic_extra_option_flight_number = 0x7f080137;

    public static final int ic_extra_option_help = 0x7f080138;

    public static final int ic_extra_option_number_passengers = 0x7f080139;

    public static final int ic_extra_option_placeholder = 0x7f08013a;

    public static final int ic_extra_option_scrap_metal = 0x7f08013b;

    public static final int ic_extra_option_ski_equipment = 0x7f08013c;

    public static final int ic_extra_option_tablet = 0x7f08013d;

    public static final int ic_extra_option_test_order = 0x7f08013e;

    public static final int ic_extra_option_tips = 0x7f08013f;

    public static final int ic_extra_option_trunk = 0x7f080140;

    public static final int ic_faster = 0x7f080141;

    public static final int ic_feedback_attention = 0x7f080142;

    public static final int ic_feedback_closed = 0x7f080143;

    public static final int ic_flip_camera = 0x7f080144;

    public static final int ic_food_n_shop = 0x7f080145;

    public static final int ic_food_shop = 0x7f080146;

    public static final int ic_foreground_astronaut = 0x7f080147;

    public static final int ic_foreground_marker = 0x7f080148;

    public static final int ic_foreground_rocket = 0x7f080149;

    public static final int ic_gcash = 0x7f08014a;

    public static final int ic_gender = 0x7f08014b;

    public static final int ic_geo_bg = 0x7f08014c;

    public static final int ic_google_pay_mark = 0x7f08014d;

    public static final int ic_group = 0x7f08014e;

    public static final int ic_high_tonnage_body = 0x7f08014f;

    public static final int ic_hourly_rate = 0x7f080150;

    public static final int ic_identity_card = 0x7f080151;

    public static final int ic_info = 0x7f080152;

    public static final int ic_info_outline = 0x7f080153;

    public static final int ic_kaspro = 0x7f080154;

    public static final int ic_kaspro_atm = 0x7f080155;

    public static final int ic_kaspro_inline_logo = 0x7f080156;

    public static final int ic_kaspro_internet_banking = 0x7f080157;

    public static final int ic_kaspro_minimart = 0x7f080158;

    public static final int ic_kaspro_mobile_banking = 0x7f080159;

    public static final int ic_kaspro_sms_banking = 0x7f08015a;

    public static final int ic_kaspro_warung = 0x7f08015b;

    public static final int ic_keyboard_black_24dp = 0x7f08015c;

    public static final int ic_language = 0x7f08015d;

    public static final int ic_large_body = 0x7f08015e;

    public static final int ic_loader = 0x7f08015f;

    public static final int ic_location_preview = 0x7f080160;

    public static final int ic_lock = 0x7f080161;

    public static final int ic_logout = 0x7f080162;

    /**
     * Three ic_m3_chip_ fields, 0x7f080163 to 0x7f080165. They sit separately from the ic_mtrl_
     * chip fields further down because m3 sorts before mascot, maxim and mtrl.
     */
    public static final int ic_m3_chip_check = 0x7f080163;

    public static final int ic_m3_chip_checked_circle = 0x7f080164;

    public static final int ic_m3_chip_close = 0x7f080165;

    public static final int ic_mascot_handup = 0x7f080166;

    public static final int ic_mascot_ok = 0x7f080167;

    public static final int ic_mascot_time = 0x7f080168;

    public static final int ic_maxim = 0x7f080169;

    public static final int ic_mercado_pago = 0x7f08016a;

    public static final int ic_message = 0x7f08016b;

    public static final int ic_mic_off = 0x7f08016c;

    public static final int ic_microphone = 0x7f08016d;

    public static final int ic_minivan = 0x7f08016e;

    public static final int ic_minus = 0x7f08016f;

    public static final int ic_motorcycle = 0x7f080170;

    public static final int ic_motorcycle_on_map = 0x7f080171;

    public static final int ic_mtrl_checked_circle = 0x7f080172;

    public static final int ic_mtrl_chip_checked_black = 0x7f080173;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080174;

    public static final int ic_mtrl_chip_close_circle = 0x7f080175;

    public static final int ic_my_location = 0x7f080176;

    /**
     * Four ic_nav_ fields, 0x7f080177 to 0x7f08017a. For example, ic_nav_orders minus
     * ic_nav_favorites is 3, the distance between the first and last of the group.
     */
    public static final int ic_nav_favorites = 0x7f080177;

    public static final int ic_nav_main = 0x7f080178;

    public static final int ic_nav_menu = 0x7f080179;

    public static final int ic_nav_orders = 0x7f08017a;

    public static final int ic_near_car = 0x7f08017b;

    public static final int ic_nocash = 0x7f08017c;

    public static final int ic_notification = 0x7f08017d;

    public static final int ic_notifications_preview = 0x7f08017e;

    public static final int ic_open_in_new = 0x7f08017f;

    public static final int ic_pagorut = 0x7f080180;

    public static final int ic_papara = 0x7f080181;

    public static final int ic_pencil = 0x7f080182;

    public static final int ic_person = 0x7f080183;

    public static final int ic_person_on_map = 0x7f080184;

    /**
     * Starts nine ic_phone fields, 0x7f080185 to 0x7f08018d. The bare name comes first, and the
     * eight suffixed variants follow it one value apart.
     */
    public static final int ic_phone = 0x7f080185;

    public static final int ic_phone_callback = 0x7f080186;

    public static final int ic_phone_emergency = 0x7f080187;

    public static final int ic_phone_end_call = 0x7f080188;

    public static final int ic_phone_in_talk = 0x7f080189;

    public static final int ic_phone_internet = 0x7f08018a;

    public static final int ic_phone_locked = 0x7f08018b;

    public static final int ic_phone_sip = 0x7f08018c;

    public static final int ic_phone_ussd = 0x7f08018d;

    public static final int ic_pix = 0x7f08018e;

    public static final int ic_point_from_dot = 0x7f08018f;

    public static final int ic_point_to_dot = 0x7f080190;

    public static final int ic_premium = 0x7f080191;

    public static final int ic_premium_badge = 0x7f080192;

    public static final int ic_private_driver = 0x7f080193;

    public static final int ic_read_phone_preview = 0x7f080194;

    public static final int ic_receipt = 0x7f080195;

    public static final int ic_refresh = 0x7f080196;

    public static final int ic_route = 0x7f080197;

    public static final int ic_route_point = 0x7f080198;

    public static final int ic_route_point_loader = 0x7f080199;

    public static final int ic_search_black_24 = 0x7f08019a;

    public static final int ic_seat = 0x7f08019b;

    public static final int ic_seekbar_thumb = 0x7f08019c;

    public static final int ic_send = 0x7f08019d;

    public static final int ic_send_code_type_whatsapp = 0x7f08019e;

    public static final int ic_services = 0x7f08019f;

    public static final int ic_settings = 0x7f0801a0;

    public static final int ic_share = 0x7f0801a1;

    public static final int ic_shopping = 0x7f0801a2;

    public static final int ic_small_body = 0x7f0801a3;

    public static final int ic_snowflake_1 = 0x7f0801a4;

    public static final int ic_snowflake_2 = 0x7f0801a5;

    public static final int ic_sos = 0x7f0801a6;

    public static final int ic_speaker = 0x7f0801a7;

    public static final int ic_special_on_map = 0x7f0801a8;

    /**
     * Three ic_speedup_map_ fields, 0x7f0801a9 to 0x7f0801ab, which in decimal are 2131231145 to
     * 2131231147.
     */
    public static final int ic_speedup_map_cargo = 0x7f0801a9;

    public static final int ic_speedup_map_economy = 0x7f0801aa;

    public static final int ic_speedup_map_moto = 0x7f0801ab;

    public static final int ic_standard = 0x7f0801ac;

    public static final int ic_star = 0x7f0801ad;

    public static final int ic_star_outline = 0x7f0801ae;

    public static final int ic_strip = 0x7f0801af;

    public static final int ic_support_service = 0x7f0801b0;

    public static final int ic_take_photo = 0x7f0801b1;

    public static final int ic_taxi = 0x7f0801b2;

    public static final int ic_taxi_car = 0x7f0801b3;

    public static final int ic_taxi_on_map = 0x7f0801b4;

    public static final int ic_template = 0x7f0801b5;

    public static final int ic_terminal = 0x7f0801b6;

    public static final int ic_thumb_down = 0x7f0801b7;

    public static final int ic_thumb_up = 0x7f0801b8;

    public static final int ic_time = 0x7f0801b9;

    public static final int ic_time_later = 0x7f0801ba;

    public static final int ic_towing = 0x7f0801bb;

    public static final int ic_tricycle = 0x7f0801bc;

    public static final int ic_tricycle_on_map = 0x7f0801bd;

    public static final int ic_trip = 0x7f0801be;

    public static final int ic_trips = 0x7f0801bf;

    public static final int ic_trips_on_map = 0x7f0801c0;

    public static final int ic_truck_on_map = 0x7f0801c1;

    public static final int ic_tuktuk = 0x7f0801c2;

    public static final int ic_tuktuk_on_map = 0x7f0801c3;

    public static final int ic_wrecker = 0x7f0801c4;

    public static final int ic_yacht = 0x7f0801c5;

    public static final int ic_yacht_on_map = 0x7f0801c6;

    public static final int ic_yape = 0x7f0801c7;

    /**
     * 0x7f0801c8 is 2131231176. It comes after every ic_ field because in character order '_'
     * (0x5f) sorts before 'o' (0x6f). This is why the bare name icon lands after the whole ic_
     * run.
     */
    public static final int icon = 0x7f0801c8;

    public static final int image_placeholder = 0x7f0801c9;

    public static final int item_selector = 0x7f0801ca;

    public static final int legal_info_top_space_background = 0x7f0801cb;

    public static final int list_selector = 0x7f0801cc;

    public static final int loading_rectangle = 0x7f0801cd;

    public static final int logotype = 0x7f0801ce;

    public static final int logotype_23feb = 0x7f0801cf;

    public static final int logotype_8march = 0x7f0801d0;

    public static final int logotype_new_year = 0x7f0801d1;

    /**
     * Eleven m3_ fields, 0x7f0801d2 to 0x7f0801dc. This is a different group from the mtrl_ fields
     * that start at 0x7f0801e8.
     */
    public static final int m3_appbar_background = 0x7f0801d2;

    public static final int m3_avd_hide_password = 0x7f0801d3;

    public static final int m3_avd_show_password = 0x7f0801d4;

    public static final int m3_password_eye = 0x7f0801d5;

    public static final int m3_popupmenu_background_overlay = 0x7f0801d6;

    public static final int m3_radiobutton_ripple = 0x7f0801d7;

    public static final int m3_selection_control_ripple = 0x7f0801d8;

    public static final int m3_tabs_background = 0x7f0801d9;

    public static final int m3_tabs_line_indicator = 0x7f0801da;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0801db;

    public static final int m3_tabs_transparent_background = 0x7f0801dc;

    public static final int map_marker_line = 0x7f0801dd;

    public static final int material_cursor_drawable = 0x7f0801de;

    public static final int material_ic_calendar_black_24dp = 0x7f0801df;

    public static final int material_ic_clear_black_24dp = 0x7f0801e0;

    public static final int material_ic_edit_black_24dp = 0x7f0801e1;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801e2;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801e3;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801e4;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801e5;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801e6;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801e7;

    public static final int mtrl_bottomsheet_drag_handle = 0x7f0801e8;

    /**
     * Ten mtrl_checkbox_button fields, 0x7f0801e9 to 0x7f0801f2. The _icon_ variants fall between
     * the plain one and the two transition names only because of name order.
     */
    public static final int mtrl_checkbox_button = 0x7f0801e9;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0801ea;

    public static final int mtrl_checkbox_button_icon = 0x7f0801eb;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0801ec;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0801ed;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0801ee;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0801ef;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0801f0;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0801f1;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0801f2;

    public static final int mtrl_dialog_background = 0x7f0801f3;

    public static final int mtrl_dropdown_arrow = 0x7f0801f4;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0801f5;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0801f6;

    public static final int mtrl_ic_cancel = 0x7f0801f7;

    public static final int mtrl_ic_check_mark = 0x7f0801f8;

    public static final int mtrl_ic_checkbox_checked = 0x7f0801f9;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f0801fa;

    public static final int mtrl_ic_error = 0x7f0801fb;

    public static final int mtrl_ic_indeterminate = 0x7f0801fc;

    public static final int mtrl_navigation_bar_item_background = 0x7f0801fd;

    public static final int mtrl_popupmenu_background = 0x7f0801fe;

    public static final int mtrl_popupmenu_background_overlay = 0x7f0801ff;

    /**
     * 0x7f080200 is exactly 512 above 0x7f080000, or 2131231232. Ten mtrl_switch_thumb fields run
     * from here to 0x7f080209, and the two switch track fields follow at 0x7f08020a and
     * 0x7f08020b.
     */
    public static final int mtrl_switch_thumb = 0x7f080200;

    public static final int mtrl_switch_thumb_checked = 0x7f080201;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f080202;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080203;

    public static final int mtrl_switch_thumb_pressed = 0x7f080204;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f080205;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080206;

    public static final int mtrl_switch_thumb_unchecked = 0x7f080207;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080208;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080209;

    public static final int mtrl_switch_track = 0x7f08020a;

    public static final int mtrl_switch_track_decoration = 0x7f08020b;

    public static final int mtrl_tabs_default_indicator = 0x7f08020c;

    public static final int navigation_empty_icon = 0x7f08020d;

    /**
     * Starts the notification fields, 0x7f08020e to 0x7f080218. notify_panel_notification_icon_bg
     * follows at 0x7f080219, because "notify" sorts after "notification".
     */
    public static final int notification_action_background = 0x7f08020e;

    public static final int notification_bg = 0x7f08020f;

    public static final int notification_bg_low = 0x7f080210;

    public static final int notification_bg_low_normal = 0x7f080211;

    public static final int notification_bg_low_pressed = 0x7f080212;

    public static final int notification_bg_normal = 0x7f080213;

    public static final int notification_bg_normal_pressed = 0x7f080214;

    public static final int notification_icon_background = 0x7f080215;

    public static final int notification_template_icon_bg = 0x7f080216;

    public static final int notification_template_icon_low_bg = 0x7f080217;

    public static final int notification_tile_bg = 0x7f080218;

    public static final int notify_panel_notification_icon_bg = 0x7f080219;

    public static final int popup_alert = 0x7f08021a;

    public static final int progress_bar = 0x7f08021b;

    /**
     * Eight fields with rounded in their names run from 0x7f08021c to 0x7f080223. rounded16 and
     * rounded32 come before rounded_ because digits sort before '_'.
     */
    public static final int rounded16_top_background = 0x7f08021c;

    public static final int rounded32_background = 0x7f08021d;

    public static final int rounded_bottom_sheet = 0x7f08021e;

    public static final int rounded_bottom_sheet2 = 0x7f08021f;

    public static final int rounded_bottom_sheet_white = 0x7f080220;

    public static final int rounded_dialog_background = 0x7f080221;

    public static final int rounded_header_with_shadow = 0x7f080222;

    public static final int rounded_layout = 0x7f080223;

    public static final int search_shared_intercity = 0x7f080224;

    public static final int selector = 0x7f080225;

    public static final int selector_accent_button = 0x7f080226;

    public static final int selector_accent_button_rounded = 0x7f080227;

    public static final int selector_radio_button = 0x7f080228;

    public static final int splash = 0x7f080229;

    public static final int splash_23feb = 0x7f08022a;

    public static final int splash_8march = 0x7f08022b;

    public static final int splash_background = 0x7f08022c;

    public static final int splash_new_year = 0x7f08022d;

    public static final int switch_thumb_selector = 0x7f08022e;

    public static final int switch_track_selector = 0x7f08022f;

    /**
     * Starts three default/selected pairs at 0x7f080230 to 0x7f080235. In each pair the selected
     * value is exactly one above its default. For example, 0x7f080230 and 0x7f080231.
     */
    public static final int tariff_category_default = 0x7f080230;

    public static final int tariff_category_selected = 0x7f080231;

    public static final int tariff_default = 0x7f080232;

    public static final int tariff_selected = 0x7f080233;

    public static final int priravik_tariff_default = 0x7f080234;

    public static final int priravik_tariff_selected = 0x7f080235;

    /**
     * test and test_level_drawable take 0x7f080236 and 0x7f080237, one apart like every other
     * neighbouring pair.
     */
    public static final int test = 0x7f080236;

    public static final int test_level_drawable = 0x7f080237;

    public static final int time_gradient = 0x7f080238;

    public static final int tooltip_frame_dark = 0x7f080239;

    public static final int tooltip_frame_light = 0x7f08023a;

    /**
     * 0x7f08023b is 2131231291, four below the last field in the table.
     */
    public static final int transparent = 0x7f08023b;

    public static final int wheel_bg = 0x7f08023c;

    public static final int wheel_val = 0x7f08023d;

    public static final int white_button_normal = 0x7f08023e;

    /**
     * Last and largest value: 0x7f08023f is 2131231295. The table therefore spans 2131230791 to
     * 2131231295, and 2131231295 − 2131230791 + 1 = 505, which matches the number of fields. No
     * value in that range is skipped or used twice.
     */
    public static final int white_button_pressed = 0x7f08023f;
}
