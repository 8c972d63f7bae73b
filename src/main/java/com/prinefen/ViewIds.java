/*
 * Declares only named int constants, with no methods, logic or mutable state, so other code reads
 * them directly as ViewIds.NAME. Every field is a static final int with a literal initializer,
 * which makes it a compile-time constant: the compiler copies the value into each class that reads
 * it, and reading one does not load or initialize this class. After changing any value, rebuild
 * every class that reads that field, or those classes keep the old number. Apart from the first
 * three fields, the entries run mostly in ascending numeric order, with a few exceptions noted
 * below.
 */
package com.prinefen;

/**
 * A final class cannot be subclassed, and it holds no instance fields, so every use goes through
 * the static constants.
 */
public final class ViewIds {
  
    /**
     * The first three fields sit apart from the main list, but their values fall inside its
     * numeric runs. Example: add_recepient (…358) lies between add (…357) and adjust_height (…360)
     * further down, so check both places before reusing a number.
     */
    public static final int add_recepient = 2131296358;
    /**
     * cancel_recepient (…505) falls numerically between cancel_button (…501) and cardTable2 (…510)
     * in the main list, not next to the fields around it here.
     */
    public static final int cancel_recepient = 2131296505;
    /**
     * list_recepients (…937) fits between list_item (…936) and list_report (…938) in the main
     * list, which leaves no free value beside it.
     */
    public static final int list_recepients = 2131296937;

    
    /**
     * From here on, the entries are mostly sorted by name and value together, which makes a
     * duplicate value easy to spot by looking at its neighbors. Because the constants are constant
     * expressions, code can use them as switch case labels, and two fields with the same value in
     * one switch would fail to compile.
     */
    public static final int BOTTOM_END = 2131296259;
    public static final int BOTTOM_START = 2131296260;
    /**
     * The Sender* fields do not take consecutive numbers (…272, then …275 to …277, then …281), so
     * code must not derive one from another by adding an offset.
     */
    public static final int SenderAddr1 = 2131296272;
    public static final int SenderArea = 2131296275;
    public static final int SenderCity = 2131296276;
    public static final int SenderDistrict = 2131296277;
    /**
     * SenderPincode (…281) is followed directly by TOP_END (…282) and TOP_START (…283), so there
     * is no spare value next to it.
     */
    public static final int SenderPincode = 2131296281;
    public static final int TOP_END = 2131296282;
    public static final int TOP_START = 2131296283;
    public static final int accessibility_action_clickable_span = 2131296291;
    /**
     * The 32 accessibility_custom_action_N fields take the consecutive values …292 to …323 in text
     * order of their names, not in numeric order of N. So _0 is …292, _1 is …293 and _10 is …294,
     * and _2 lands at …304 (…292 + 12). Adding N to the _0 value would therefore return the wrong
     * field; use the named constant.
     */
    public static final int accessibility_custom_action_0 = 2131296292;
    public static final int accessibility_custom_action_1 = 2131296293;
    public static final int accessibility_custom_action_10 = 2131296294;
    public static final int accessibility_custom_action_11 = 2131296295;
    public static final int accessibility_custom_action_12 = 2131296296;
    public static final int accessibility_custom_action_13 = 2131296297;
    public static final int accessibility_custom_action_14 = 2131296298;
    public static final int accessibility_custom_action_15 = 2131296299;
    public static final int accessibility_custom_action_16 = 2131296300;
    public static final int accessibility_custom_action_17 = 2131296301;
    public static final int accessibility_custom_action_18 = 2131296302;
    public static final int accessibility_custom_action_19 = 2131296303;
    /**
     * accessibility_custom_action_2 equals …304 because nine _1x entries (…295 to …303) come
     * before it in name order. The same pattern puts _3 at …315 after the _2x block.
     */
    public static final int accessibility_custom_action_2 = 2131296304;
    public static final int accessibility_custom_action_20 = 2131296305;
    public static final int accessibility_custom_action_21 = 2131296306;
    public static final int accessibility_custom_action_22 = 2131296307;
    public static final int accessibility_custom_action_23 = 2131296308;
    public static final int accessibility_custom_action_24 = 2131296309;
    public static final int accessibility_custom_action_25 = 2131296310;
    public static final int accessibility_custom_action_26 = 2131296311;
    public static final int accessibility_custom_action_27 = 2131296312;
    public static final int accessibility_custom_action_28 = 2131296313;
    public static final int accessibility_custom_action_29 = 2131296314;
    public static final int accessibility_custom_action_3 = 2131296315;
    public static final int accessibility_custom_action_30 = 2131296316;
    public static final int accessibility_custom_action_31 = 2131296317;
    public static final int accessibility_custom_action_4 = 2131296318;
    public static final int accessibility_custom_action_5 = 2131296319;
    public static final int accessibility_custom_action_6 = 2131296320;
    public static final int accessibility_custom_action_7 = 2131296321;
    public static final int accessibility_custom_action_8 = 2131296322;
    public static final int accessibility_custom_action_9 = 2131296323;
    /**
     * acno (…324) comes right after the last custom action (…323), so the next accessibility-style
     * action would need a value outside this run.
     */
    public static final int acno = 2131296324;
    public static final int action0 = 2131296325;
    public static final int action_bar = 2131296330;
    public static final int action_bar_activity_content = 2131296331;
    public static final int action_bar_container = 2131296332;
    public static final int action_bar_root = 2131296333;
    public static final int action_bar_spinner = 2131296334;
    public static final int action_bar_subtitle = 2131296335;
    public static final int action_bar_title = 2131296336;
    public static final int action_container = 2131296339;
    public static final int action_context_bar = 2131296340;
    public static final int action_divider = 2131296341;
    public static final int action_image = 2131296343;
    public static final int action_menu_divider = 2131296344;
    public static final int action_menu_presenter = 2131296345;
    public static final int action_mode_bar = 2131296346;
    public static final int action_mode_bar_stub = 2131296347;
    public static final int action_mode_close_button = 2131296348;
    public static final int action_recharge_status = 2131296349;
    public static final int action_signout = 2131296350;
    public static final int action_submit = 2131296351;
    public static final int action_text = 2131296352;
    public static final int actions = 2131296353;
    public static final int activity_chooser_view_content = 2131296354;
    public static final int activity_container = 2131296355;
    public static final int activity_content = 2131296356;
    /**
     * add (…357) is one below add_recepient (…358), which is declared above in the separate first
     * group.
     */
    public static final int add = 2131296357;
    public static final int adjust_height = 2131296360;
    public static final int adjust_width = 2131296361;
    public static final int alertTitle = 2131296362;
    public static final int always = 2131296366;
    public static final int amount = 2131296369;
    public static final int async = 2131296379;
    public static final int auto = 2131296380;
    public static final int autoCompleteBank = 2131296382;
    public static final int awesome_dialog_progress_bar = 2131296388;
    public static final int beginning = 2131296400;
    public static final int blocking = 2131296404;
    public static final int bottom = 2131296408;
    /**
     * The four btDialog* fields use the consecutive values …427 to …430 in name order: Done, No,
     * Ok, Yes.
     */
    public static final int btDialogDone = 2131296427;
    public static final int btDialogNo = 2131296428;
    public static final int btDialogOk = 2131296429;
    public static final int btDialogYes = 2131296430;
    public static final int btnCancel = 2131296433;
    public static final int btnLayout = 2131296435;
    public static final int btnReferesh = 2131296436;
    public static final int btnSend = 2131296440;
    public static final int btnSubmit = 2131296441;
    public static final int btnVerify = 2131296442;
    public static final int btnVerify2 = 2131296443;
    /**
     * btn_PaySuccessBack and btn_PaySuccessHome are adjacent (…444, …445). Other btn_* fields have
     * gaps between them, for example btn_cancel at …452 and btn_kyc at …460.
     */
    public static final int btn_PaySuccessBack = 2131296444;
    public static final int btn_PaySuccessHome = 2131296445;
    public static final int btn_Submit = 2131296446;
    public static final int btn_cancel = 2131296452;
    public static final int btn_kyc = 2131296460;
    public static final int btn_otp_resend = 2131296465;
    public static final int btn_otp_submit = 2131296466;
    public static final int btn_send = 2131296469;
    public static final int btn_submit = 2131296473;
    public static final int btn_trn_cancel = 2131296475;
    public static final int buttonPanel = 2131296484;
    public static final int cancel_action = 2131296499;
    public static final int cancel_button = 2131296501;
    public static final int cardTable2 = 2131296510;
    public static final int cardView = 2131296511;
    public static final int card_view = 2131296514;
    public static final int cardreceivelist = 2131296517;
    public static final int center = 2131296525;
    public static final int changemob_smspin = 2131296530;
    public static final int checkbox = 2131296538;
    public static final int checked = 2131296539;
    public static final int chip = 2131296540;
    /**
     * chip1 to chip3 take …541 to …543, directly after chip (…540) and before chip_group (…544),
     * so the numeric suffix lines up with the value offset from chip only within this run.
     */
    public static final int chip1 = 2131296541;
    public static final int chip2 = 2131296542;
    public static final int chip3 = 2131296543;
    public static final int chip_group = 2131296544;
    public static final int chkbx_hvt = 2131296546;
    public static final int chronometer = 2131296548;
    public static final int clear_text = 2131296553;
    public static final int cmplnt_image = 2131296558;
    public static final int collapseActionView = 2131296559;
    public static final int colored_circle = 2131296561;
    public static final int confirm_button = 2131296566;
    public static final int container = 2131296569;
    public static final int container1 = 2131296570;
    public static final int containerList = 2131296571;
    public static final int container_otp = 2131296572;
    public static final int containerprofilepic = 2131296573;
    public static final int containerpurpose = 2131296574;
    public static final int content = 2131296575;
    public static final int contentPanel = 2131296576;
    public static final int coordinator = 2131296578;
    public static final int cust_mobile = 2131296593;
    public static final int cust_mobno = 2131296595;
    public static final int cust_name = 2131296596;
    public static final int cust_photo = 2131296598;
    public static final int custom = 2131296600;
    public static final int customPanel = 2131296601;
    public static final int customdialog = 2131296602;
    public static final int cut = 2131296603;
    public static final int dark = 2131296605;
    public static final int date_picker_actions = 2131296606;
    public static final int decor_content_parent = 2131296611;
    public static final int default_activity_button = 2131296612;
    public static final int desc = 2131296616;
    public static final int design_bottom_sheet = 2131296618;
    public static final int design_menu_item_action_area = 2131296619;
    public static final int design_menu_item_action_area_stub = 2131296620;
    public static final int design_menu_item_text = 2131296621;
    public static final int design_navigation_view = 2131296622;
    public static final int detail_container = 2131296623;
    public static final int dialog_body = 2131296624;
    public static final int dialog_button = 2131296625;
    public static final int dialog_icon = 2131296626;
    public static final int dialog_message = 2131296627;
    public static final int dialog_title = 2131296629;
    public static final int disableHome = 2131296633;
    /**
     * disc_P (…637) and disc_R (…638) are consecutive. The case in the names is kept as written,
     * because Java field names are case-sensitive.
     */
    public static final int disc_P = 2131296637;
    public static final int disc_R = 2131296638;
    public static final int drawer_list = 2131296652;
    public static final int dropdown_menu = 2131296653;
    public static final int edit_mobno = 2131296666;
    public static final int edit_otp = 2131296670;
    public static final int edit_pin_pwd = 2131296671;
    public static final int edit_proofvalue = 2131296672;
    public static final int edit_query = 2131296673;
    public static final int edit_ucn = 2131296675;
    public static final int end = 2131296686;
    public static final int end_padder = 2131296687;
    public static final int et_otp = 2131296692;
    public static final int expand_activities_button = 2131296695;
    public static final int expanded_menu = 2131296696;
    public static final int fade = 2131296698;
    public static final int fill = 2131296699;
    public static final int filled = 2131296702;
    public static final int fixed = 2131296707;
    public static final int floating = 2131296709;
    public static final int footer = 2131296711;
    public static final int forever = 2131296713;
    public static final int fromDate = 2131296723;
    public static final int ghost_view = 2131296726;
    public static final int ghost_view_holder = 2131296727;
    public static final int gone = 2131296728;
    public static final int group_divider = 2131296738;
    /**
     * head1, head_text, header_* and heading run from …741 to …748, with …743 unused between
     * head_text and header_userBal.
     */
    public static final int head1 = 2131296741;
    public static final int head_text = 2131296742;
    public static final int header_userBal = 2131296744;
    public static final int header_userDisc = 2131296745;
    public static final int header_userName = 2131296746;
    public static final int header_userOutstanding = 2131296747;
    public static final int heading = 2131296748;
    public static final int home = 2131296756;
    public static final int homeAsUp = 2131296757;
    public static final int hvt_recepient = 2131296761;
    public static final int icon = 2131296763;
    public static final int icon_group = 2131296764;
    public static final int icon_only = 2131296765;
    public static final int ifRoom = 2131296767;
    public static final int ifsc = 2131296768;
    public static final int image = 2131296772;
    public static final int img = 2131296784;
    public static final int img_PaySuccessConfirm = 2131296786;
    public static final int impsSchedule = 2131296804;
    public static final int info = 2131296806;
    /**
     * The inpsender* fields (…809 to …817) have gaps at …810, …811, …815 and …816, and they do not
     * share values with the Sender* fields near the top, even where the suffixes match.
     */
    public static final int inpsenderAddr1 = 2131296809;
    public static final int inpsenderArea = 2131296812;
    public static final int inpsenderCity = 2131296813;
    public static final int inpsenderDistrict = 2131296814;
    public static final int inpsenderPincode = 2131296817;
    public static final int inputlayoutId = 2131296819;
    /**
     * intIFSC, intMob, intMobNo and intName are consecutive (…822 to …825), in name order.
     */
    public static final int intIFSC = 2131296822;
    public static final int intMob = 2131296823;
    public static final int intMobNo = 2131296824;
    public static final int intName = 2131296825;
    public static final int italic = 2131296828;
    public static final int item_touch_helper_previous_elevation = 2131296831;
    public static final int labeled = 2131296834;
    public static final int largeLabel = 2131296836;
    public static final int layoutDados = 2131296839;
    /**
     * The ld_* fields take …842 to …846 in name order, so ld_top_title has the highest value of
     * the set.
     */
    public static final int ld_color_area = 2131296842;
    public static final int ld_icon = 2131296843;
    public static final int ld_message = 2131296844;
    public static final int ld_title = 2131296845;
    public static final int ld_top_title = 2131296846;
    public static final int left = 2131296847;
    public static final int light = 2131296850;
    public static final int line1 = 2131296852;
    public static final int line3 = 2131296853;
    public static final int linearLayout3 = 2131296856;
    public static final int listLastRecharge = 2131296923;
    public static final int listMode = 2131296926;
    public static final int list_item = 2131296936;
    public static final int list_report = 2131296938;
    /**
     * The ll_PaySuccess* and ll_paymentSuccss fields run from …942 to …947 without gaps. Uppercase
     * 'P' sorts before lowercase 'p', which is why ll_paymentSuccss is last.
     */
    public static final int ll_PaySuccess = 2131296942;
    public static final int ll_PaySuccessAmount = 2131296943;
    public static final int ll_PaySuccessAmountCont = 2131296944;
    public static final int ll_PaySuccessStatus = 2131296945;
    public static final int ll_PaySuccessStatusCont = 2131296946;
    public static final int ll_paymentSuccss = 2131296947;
    public static final int loading_btn = 2131296949;
    public static final int m_mobileno = 2131296950;
    public static final int masked = 2131296952;
    public static final int media_actions = 2131296956;
    public static final int message = 2131296961;
    public static final int middle = 2131296963;
    public static final int mini = 2131296964;
    public static final int mobNo = 2131296965;
    public static final int mobileno = 2131296967;
    public static final int month_grid = 2131296968;
    public static final int month_navigation_bar = 2131296969;
    public static final int month_navigation_fragment_toggle = 2131296970;
    public static final int month_navigation_next = 2131296971;
    public static final int month_navigation_previous = 2131296972;
    public static final int month_title = 2131296973;
    /**
     * mtStatus and mtTrnId (…975, …976) come before the mt_* fields (…977 to …987) because 'S' and
     * 'T' sort before '_'. mtransferConfirm follows at …988.
     */
    public static final int mtStatus = 2131296975;
    public static final int mtTrnId = 2131296976;
    public static final int mt_amount = 2131296977;
    public static final int mt_bank_ac_mode = 2131296978;
    public static final int mt_cust_name = 2131296979;
    public static final int mt_inquiry_trnid = 2131296980;
    public static final int mt_rec_name = 2131296981;
    public static final int mt_remark = 2131296982;
    public static final int mt_smspin = 2131296983;
    public static final int mt_status = 2131296984;
    public static final int mt_trndate = 2131296985;
    public static final int mt_trnfee = 2131296986;
    public static final int mt_trnid = 2131296987;
    public static final int mtransferConfirm = 2131296988;
    /**
     * The mtrl_* fields occupy the unbroken run …989 to …1009, and multiply takes the next value,
     * …1010.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296989;
    public static final int mtrl_calendar_days_of_week = 2131296990;
    public static final int mtrl_calendar_frame = 2131296991;
    public static final int mtrl_calendar_main_pane = 2131296992;
    public static final int mtrl_calendar_months = 2131296993;
    public static final int mtrl_calendar_selection_frame = 2131296994;
    public static final int mtrl_calendar_text_input_frame = 2131296995;
    public static final int mtrl_calendar_year_selector_frame = 2131296996;
    public static final int mtrl_card_checked_layer_id = 2131296997;
    public static final int mtrl_child_content_container = 2131296998;
    public static final int mtrl_internal_children_alpha_tag = 2131296999;
    public static final int mtrl_motion_snapshot_view = 2131297000;
    public static final int mtrl_picker_fullscreen = 2131297001;
    public static final int mtrl_picker_header = 2131297002;
    public static final int mtrl_picker_header_selection_text = 2131297003;
    public static final int mtrl_picker_header_title_and_selection = 2131297004;
    public static final int mtrl_picker_header_toggle = 2131297005;
    public static final int mtrl_picker_text_input_date = 2131297006;
    public static final int mtrl_picker_text_input_range_end = 2131297007;
    public static final int mtrl_picker_text_input_range_start = 2131297008;
    public static final int mtrl_picker_title_text = 2131297009;
    public static final int multiply = 2131297010;
    public static final int navigationView = 2131297012;
    public static final int navigation_header_container = 2131297013;
    public static final int never = 2131297017;
    public static final int nofound = 2131297027;
    public static final int none = 2131297028;
    public static final int normal = 2131297030;
    public static final int notification_background = 2131297032;
    public static final int notification_main_column = 2131297033;
    public static final int notification_main_column_container = 2131297034;
    public static final int number_spinner = 2131297035;
    public static final int off = 2131297041;
    public static final int on = 2131297049;
    public static final int opr_image = 2131297052;
    public static final int oprid = 2131297053;
    public static final int otp = 2131297058;
    public static final int otp_resend = 2131297061;
    public static final int outline = 2131297062;
    public static final int pager = 2131297070;
    public static final int parallax = 2131297072;
    public static final int parentPanel = 2131297074;
    public static final int parent_matrix = 2131297076;
    public static final int password_toggle = 2131297079;
    public static final int patternList = 2131297082;
    public static final int pattern_text = 2131297083;
    public static final int pin = 2131297089;
    public static final int progress_circular = 2131297125;
    public static final int progress_horizontal = 2131297127;
    /**
     * proof1Layout to proof3Layout (…130 to …132) are followed directly by proof_1 and proof_2
     * (…133, …134), so the 1, 2, 3 suffixes do not map to the same offsets in the two groups.
     */
    public static final int proof1Layout = 2131297130;
    public static final int proof2Layout = 2131297131;
    public static final int proof3Layout = 2131297132;
    public static final int proof_1 = 2131297133;
    public static final int proof_2 = 2131297134;
    public static final int radio1 = 2131297139;
    public static final int radio2 = 2131297140;
    /**
     * radio (…137) is declared after radio1 (…139) and radio2 (…140) but has the lowest value of
     * the three, so declaration order here does not match numeric order.
     */
    public static final int radio = 2131297137;
    public static final int radioGroup1 = 2131297142;
    /**
     * The range_* fields fill …147 to …190 with no gaps: 44 declarations for 44 values. Any new
     * range_* field would need a value outside this block or would collide with a neighbor.
     */
    public static final int range_ampm_hitspace = 2131297147;
    public static final int range_ampm_hitspace_end = 2131297148;
    public static final int range_ampm_label = 2131297149;
    public static final int range_ampm_label_end = 2131297150;
    public static final int range_animator = 2131297151;
    public static final int range_animator_end = 2131297152;
    public static final int range_cancel = 2131297153;
    public static final int range_center_view = 2131297154;
    public static final int range_center_view_end = 2131297155;
    public static final int range_date_picker_day = 2131297156;
    public static final int range_date_picker_day_end = 2131297157;
    public static final int range_date_picker_header = 2131297158;
    public static final int range_date_picker_month = 2131297159;
    public static final int range_date_picker_month_and_day = 2131297160;
    public static final int range_date_picker_month_and_day_end = 2131297161;
    public static final int range_date_picker_month_end = 2131297162;
    public static final int range_date_picker_year = 2131297163;
    public static final int range_date_picker_year_end = 2131297164;
    public static final int range_day_picker_selected_date_layout = 2131297165;
    public static final int range_day_picker_selected_date_layout_end = 2131297166;
    public static final int range_done_background = 2131297167;
    public static final int range_end_date_group = 2131297168;
    public static final int range_hour_space = 2131297169;
    public static final int range_hour_space_end = 2131297170;
    public static final int range_hours = 2131297171;
    public static final int range_hours_end = 2131297172;
    public static final int range_minutes = 2131297173;
    public static final int range_minutes_end = 2131297174;
    public static final int range_minutes_space = 2131297175;
    public static final int range_minutes_space_end = 2131297176;
    public static final int range_month_text_view = 2131297177;
    public static final int range_ok = 2131297178;
    public static final int range_separator = 2131297179;
    public static final int range_separator_end = 2131297180;
    public static final int range_tabHost = 2131297181;
    public static final int range_time_display = 2131297182;
    public static final int range_time_display_background = 2131297183;
    public static final int range_time_display_background_end = 2131297184;
    public static final int range_time_display_end = 2131297185;
    public static final int range_time_picker = 2131297186;
    public static final int range_time_picker_dialog = 2131297187;
    public static final int range_time_picker_end = 2131297188;
    public static final int range_time_picker_header = 2131297189;
    public static final int range_time_picker_header_end = 2131297190;
    /**
     * rec_mobno and rec_name (…198, …199) are separate from recepient_* (…203 to …209).
     * recepientMob (…203) sorts ahead of recepient_acno because 'M' comes before '_'.
     */
    public static final int rec_mobno = 2131297198;
    public static final int rec_name = 2131297199;
    public static final int recepientMob = 2131297203;
    public static final int recepient_acno = 2131297204;
    public static final int recepient_bank = 2131297205;
    public static final int recepient_id = 2131297206;
    public static final int recepient_ifsc = 2131297207;
    public static final int recepient_mobno = 2131297208;
    public static final int recepient_name = 2131297209;
    public static final int relLayout = 2131297217;
    public static final int report_layout = 2131297222;
    public static final int resend_otp = 2131297225;
    public static final int right = 2131297228;
    public static final int right_icon = 2131297230;
    public static final int right_side = 2131297231;
    public static final int rl_PaySuccessAmountprofile = 2131297232;
    public static final int rl_PaySuccessHome = 2131297233;
    /**
     * row_index_key (…239) is next to rounded (…238), with no gap, so the values carry no grouping
     * by purpose.
     */
    public static final int rounded = 2131297238;
    public static final int row_index_key = 2131297239;
    public static final int save_non_transition_alpha = 2131297246;
    public static final int save_overlay_view = 2131297247;
    public static final int scale = 2131297249;
    public static final int screen = 2131297250;
    public static final int scrollIndicatorDown = 2131297252;
    public static final int scrollIndicatorUp = 2131297253;
    public static final int scrollView = 2131297254;
    public static final int scrollView4 = 2131297255;
    public static final int scrollable = 2131297257;
    /**
     * scroll_PaySuccess (…256) is declared after scrollable (…257) but is one lower, so it sits
     * between scrollView4 (…255) and scrollable numerically.
     */
    public static final int scroll_PaySuccess = 2131297256;
    public static final int search_badge = 2131297260;
    public static final int search_bar = 2131297261;
    public static final int search_button = 2131297262;
    public static final int search_close_btn = 2131297263;
    public static final int search_edit_frame = 2131297264;
    public static final int search_go_btn = 2131297265;
    public static final int search_mag_icon = 2131297266;
    public static final int search_plate = 2131297267;
    public static final int search_src_text = 2131297269;
    public static final int search_voice_btn = 2131297270;
    public static final int selectDate = 2131297273;
    public static final int select_dialog_listview = 2131297274;
    public static final int selected = 2131297275;
    public static final int senderMob = 2131297282;
    public static final int senderState = 2131297284;
    public static final int sender_dob = 2131297285;
    public static final int service_not_found = 2131297290;
    public static final int shortcut = 2131297303;
    public static final int showCustom = 2131297304;
    public static final int showHome = 2131297305;
    public static final int showTitle = 2131297306;
    public static final int slide = 2131297310;
    public static final int smallLabel = 2131297311;
    public static final int smspin = 2131297313;
    public static final int snackbar_action = 2131297314;
    public static final int snackbar_text = 2131297315;
    public static final int spacer = 2131297320;
    public static final int split_action_bar = 2131297329;
    /**
     * spinner_proof (…326) appears after split_action_bar (…329) but is lower, which puts it
     * numerically between spacer (…320) and split_action_bar.
     */
    public static final int spinner_proof = 2131297326;
    public static final int src_atop = 2131297334;
    public static final int src_in = 2131297335;
    public static final int src_over = 2131297336;
    public static final int srl_main = 2131297337;
    public static final int standard = 2131297338;
    public static final int start = 2131297339;
    public static final int start_date_group = 2131297342;
    public static final int status_bar_latest_event_content = 2131297347;
    public static final int statusmsg = 2131297348;
    public static final int stretch = 2131297350;
    public static final int submenuarrow = 2131297351;
    public static final int submit_area = 2131297352;
    public static final int tabMode = 2131297357;
    public static final int tab_title = 2131297358;
    public static final int tabs = 2131297362;
    /**
     * The tag_accessibility_* fields (…363 to …366) are followed by a gap, and
     * tag_screen_reader_focusable is at …371.
     */
    public static final int tag_accessibility_actions = 2131297363;
    public static final int tag_accessibility_clickable_spans = 2131297364;
    public static final int tag_accessibility_heading = 2131297365;
    public static final int tag_accessibility_pane_title = 2131297366;
    public static final int tag_screen_reader_focusable = 2131297371;
    public static final int tag_transition_group = 2131297373;
    public static final int tag_unhandled_key_event_manager = 2131297374;
    public static final int tag_unhandled_key_listeners = 2131297375;
    /**
     * The test_* fields take the four consecutive values …381 to …384.
     */
    public static final int test_checkbox_android_button_tint = 2131297381;
    public static final int test_checkbox_app_button_tint = 2131297382;
    public static final int test_radiobutton_android_button_tint = 2131297383;
    public static final int test_radiobutton_app_button_tint = 2131297384;
    public static final int text = 2131297385;
    public static final int text2 = 2131297386;
    public static final int textSpacerNoButtons = 2131297389;
    public static final int textSpacerNoTitle = 2131297390;
    public static final int textView = 2131297392;
    public static final int text_input_end_icon = 2131297440;
    public static final int text_input_start_icon = 2131297441;
    public static final int textinput_counter = 2131297474;
    public static final int textinput_error = 2131297475;
    public static final int textinput_helper_text = 2131297476;
    public static final int textinput_placeholder = 2131297477;
    public static final int textinput_prefix_text = 2131297478;
    public static final int textinput_suffix_text = 2131297479;
    public static final int til_opt = 2131297483;
    public static final int time = 2131297484;
    public static final int title = 2131297486;
    public static final int titleDividerNoCustom = 2131297487;
    public static final int title_template = 2131297488;
    public static final int toolbar = 2131297491;
    public static final int top = 2131297492;
    public static final int topPanel = 2131297493;
    public static final int touch_outside = 2131297503;
    public static final int transition_current_scene = 2131297507;
    public static final int transition_layout_save = 2131297508;
    public static final int transition_position = 2131297509;
    public static final int transition_scene_layoutid_cache = 2131297510;
    public static final int transition_transform = 2131297511;
    public static final int trnNo = 2131297524;
    public static final int trn_charge = 2131297525;
    public static final int trnamount = 2131297533;
    public static final int trndate = 2131297534;
    public static final int trnno = 2131297535;
    public static final int trnstatus = 2131297537;
    /**
     * The tv_PaySuccess* fields fill …543 to …549 in name order. Text1 and Text3 are adjacent
     * values even though there is no Text2 field.
     */
    public static final int tv_PaySuccessAmount = 2131297543;
    public static final int tv_PaySuccessDetail = 2131297544;
    public static final int tv_PaySuccessHeader = 2131297545;
    public static final int tv_PaySuccessName = 2131297546;
    public static final int tv_PaySuccessText1 = 2131297547;
    public static final int tv_PaySuccessText3 = 2131297548;
    public static final int tv_PaySuccessTime = 2131297549;
    public static final int txtCurrency = 2131297557;
    public static final int txtStatus = 2131297561;
    public static final int txt_amount = 2131297563;
    public static final int txt_from = 2131297574;
    public static final int txt_name = 2131297576;
    public static final int txt_profile = 2131297579;
    /**
     * txt_proof1 to txt_proof3 (…580 to …582) are consecutive, like proof1Layout to proof3Layout,
     * but the two groups are far apart numerically.
     */
    public static final int txt_proof1 = 2131297580;
    public static final int txt_proof2 = 2131297581;
    public static final int txt_proof3 = 2131297582;
    public static final int txt_senderbank = 2131297587;
    public static final int txt_senname = 2131297588;
    public static final int txt_to = 2131297590;
    public static final int txt_trn = 2131297591;
    public static final int txt_trn_charge = 2131297592;
    public static final int txt_trnmode = 2131297593;
    public static final int txt_verifycharge = 2131297595;
    public static final int txt_youaresending = 2131297596;
    public static final int txttrnNo = 2131297602;
    public static final int unchecked = 2131297603;
    public static final int uniform = 2131297604;
    public static final int unlabeled = 2131297605;
    public static final int updateBank = 2131297607;
    /**
     * up (…606) is declared after updateBank (…607) but is one lower, so it falls between
     * unlabeled (…605) and updateBank.
     */
    public static final int up = 2131297606;
    public static final int useLogo = 2131297609;
    public static final int userBal = 2131297610;
    public static final int userData = 2131297611;
    public static final int userDisc = 2131297612;
    public static final int userOutstanding = 2131297613;
    public static final int utilityservice_list = 2131297615;
    /**
     * The val* fields use consecutive values …616 to …619 in name order: BcLimit, Currency, Limit,
     * Status.
     */
    public static final int valBcLimit = 2131297616;
    public static final int valCurrency = 2131297617;
    public static final int valLimit = 2131297618;
    public static final int valStatus = 2131297619;
    public static final int view_offset_helper = 2131297625;
    /**
     * viewPager (…623) follows view_offset_helper (…625) in the text but is lower, which leaves
     * …624 free between them.
     */
    public static final int viewPager = 2131297623;
    public static final int visible = 2131297631;
    public static final int wide = 2131297643;
    public static final int withText = 2131297644;
    public static final int withinBounds = 2131297645;
    public static final int wrap_content = 2131297647;
    /**
     * zero_corner_chip (…651) is the highest value here, so any code that checks whether a number
     * falls within this class's range must use it as the upper bound.
     */
    public static final int zero_corner_chip = 2131297651;
}
