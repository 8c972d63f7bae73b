/*
 * Gathers Android string resource ids as int constants. The services fragment in this package
 * passes one of them, error_occured, to Resources.getString to fetch the text of an error message.
 * The class only declares static final fields, so nothing here runs, keeps state or needs a call
 * order. Names are listed in ASCII order, with upper case before lower case, and the values rise
 * strictly with that order, so no two constants share an id.
 */
package com.norvalia;

/**
 * Every field is a static final int set from a literal, which makes each one a compile-time
 * constant that javac copies into the bytecode of any class reading it. A class compiled against
 * an older value keeps that old number until it is recompiled itself, so changing a value here
 * means rebuilding all users together.
 */
public final class StringIds {
    /**
     * NoRecent comes first only because its capital N sorts before every lower-case letter. The
     * next value skips 2131755009, so the ids here are not contiguous.
     */
    public static final int NoRecent = 2131755008;
    /**
     * The abc_ entries climb by exactly one from 2131755010 to 2131755036, yet the next constant,
     * addmoney, jumps to 2131755038. Code must therefore refer to each named field and never
     * derive one id from another by adding an offset.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    public static final int addmoney = 2131755038;
    public static final int aeps = 2131755046;
    public static final int aeps_settlement = 2131755048;
    public static final int amount = 2131755051;
    public static final int app_name = 2131755052;
    public static final int appbar_scrolling_view_behavior = 2131755053;
    public static final int bal = 2131755055;
    public static final int balance = 2131755056;
    public static final int book_ticket = 2131755059;
    public static final int bottom_sheet_behavior = 2131755062;
    public static final int btn_logout = 2131755065;
    public static final int btn_submit = 2131755067;
    public static final int btn_verify = 2131755068;
    public static final int bus_private = 2131755070;
    public static final int bus_st = 2131755072;
    public static final int c_drawer = 2131755076;
    public static final int cancel = 2131755077;
    public static final int character_counter_content_description = 2131755083;
    public static final int character_counter_overflowed_content_description = 2131755084;
    public static final int character_counter_pattern = 2131755085;
    public static final int checkinternet = 2131755086;
    public static final int chip_text = 2131755087;
    public static final int clear_text_end_icon_content_description = 2131755094;
    public static final int comingsoon = 2131755097;
    /**
     * The common_google_play_services entries form one unbroken run from 2131755099 to 2131755113,
     * followed directly by common_open_on_phone and the two common_signin entries at 2131755114 to
     * 2131755116.
     */
    public static final int common_google_play_services_enable_button = 2131755099;
    public static final int common_google_play_services_enable_text = 2131755100;
    public static final int common_google_play_services_enable_title = 2131755101;
    public static final int common_google_play_services_install_button = 2131755102;
    public static final int common_google_play_services_install_text = 2131755103;
    public static final int common_google_play_services_install_title = 2131755104;
    public static final int common_google_play_services_notification_channel_name = 2131755105;
    public static final int common_google_play_services_notification_ticker = 2131755106;
    public static final int common_google_play_services_unknown_issue = 2131755107;
    public static final int common_google_play_services_unsupported_text = 2131755108;
    public static final int common_google_play_services_update_button = 2131755109;
    public static final int common_google_play_services_update_text = 2131755110;
    public static final int common_google_play_services_update_title = 2131755111;
    public static final int common_google_play_services_updating_text = 2131755112;
    public static final int common_google_play_services_wear_update_text = 2131755113;
    public static final int common_open_on_phone = 2131755114;
    public static final int common_signin_button_text = 2131755115;
    public static final int common_signin_button_text_long = 2131755116;
    public static final int connection_error = 2131755117;
    public static final int contactus = 2131755118;
    public static final int ctc_tequest = 2131755119;
    public static final int dialog_no_button = 2131755142;
    public static final int dialog_ok_button = 2131755143;
    public static final int dialog_yes_button = 2131755144;
    public static final int disc = 2131755145;
    public static final int dth_activation = 2131755150;
    public static final int ecommerce = 2131755152;
    public static final int enquiry = 2131755156;
    public static final int error_icon_content_description = 2131755162;
    /**
     * error_occured is the constant the services fragment reads: it passes the id to
     * getResources().getString, which throws Resources.NotFoundException if the running app's
     * resources hold no string with this number. The value must therefore match the built
     * resources.
     */
    public static final int error_occured = 2131755163;
    public static final int exposed_dropdown_menu_content_description = 2131755164;
    public static final int fab_transformation_scrim_behavior = 2131755165;
    public static final int fab_transformation_sheet_behavior = 2131755166;
    public static final int flightbooking = 2131755170;
    public static final int footer = 2131755171;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755182;
    public static final int home_page = 2131755187;
    public static final int hotelbooking = 2131755188;
    public static final int icon_content_description = 2131755190;
    public static final int inconvinience = 2131755193;
    public static final int irctc_booking = 2131755196;
    public static final int item_view_role_description = 2131755199;
    /**
     * As an ordering example, lbl_dth at 2131755207 sorts before lbl_fromdate at 2131755214
     * because d precedes f, and the id rises with the name.
     */
    public static final int lbl_dth = 2131755207;
    public static final int lbl_fromdate = 2131755214;
    public static final int lbl_mobile = 2131755223;
    public static final int lbl_name = 2131755225;
    public static final int lbl_operator = 2131755229;
    public static final int lbl_postpaid = 2131755232;
    public static final int lbl_prepaid = 2131755234;
    public static final int lbl_todate = 2131755241;
    public static final int location_permission_dialog_message = 2131755253;
    public static final int location_permission_dialog_title = 2131755254;
    public static final int location_services_off = 2131755255;
    public static final int material_slider_range_end = 2131755257;
    public static final int material_slider_range_start = 2131755258;
    public static final int ministatement = 2131755262;
    public static final int mobilelength = 2131755264;
    public static final int movie_booking = 2131755266;
    public static final int mtransfer = 2131755270;
    /**
     * The mtrl_ entries take the 35 consecutive ids 2131755271 to 2131755305, one per name, with
     * no gaps inside the run.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755271;
    public static final int mtrl_chip_close_icon_content_description = 2131755272;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755273;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755274;
    public static final int mtrl_picker_a11y_next_month = 2131755275;
    public static final int mtrl_picker_a11y_prev_month = 2131755276;
    public static final int mtrl_picker_announce_current_selection = 2131755277;
    public static final int mtrl_picker_cancel = 2131755278;
    public static final int mtrl_picker_confirm = 2131755279;
    public static final int mtrl_picker_date_header_selected = 2131755280;
    public static final int mtrl_picker_date_header_title = 2131755281;
    public static final int mtrl_picker_date_header_unselected = 2131755282;
    public static final int mtrl_picker_day_of_week_column_header = 2131755283;
    public static final int mtrl_picker_invalid_format = 2131755284;
    public static final int mtrl_picker_invalid_format_example = 2131755285;
    public static final int mtrl_picker_invalid_format_use = 2131755286;
    public static final int mtrl_picker_invalid_range = 2131755287;
    public static final int mtrl_picker_navigate_to_year_description = 2131755288;
    public static final int mtrl_picker_out_of_range = 2131755289;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755290;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755291;
    public static final int mtrl_picker_range_header_selected = 2131755292;
    public static final int mtrl_picker_range_header_title = 2131755293;
    public static final int mtrl_picker_range_header_unselected = 2131755294;
    public static final int mtrl_picker_save = 2131755295;
    public static final int mtrl_picker_text_input_date_hint = 2131755296;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755297;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755298;
    public static final int mtrl_picker_text_input_day_abbr = 2131755299;
    public static final int mtrl_picker_text_input_month_abbr = 2131755300;
    public static final int mtrl_picker_text_input_year_abbr = 2131755301;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755302;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755303;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755304;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755305;
    public static final int mydetails = 2131755308;
    public static final int networkAuth = 2131755310;
    public static final int networkError = 2131755311;
    public static final int nothing = 2131755319;
    public static final int notification_txt = 2131755320;
    public static final int numberformaterror = 2131755327;
    public static final int o_drawer = 2131755328;
    public static final int offlineservices = 2131755329;
    public static final int open_location_settings = 2131755331;
    public static final int os = 2131755332;
    public static final int password_toggle_content_description = 2131755334;
    public static final int path_password_eye = 2131755335;
    public static final int path_password_eye_mask_strike_through = 2131755336;
    public static final int path_password_eye_mask_visible = 2131755337;
    public static final int path_password_strike_through = 2131755338;
    public static final int pick_image_intent_text = 2131755345;
    public static final int pin_pwd = 2131755346;
    public static final int pinentercorrect = 2131755348;
    /**
     * The pls entries are sparse: fifteen names spread over the 41 ids from 2131755349 to
     * 2131755389.
     */
    public static final int plsdigitsmspin = 2131755349;
    public static final int plsenteramnt = 2131755352;
    public static final int plsentercity = 2131755355;
    public static final int plsentercrectamnt = 2131755356;
    public static final int plsenterdate = 2131755360;
    public static final int plsenterdigitmobno = 2131755361;
    public static final int plsenteremailformat = 2131755364;
    public static final int plsenteridno = 2131755368;
    public static final int plsentermobileno = 2131755370;
    public static final int plsentermobno = 2131755371;
    public static final int plsentername = 2131755372;
    public static final int plsentersmspin = 2131755378;
    public static final int plsselectbank = 2131755382;
    public static final int plsselectpaymethod = 2131755385;
    public static final int plsselid = 2131755389;
    public static final int prrof_value = 2131755397;
    /**
     * The range_ entries take the 30 consecutive ids 2131755400 to 2131755429, one per name, in
     * name order.
     */
    public static final int range_ampm_circle_radius_multiplier = 2131755400;
    public static final int range_cancel = 2131755401;
    public static final int range_circle_radius_multiplier = 2131755402;
    public static final int range_circle_radius_multiplier_24HourMode = 2131755403;
    public static final int range_day_of_week_label_typeface = 2131755404;
    public static final int range_day_picker_description = 2131755405;
    public static final int range_deleted_key = 2131755406;
    public static final int range_done_label = 2131755407;
    public static final int range_from = 2131755408;
    public static final int range_hour_picker_description = 2131755409;
    public static final int range_item_is_selected = 2131755410;
    public static final int range_minute_picker_description = 2131755411;
    public static final int range_numbers_radius_multiplier_inner = 2131755412;
    public static final int range_numbers_radius_multiplier_normal = 2131755413;
    public static final int range_numbers_radius_multiplier_outer = 2131755414;
    public static final int range_ok = 2131755415;
    public static final int range_radial_numbers_typeface = 2131755416;
    public static final int range_sans_serif = 2131755417;
    public static final int range_select_day = 2131755418;
    public static final int range_select_hours = 2131755419;
    public static final int range_select_minutes = 2131755420;
    public static final int range_select_year = 2131755421;
    public static final int range_selection_radius_multiplier = 2131755422;
    public static final int range_text_size_multiplier_inner = 2131755423;
    public static final int range_text_size_multiplier_normal = 2131755424;
    public static final int range_text_size_multiplier_outer = 2131755425;
    public static final int range_time_placeholder = 2131755426;
    public static final int range_time_separator = 2131755427;
    public static final int range_to = 2131755428;
    public static final int range_year_picker_description = 2131755429;
    public static final int redeem = 2131755430;
    public static final int refresh = 2131755433;
    public static final int search_menu_title = 2131755443;
    /**
     * serverError sorts after search_menu_title and before setting by its third letter: a comes
     * before r, and r comes before t.
     */
    public static final int serverError = 2131755452;
    public static final int setting = 2131755453;
    public static final int smspin = 2131755454;
    public static final int status = 2131755458;
    public static final int status_bar_notification_info_overflow = 2131755459;
    public static final int syncuser = 2131755464;
    public static final int timeout = 2131755475;
    public static final int topuplist = 2131755480;
    public static final int topuprcv = 2131755481;
    public static final int topuprequest = 2131755482;
    public static final int topuprequestlist = 2131755483;
    /**
     * trnstatus precedes tryAgain, and txt_Registration precedes txt_complaint, because the sort
     * compares raw character codes: n comes before y, and capital R before lower-case c.
     */
    public static final int trnstatus = 2131755487;
    public static final int tryAgain = 2131755488;
    public static final int txt_Registration = 2131755489;
    public static final int txt_complaint = 2131755493;
    public static final int txt_complaint_status = 2131755494;
    public static final int txt_mdebit = 2131755498;
    public static final int txt_reports = 2131755500;
    public static final int txt_topup = 2131755501;
    public static final int txt_voucher = 2131755502;
    public static final int txt_vouchersummary = 2131755503;
    public static final int type_your_message = 2131755505;
    /**
     * waitMsg holds the largest value, 2131755514. That is 506 above NoRecent while only 236
     * constants are declared, so ids cannot be mapped to positions by subtracting the first one.
     */
    public static final int waitMsg = 2131755514;
}
