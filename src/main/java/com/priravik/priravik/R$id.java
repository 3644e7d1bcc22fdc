/*
 * Defines a fixed table of 1607 public int constants, one per identifier name, that other code
 * refers to by name wherever an integer id is expected. The names are listed in character-code
 * order, with uppercase-initial names first, and the values rise by exactly one from 0x7f0a0000 to
 * 0x7f0a0646 in that same order. A field's value therefore comes from its place in the sorted
 * list, and nothing in the name itself determines it. There is no state, no method and no call
 * order: the class only holds constants and cannot be instantiated.
 */
package com.priravik.priravik;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated, and each member is read statically as R$id.name. Each field is a static final int
 * initialised with a literal, which makes it a constant variable under the Java language rules.
 * Code that reads such a field is compiled with the literal number in place of a field reference.
 * A class built against one set of these values therefore keeps those numbers until that class is
 * itself recompiled.
 */
public final class R$id {
  /**
   * First entry, at offset 0 from the base 0x7f0a0000. Each later field equals this base plus its
   * zero-based position in the list; for example, the sixth field, FUNCTION, is 0x7f0a0000 + 5 =
   * 0x7f0a0005. The base is 2131361792 in decimal. Because the top byte 0x7f is below 0x80, every
   * value is positive and none equals 0 or -1, so those numbers cannot collide with any field here
   * if they are used as a "no id" marker.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * BOTTOM_END sorts before BOTTOM_START because, at the first character where they differ, 'E'
   * (0x45) comes before 'S' (0x53). The same rule places TOP_END ahead of TOP_START further down.
   */
  public static final int BOTTOM_END = 0x7f0a0001;

  public static final int BOTTOM_START = 0x7f0a0002;

  public static final int CTRL = 0x7f0a0003;

  /**
   * Names that begin with a capital sort ahead of every lowercase name, because uppercase letters
   * have smaller character codes. That is why Description (0x7f0a0004) sits among the all-caps
   * names instead of next to the lowercase description, a separate field at 0x7f0a01a5. Java names
   * are case-sensitive, so using the wrong spelling compiles without error and silently yields the
   * other number.
   */
  public static final int Description = 0x7f0a0004;

  public static final int FUNCTION = 0x7f0a0005;

  public static final int META = 0x7f0a0006;

  /**
   * MonthDay follows META because, after the shared 'M', the next characters compare 'E' (0x45)
   * with 'o' (0x6f), and an uppercase letter always has the lower code.
   */
  public static final int MonthDay = 0x7f0a0007;

  public static final int NO_DEBUG = 0x7f0a0008;

  /**
   * OrderHistory is at offset 9 (0x7f0a0009), between NO_DEBUG at offset 8 and Price at offset 10,
   * since 'N' < 'O' < 'P'.
   */
  public static final int OrderHistory = 0x7f0a0009;

  /**
   * Price is at offset 10, which hexadecimal writes as 0x7f0a000a, and SHIFT follows at
   * 0x7f0a000b. The low digits count in hex, so a value ending in "10" would mean offset 16, not
   * 10. This field is distinct from the lowercase price (0x7f0a042c, offset 1068).
   */
  public static final int Price = 0x7f0a000a;

  public static final int SHIFT = 0x7f0a000b;

  public static final int SHOW_ALL = 0x7f0a000c;

  public static final int SHOW_PATH = 0x7f0a000d;

  public static final int SHOW_PROGRESS = 0x7f0a000e;

  public static final int SYM = 0x7f0a000f;

  public static final int TOP_END = 0x7f0a0010;

  /**
   * TOP_START is the last of the names that begin with an uppercase letter, at offset 17 (0x11).
   * The lowercase block starts right after it, at offset 18.
   */
  public static final int TOP_START = 0x7f0a0011;

  /**
   * ablToolbarRoot is the first lowercase name, at offset 0x12 = 18. From here on, names are still
   * compared character by character on their codes. Within a shared stem, an uppercase
   * continuation (camelCase) therefore sorts before '_' (0x5f), and '_' sorts before any lowercase
   * letter.
   */
  public static final int ablToolbarRoot = 0x7f0a0012;

  public static final int about = 0x7f0a0013;

  public static final int about_text = 0x7f0a0014;

  public static final int about_tittle = 0x7f0a0015;

  public static final int accelerate = 0x7f0a0016;

  public static final int accept = 0x7f0a0017;

  public static final int accessibility_action_clickable_span = 0x7f0a0018;

  /**
   * The 32 numbered accessibility_custom_action_N fields fill offsets 0x19 to 0x38, but not in
   * numeric order, because each suffix is compared as text. _0 is 0x19 and _1 is 0x1a, then _10
   * through _19 take 0x1b to 0x24 before _2 appears at 0x25. Code that needs the id for action N
   * must pick it by name or from an explicit array. It cannot compute it as the _0 value plus N.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0019;

  public static final int accessibility_custom_action_1 = 0x7f0a001a;

  /**
   * _10 sits at offset 0x1b, directly after _1, because the string "10" sorts before "2". For
   * example, _15 is 0x1b + 5 = 0x20, which matches the field in that position.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a001b;

  public static final int accessibility_custom_action_11 = 0x7f0a001c;

  public static final int accessibility_custom_action_12 = 0x7f0a001d;

  public static final int accessibility_custom_action_13 = 0x7f0a001e;

  public static final int accessibility_custom_action_14 = 0x7f0a001f;

  public static final int accessibility_custom_action_15 = 0x7f0a0020;

  public static final int accessibility_custom_action_16 = 0x7f0a0021;

  public static final int accessibility_custom_action_17 = 0x7f0a0022;

  public static final int accessibility_custom_action_18 = 0x7f0a0023;

  public static final int accessibility_custom_action_19 = 0x7f0a0024;

  /**
   * _2 has the value 0x25, which is 0x19 + 12 and not 0x19 + 2, because the ten two-character
   * suffixes _10 to _19 sit between _1 and _2.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0025;

  public static final int accessibility_custom_action_20 = 0x7f0a0026;

  public static final int accessibility_custom_action_21 = 0x7f0a0027;

  public static final int accessibility_custom_action_22 = 0x7f0a0028;

  public static final int accessibility_custom_action_23 = 0x7f0a0029;

  public static final int accessibility_custom_action_24 = 0x7f0a002a;

  public static final int accessibility_custom_action_25 = 0x7f0a002b;

  public static final int accessibility_custom_action_26 = 0x7f0a002c;

  public static final int accessibility_custom_action_27 = 0x7f0a002d;

  public static final int accessibility_custom_action_28 = 0x7f0a002e;

  public static final int accessibility_custom_action_29 = 0x7f0a002f;

  public static final int accessibility_custom_action_3 = 0x7f0a0030;

  /**
   * _30 and _31 are the only suffixes in the thirties. They follow _3 at 0x31 and 0x32, after
   * which the single-digit _4 resumes at 0x33.
   */
  public static final int accessibility_custom_action_30 = 0x7f0a0031;

  public static final int accessibility_custom_action_31 = 0x7f0a0032;

  public static final int accessibility_custom_action_4 = 0x7f0a0033;

  public static final int accessibility_custom_action_5 = 0x7f0a0034;

  public static final int accessibility_custom_action_6 = 0x7f0a0035;

  public static final int accessibility_custom_action_7 = 0x7f0a0036;

  public static final int accessibility_custom_action_8 = 0x7f0a0037;

  /**
   * _9 ends the numbered run at 0x38. With _0 at 0x19, the run holds 0x38 - 0x19 + 1 = 32 fields,
   * one for each suffix from 0 to 31.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a0038;

  public static final int action = 0x7f0a0039;

  /**
   * action0 sorts before actionDown because the digit '0' (0x30) has a lower code than any letter.
   */
  public static final int action0 = 0x7f0a003a;

  public static final int actionDown = 0x7f0a003b;

  public static final int actionDownUp = 0x7f0a003c;

  /**
   * actionUp (0x3d) follows actionDown and actionDownUp. "actionDown" is a prefix of
   * "actionDownUp", so the shorter name comes first, and 'D' precedes 'U'.
   */
  public static final int actionUp = 0x7f0a003d;

  /**
   * action_bar comes after actionUp because the comparison reaches 'U' (0x55) against '_' (0x5f).
   * Every camelCase continuation of a stem therefore lands before its underscore continuations.
   */
  public static final int action_bar = 0x7f0a003e;

  public static final int action_bar_activity_content = 0x7f0a003f;

  public static final int action_bar_container = 0x7f0a0040;

  public static final int action_bar_root = 0x7f0a0041;

  public static final int action_bar_spinner = 0x7f0a0042;

  public static final int action_bar_subtitle = 0x7f0a0043;

  public static final int action_bar_title = 0x7f0a0044;

  public static final int action_container = 0x7f0a0045;

  public static final int action_context_bar = 0x7f0a0046;

  public static final int action_divider = 0x7f0a0047;

  public static final int action_image = 0x7f0a0048;

  public static final int action_menu_divider = 0x7f0a0049;

  public static final int action_menu_presenter = 0x7f0a004a;

  public static final int action_mode_bar = 0x7f0a004b;

  public static final int action_mode_bar_stub = 0x7f0a004c;

  public static final int action_mode_close_button = 0x7f0a004d;

  public static final int action_payment_info = 0x7f0a004e;

  public static final int action_text = 0x7f0a004f;

  public static final int action_to_confirm_code = 0x7f0a0050;

  public static final int action_to_order_service = 0x7f0a0051;

  public static final int action_to_type_info = 0x7f0a0052;

  public static final int actions = 0x7f0a0053;

  public static final int activating_progress = 0x7f0a0054;

  public static final int activity_chooser_view_content = 0x7f0a0055;

  public static final int activity_container = 0x7f0a0056;

  public static final int add = 0x7f0a0057;

  public static final int add_button = 0x7f0a0058;

  public static final int add_card_title = 0x7f0a0059;

  public static final int add_phone_title = 0x7f0a005a;

  public static final int add_ticket = 0x7f0a005b;

  public static final int address_search_panel = 0x7f0a005c;

  public static final int address_title = 0x7f0a005d;

  public static final int addresses_list = 0x7f0a005e;

  public static final int addresses_panel = 0x7f0a005f;

  public static final int adjust_height = 0x7f0a0060;

  public static final int adjust_width = 0x7f0a0061;

  public static final int alertTitle = 0x7f0a0062;

  public static final int aligned = 0x7f0a0063;

  public static final int all = 0x7f0a0064;

  public static final int allStates = 0x7f0a0065;

  public static final int always = 0x7f0a0066;

  public static final int android_pay = 0x7f0a0067;

  public static final int android_pay_dark = 0x7f0a0068;

  public static final int android_pay_light = 0x7f0a0069;

  public static final int android_pay_light_with_border = 0x7f0a006a;

  public static final int androidx_window_activity_scope = 0x7f0a006b;

  public static final int animateToEnd = 0x7f0a006c;

  public static final int animateToStart = 0x7f0a006d;

  public static final int antiClockwise = 0x7f0a006e;

  public static final int anticipate = 0x7f0a006f;

  public static final int appbar = 0x7f0a0070;

  public static final int apply_update_button = 0x7f0a0071;

  public static final int apply_update_text = 0x7f0a0072;

  public static final int arc = 0x7f0a0073;

  public static final int arrow = 0x7f0a0074;

  public static final int asConfigured = 0x7f0a0075;

  public static final int async = 0x7f0a0076;

  public static final int attached_trip = 0x7f0a0077;

  public static final int auction_bottomBarrier = 0x7f0a0078;

  public static final int auction_offers = 0x7f0a0079;

  public static final int auction_title = 0x7f0a007a;

  public static final int auction_title_bottomBarrier = 0x7f0a007b;

  public static final int auth_button = 0x7f0a007c;

  public static final int auth_text = 0x7f0a007d;

  public static final int auto = 0x7f0a007e;

  public static final int autoComplete = 0x7f0a007f;

  public static final int autoCompleteToEnd = 0x7f0a0080;

  public static final int autoCompleteToStart = 0x7f0a0081;

  /**
   * bAction through bWrite (offsets 0x82 to 0xc1) form one contiguous run ahead of back_button at
   * 0xc2. Each of these names has a single lowercase letter followed by an uppercase word, and 'A'
   * to 'Z' all precede 'a'. The same effect keeps the et, fab, fl, iv, ll, pb, rv, sc, til, tv and
   * v runs together elsewhere in the table.
   */
  public static final int bAction = 0x7f0a0082;

  public static final int bActionButton = 0x7f0a0083;

  public static final int bActionRequestsEdit = 0x7f0a0084;

  public static final int bAdd = 0x7f0a0085;

  public static final int bAddBankCard = 0x7f0a0086;

  public static final int bAddCpf = 0x7f0a0087;

  public static final int bBack = 0x7f0a0088;

  public static final int bBackBottom = 0x7f0a0089;

  public static final int bBackTop = 0x7f0a008a;

  public static final int bCallCenter = 0x7f0a008b;

  public static final int bCanNotLogin = 0x7f0a008c;

  public static final int bCancel = 0x7f0a008d;

  public static final int bChangeValue = 0x7f0a008e;

  public static final int bCheckCode = 0x7f0a008f;

  public static final int bClose = 0x7f0a0090;

  public static final int bConfirm = 0x7f0a0091;

  public static final int bContactSupport = 0x7f0a0092;

  public static final int bContinue = 0x7f0a0093;

  public static final int bCreateRegularOrder = 0x7f0a0094;

  public static final int bDetails = 0x7f0a0095;

  public static final int bDetailsShimmer = 0x7f0a0096;

  public static final int bDown = 0x7f0a0097;

  public static final int bDrag = 0x7f0a0098;

  public static final int bFooter = 0x7f0a0099;

  public static final int bGoToDriverApp = 0x7f0a009a;

  public static final int bHelloEdit = 0x7f0a009b;

  public static final int bImagesClear = 0x7f0a009c;

  public static final int bMyLocation = 0x7f0a009d;

  public static final int bNegative = 0x7f0a009e;

  public static final int bNeutral = 0x7f0a009f;

  public static final int bNext = 0x7f0a00a0;

  public static final int bNextLoader = 0x7f0a00a1;

  public static final int bOk = 0x7f0a00a2;

  public static final int bOrder = 0x7f0a00a3;

  public static final int bPay2DriverFloating = 0x7f0a00a4;

  public static final int bPayment = 0x7f0a00a5;

  public static final int bPaymentShimmer = 0x7f0a00a6;

  public static final int bPositive = 0x7f0a00a7;

  public static final int bPremiumShare = 0x7f0a00a8;

  public static final int bPrice = 0x7f0a00a9;

  public static final int bPushMessagesClear = 0x7f0a00aa;

  public static final int bRemove = 0x7f0a00ab;

  public static final int bReportTrip = 0x7f0a00ac;

  public static final int bResend = 0x7f0a00ad;

  public static final int bReset = 0x7f0a00ae;

  public static final int bReviewSave = 0x7f0a00af;

  public static final int bRoute = 0x7f0a00b0;

  public static final int bSave = 0x7f0a00b1;

  public static final int bSearch = 0x7f0a00b2;

  public static final int bSearchJointTrips = 0x7f0a00b3;

  public static final int bSelect = 0x7f0a00b4;

  public static final int bSelectLocation = 0x7f0a00b5;

  public static final int bSettingsEdit = 0x7f0a00b6;

  public static final int bShareAuthData = 0x7f0a00b7;

  public static final int bSkip = 0x7f0a00b8;

  public static final int bSnackBorder = 0x7f0a00b9;

  public static final int bSwap = 0x7f0a00ba;

  public static final int bTariff = 0x7f0a00bb;

  public static final int bTariffShimmer = 0x7f0a00bc;

  public static final int bTileClear = 0x7f0a00bd;

  public static final int bTime = 0x7f0a00be;

  public static final int bTopUp = 0x7f0a00bf;

  public static final int bUp = 0x7f0a00c0;

  public static final int bWrite = 0x7f0a00c1;

  public static final int back_button = 0x7f0a00c2;

  public static final int back_route = 0x7f0a00c3;

  public static final int badge_container = 0x7f0a00c4;

  public static final int badge_container_feedback = 0x7f0a00c5;

  public static final int badge_container_non_cash = 0x7f0a00c6;

  public static final int badge_container_notifications = 0x7f0a00c7;

  public static final int badge_container_preferences = 0x7f0a00c8;

  public static final int badge_container_promocode = 0x7f0a00c9;

  public static final int badge_frame_layout = 0x7f0a00ca;

  public static final int badge_text_view = 0x7f0a00cb;

  public static final int banner_body = 0x7f0a00cc;

  public static final int banner_content_root = 0x7f0a00cd;

  public static final int banner_image = 0x7f0a00ce;

  public static final int banner_root = 0x7f0a00cf;

  public static final int banner_title = 0x7f0a00d0;

  public static final int barrier = 0x7f0a00d1;

  public static final int barrierAddressIcons = 0x7f0a00d2;

  public static final int barrierContent = 0x7f0a00d3;

  public static final int barrierPoints = 0x7f0a00d4;

  public static final int barrierTariffsAndOptions = 0x7f0a00d5;

  public static final int baseline = 0x7f0a00d6;

  public static final int beginOnFirstDraw = 0x7f0a00d7;

  public static final int beginning = 0x7f0a00d8;

  public static final int bestChoice = 0x7f0a00d9;

  public static final int bind_ride_btn = 0x7f0a00da;

  public static final int birth_icon = 0x7f0a00db;

  public static final int blocking = 0x7f0a00dc;

  public static final int body_scroll = 0x7f0a00dd;

  public static final int bonuses_list = 0x7f0a00de;

  public static final int book_now = 0x7f0a00df;

  public static final int bottom = 0x7f0a00e0;

  public static final int bottom_navigation = 0x7f0a00e1;

  public static final int bottom_panel = 0x7f0a00e2;

  public static final int bottom_to_top = 0x7f0a00e3;

  public static final int bounce = 0x7f0a00e4;

  public static final int bounceBoth = 0x7f0a00e5;

  public static final int bounceEnd = 0x7f0a00e6;

  public static final int bounceStart = 0x7f0a00e7;

  public static final int bound_panel = 0x7f0a00e8;

  public static final int bound_title = 0x7f0a00e9;

  public static final int bound_trip = 0x7f0a00ea;

  public static final int bound_trip_content = 0x7f0a00eb;

  public static final int browser_actions_header_text = 0x7f0a00ec;

  public static final int browser_actions_menu_item_icon = 0x7f0a00ed;

  public static final int browser_actions_menu_item_text = 0x7f0a00ee;

  public static final int browser_actions_menu_items = 0x7f0a00ef;

  public static final int browser_actions_menu_view = 0x7f0a00f0;

  public static final int btnAllowCamera = 0x7f0a00f1;

  public static final int btnMaybe = 0x7f0a00f2;

  public static final int btnNo = 0x7f0a00f3;

  public static final int btnSwitchCamera = 0x7f0a00f4;

  public static final int btnTakePhoto = 0x7f0a00f5;

  public static final int btnVoiceSearch = 0x7f0a00f6;

  public static final int btnYes = 0x7f0a00f7;

  public static final int button = 0x7f0a00f8;

  public static final int buttonPanel = 0x7f0a00f9;

  public static final int button_accept = 0x7f0a00fa;

  public static final int button_container = 0x7f0a00fb;

  public static final int button_dialpad = 0x7f0a00fc;

  public static final int button_end_call = 0x7f0a00fd;

  public static final int button_mute = 0x7f0a00fe;

  public static final int button_reject = 0x7f0a00ff;

  public static final int button_send = 0x7f0a0100;

  public static final int button_speaker = 0x7f0a0101;

  public static final int buyButton = 0x7f0a0102;

  public static final int buy_now = 0x7f0a0103;

  public static final int buy_with = 0x7f0a0104;

  public static final int buy_with_google = 0x7f0a0105;

  /**
   * cComment (0x106) precedes cache_measures (0x107) because, at the second character, 'C' sorts
   * before 'a'.
   */
  public static final int cComment = 0x7f0a0106;

  public static final int cache_measures = 0x7f0a0107;

  public static final int callMeasure = 0x7f0a0108;

  public static final int call_center = 0x7f0a0109;

  public static final int call_center_icon = 0x7f0a010a;

  public static final int call_center_text = 0x7f0a010b;

  public static final int call_direction = 0x7f0a010c;

  public static final int call_driver = 0x7f0a010d;

  public static final int call_duration = 0x7f0a010e;

  public static final int cancel_action = 0x7f0a010f;

  public static final int cancel_button = 0x7f0a0110;

  public static final int captcha_container = 0x7f0a0111;

  public static final int car = 0x7f0a0112;

  public static final int car_number = 0x7f0a0113;

  public static final int card_check = 0x7f0a0114;

  public static final int card_content_root = 0x7f0a0115;

  public static final int card_delete = 0x7f0a0116;

  public static final int card_root = 0x7f0a0117;

  public static final int card_subtitle = 0x7f0a0118;

  public static final int card_title = 0x7f0a0119;

  public static final int cards_divider = 0x7f0a011a;

  public static final int cards_list = 0x7f0a011b;

  public static final int cards_panel = 0x7f0a011c;

  public static final int cards_title = 0x7f0a011d;

  public static final int carrier_price = 0x7f0a011e;

  public static final int carrier_subtitle = 0x7f0a011f;

  public static final int carrier_title = 0x7f0a0120;

  public static final int carryVelocity = 0x7f0a0121;

  public static final int category_icon = 0x7f0a0122;

  public static final int category_subtitle = 0x7f0a0123;

  public static final int category_title = 0x7f0a0124;

  public static final int cbSelected = 0x7f0a0125;

  public static final int center = 0x7f0a0126;

  public static final int centerCrop = 0x7f0a0127;

  public static final int centerInside = 0x7f0a0128;

  public static final int center_horizontal = 0x7f0a0129;

  public static final int center_vertical = 0x7f0a012a;

  /**
   * chain, chain2 and chains are three separate, consecutive ids (0x12b, 0x12c, 0x12d). The
   * shortest name sorts first because it is a prefix of the other two, and '2' (0x32) sorts before
   * 's'.
   */
  public static final int chain = 0x7f0a012b;

  public static final int chain2 = 0x7f0a012c;

  public static final int chains = 0x7f0a012d;

  public static final int chat_content = 0x7f0a012e;

  public static final int chat_footer = 0x7f0a012f;

  public static final int chat_footer_message = 0x7f0a0130;

  public static final int chat_footer_message_text = 0x7f0a0131;

  public static final int chat_footer_message_title = 0x7f0a0132;

  public static final int chat_message = 0x7f0a0133;

  public static final int chat_message_bubble = 0x7f0a0134;

  public static final int chat_messages = 0x7f0a0135;

  public static final int chat_send = 0x7f0a0136;

  public static final int chat_sending = 0x7f0a0137;

  /**
   * checkBox (0x138) and checkbox (0x139) differ only in the case of one letter and are distinct
   * fields. They appear in this order because 'B' sorts before 'b'.
   */
  public static final int checkBox = 0x7f0a0138;

  public static final int checkbox = 0x7f0a0139;

  public static final int checked = 0x7f0a013a;

  public static final int chevron = 0x7f0a013b;

  public static final int chipGroup = 0x7f0a013c;

  public static final int chipScroll = 0x7f0a013d;

  public static final int chipSeatsCount = 0x7f0a013e;

  public static final int chosenValue = 0x7f0a013f;

  public static final int chronometer = 0x7f0a0140;

  public static final int circle_center = 0x7f0a0141;

  public static final int circle_view = 0x7f0a0142;

  public static final int city = 0x7f0a0143;

  public static final int city_plhldr_title = 0x7f0a0144;

  public static final int city_token = 0x7f0a0145;

  public static final int clCardContainer = 0x7f0a0146;

  public static final int clContent = 0x7f0a0147;

  public static final int clContentLayout = 0x7f0a0148;

  public static final int clFooter = 0x7f0a0149;

  public static final int clInformationPanel = 0x7f0a014a;

  public static final int clPanelContainer = 0x7f0a014b;

  public static final int clPointButtonContent = 0x7f0a014c;

  public static final int clRoot = 0x7f0a014d;

  public static final int clRootContainer = 0x7f0a014e;

  public static final int clScrollContainer = 0x7f0a014f;

  public static final int clSnackbarBorder = 0x7f0a0150;

  public static final int classic = 0x7f0a0151;

  public static final int clear_button = 0x7f0a0152;

  public static final int clear_text = 0x7f0a0153;

  public static final int clip_horizontal = 0x7f0a0154;

  public static final int clip_vertical = 0x7f0a0155;

  public static final int clockwise = 0x7f0a0156;

  public static final int closest = 0x7f0a0157;

  public static final int code_activate = 0x7f0a0158;

  public static final int collapseActionView = 0x7f0a0159;

  public static final int collapse_button = 0x7f0a015a;

  public static final int comment = 0x7f0a015b;

  public static final int comment_image = 0x7f0a015c;

  public static final int comment_layout = 0x7f0a015d;

  public static final int comment_text = 0x7f0a015e;

  public static final int compatible = 0x7f0a015f;

  public static final int compress = 0x7f0a0160;

  public static final int confirmCode = 0x7f0a0161;

  public static final int confirm_button = 0x7f0a0162;

  public static final int confirm_code = 0x7f0a0163;

  public static final int constraint = 0x7f0a0164;

  public static final int contact_driver_panel = 0x7f0a0165;

  public static final int container = 0x7f0a0166;

  public static final int content = 0x7f0a0167;

  public static final int contentLayout = 0x7f0a0168;

  public static final int contentPanel = 0x7f0a0169;

  public static final int content_bottomBarrier = 0x7f0a016a;

  public static final int content_layout = 0x7f0a016b;

  public static final int content_message = 0x7f0a016c;

  public static final int contiguous = 0x7f0a016d;

  public static final int continuousVelocity = 0x7f0a016e;

  public static final int coordinator = 0x7f0a016f;

  public static final int copyright = 0x7f0a0170;

  public static final int cos = 0x7f0a0171;

  public static final int counterclockwise = 0x7f0a0172;

  public static final int country_spinner = 0x7f0a0173;

  public static final int cradle = 0x7f0a0174;

  public static final int currentCity_label = 0x7f0a0175;

  public static final int currentState = 0x7f0a0176;

  public static final int custom = 0x7f0a0177;

  public static final int customHeaderContainer = 0x7f0a0178;

  public static final int customPanel = 0x7f0a0179;

  public static final int customViewContainer = 0x7f0a017a;

  public static final int custom_logo = 0x7f0a017b;

  public static final int custom_url = 0x7f0a017c;

  public static final int custom_url_text = 0x7f0a017d;

  public static final int cut = 0x7f0a017e;

  public static final int cvAccountNumber = 0x7f0a017f;

  public static final int cvPointButton = 0x7f0a0180;

  public static final int cvRatingContainer = 0x7f0a0181;

  public static final int cvRoot = 0x7f0a0182;

  public static final int cvRootContainer = 0x7f0a0183;

  public static final int cvSpeedUpTooltip = 0x7f0a0184;

  public static final int dark = 0x7f0a0185;

  public static final int date_item_feedback = 0x7f0a0186;

  public static final int date_message = 0x7f0a0187;

  public static final int date_picker_actions = 0x7f0a0188;

  public static final int date_time = 0x7f0a0189;

  public static final int datebirth_panel = 0x7f0a018a;

  public static final int datebirth_subtitle = 0x7f0a018b;

  public static final int datebirth_title = 0x7f0a018c;

  public static final int debt_description = 0x7f0a018d;

  public static final int debt_panel = 0x7f0a018e;

  public static final int debt_subtitle = 0x7f0a018f;

  public static final int debt_title = 0x7f0a0190;

  public static final int debt_value = 0x7f0a0191;

  public static final int debug_mode = 0x7f0a0192;

  public static final int decelerate = 0x7f0a0193;

  public static final int decelerateAndComplete = 0x7f0a0194;

  public static final int decline = 0x7f0a0195;

  public static final int decor_content_parent = 0x7f0a0196;

  public static final int decor_text = 0x7f0a0197;

  public static final int decor_title = 0x7f0a0198;

  public static final int default_activity_button = 0x7f0a0199;

  public static final int delete = 0x7f0a019a;

  public static final int delete_profile_icon = 0x7f0a019b;

  public static final int delete_profile_panel = 0x7f0a019c;

  public static final int delete_profile_title = 0x7f0a019d;

  public static final int delete_route_point = 0x7f0a019e;

  public static final int delivery_info = 0x7f0a019f;

  public static final int delivery_info_image = 0x7f0a01a0;

  public static final int delivery_info_text = 0x7f0a01a1;

  public static final int delivery_options_panel = 0x7f0a01a2;

  public static final int deltaRelative = 0x7f0a01a3;

  public static final int dependency_ordering = 0x7f0a01a4;

  /**
   * description is the lowercase counterpart of Description. Their values are 0x1a5 - 0x4 = 417
   * positions apart, so the two are not interchangeable.
   */
  public static final int description = 0x7f0a01a5;

  public static final int descriptionTextView = 0x7f0a01a6;

  public static final int description_background = 0x7f0a01a7;

  public static final int design_bottom_sheet = 0x7f0a01a8;

  public static final int design_menu_item_action_area = 0x7f0a01a9;

  public static final int design_menu_item_action_area_stub = 0x7f0a01aa;

  public static final int design_menu_item_text = 0x7f0a01ab;

  public static final int design_navigation_view = 0x7f0a01ac;

  public static final int details = 0x7f0a01ad;

  public static final int dialog_button = 0x7f0a01ae;

  public static final int dialog_message = 0x7f0a01af;

  public static final int dialpad_layout = 0x7f0a01b0;

  public static final int dimensions = 0x7f0a01b1;

  public static final int direct = 0x7f0a01b2;

  public static final int disableHome = 0x7f0a01b3;

  public static final int disableIntraAutoTransition = 0x7f0a01b4;

  public static final int disablePostScroll = 0x7f0a01b5;

  public static final int disableScroll = 0x7f0a01b6;

  public static final int disjoint = 0x7f0a01b7;

  public static final int distance = 0x7f0a01b8;

  public static final int divider = 0x7f0a01b9;

  public static final int donate_with = 0x7f0a01ba;

  public static final int donate_with_google = 0x7f0a01bb;

  public static final int dragAnticlockwise = 0x7f0a01bc;

  public static final int dragClockwise = 0x7f0a01bd;

  public static final int dragDown = 0x7f0a01be;

  public static final int dragEnd = 0x7f0a01bf;

  public static final int dragLeft = 0x7f0a01c0;

  public static final int dragRight = 0x7f0a01c1;

  public static final int dragStart = 0x7f0a01c2;

  public static final int dragUp = 0x7f0a01c3;

  public static final int dragView = 0x7f0a01c4;

  public static final int driver_evp = 0x7f0a01c5;

  public static final int driver_photo = 0x7f0a01c6;

  public static final int driver_photo_frame = 0x7f0a01c7;

  public static final int driver_position = 0x7f0a01c8;

  public static final int dropdown_menu = 0x7f0a01c9;

  public static final int dynamic_items = 0x7f0a01ca;

  public static final int easeIn = 0x7f0a01cb;

  public static final int easeInOut = 0x7f0a01cc;

  public static final int easeOut = 0x7f0a01cd;

  public static final int east = 0x7f0a01ce;

  public static final int edge = 0x7f0a01cf;

  public static final int edit_button = 0x7f0a01d0;

  public static final int edit_query = 0x7f0a01d1;

  public static final int elastic = 0x7f0a01d2;

  public static final int email_icon = 0x7f0a01d3;

  public static final int email_panel = 0x7f0a01d4;

  public static final int email_subscription = 0x7f0a01d5;

  public static final int email_subscription_switch = 0x7f0a01d6;

  public static final int email_subscription_text = 0x7f0a01d7;

  public static final int email_subtitle = 0x7f0a01d8;

  public static final int email_title = 0x7f0a01d9;

  public static final int embed = 0x7f0a01da;

  public static final int emergency_description = 0x7f0a01db;

  public static final int emergency_icon = 0x7f0a01dc;

  public static final int emergency_panel = 0x7f0a01dd;

  public static final int emergency_phone_icon = 0x7f0a01de;

  public static final int emergency_phones = 0x7f0a01df;

  public static final int emergency_title = 0x7f0a01e0;

  /**
   * emptyLayout (0x1e1) and empty_layout (0x1e3) are different fields, with empty_chat (0x1e2)
   * between them. The camelCase form sorts earlier because 'L' precedes '_'.
   */
  public static final int emptyLayout = 0x7f0a01e1;

  public static final int empty_chat = 0x7f0a01e2;

  public static final int empty_layout = 0x7f0a01e3;

  public static final int end = 0x7f0a01e4;

  public static final int endToStart = 0x7f0a01e5;

  public static final int end_padder = 0x7f0a01e6;

  public static final int enterAlways = 0x7f0a01e7;

  public static final int enterAlwaysCollapsed = 0x7f0a01e8;

  public static final int enter_message = 0x7f0a01e9;

  public static final int etAuthKey = 0x7f0a01ea;

  public static final int etCode = 0x7f0a01eb;

  public static final int etComment = 0x7f0a01ec;

  public static final int etContactName = 0x7f0a01ed;

  public static final int etContactPhone = 0x7f0a01ee;

  public static final int etCountry = 0x7f0a01ef;

  public static final int etCpf = 0x7f0a01f0;

  public static final int etDate = 0x7f0a01f1;

  public static final int etDeliveryInfo = 0x7f0a01f2;

  public static final int etField = 0x7f0a01f3;

  public static final int etInput = 0x7f0a01f4;

  public static final int etLatitude = 0x7f0a01f5;

  public static final int etLocationDelay = 0x7f0a01f6;

  public static final int etLongitude = 0x7f0a01f7;

  public static final int etMCC = 0x7f0a01f8;

  public static final int etMaxRenderingZoom = 0x7f0a01f9;

  public static final int etMaxZoom = 0x7f0a01fa;

  public static final int etMessage = 0x7f0a01fb;

  public static final int etMinZoom = 0x7f0a01fc;

  public static final int etName = 0x7f0a01fd;

  public static final int etOtherPhone = 0x7f0a01fe;

  public static final int etPatronymic = 0x7f0a01ff;

  public static final int etPhone = 0x7f0a0200;

  public static final int etPhoneNumber = 0x7f0a0201;

  public static final int etPromoCode = 0x7f0a0202;

  public static final int etRefreshPeriodSeconds = 0x7f0a0203;

  public static final int etReplenishSum = 0x7f0a0204;

  public static final int etRequestDelay = 0x7f0a0205;

  public static final int etServerUrl = 0x7f0a0206;

  public static final int etSnackDuration = 0x7f0a0207;

  public static final int etStyleUrl = 0x7f0a0208;

  public static final int etSurname = 0x7f0a0209;

  public static final int etText = 0x7f0a020a;

  public static final int etTileSize = 0x7f0a020b;

  public static final int etTileUrl = 0x7f0a020c;

  public static final int etUdid = 0x7f0a020d;

  public static final int etValue = 0x7f0a020e;

  public static final int etVersionCode = 0x7f0a020f;

  public static final int etVersionName = 0x7f0a0210;

  public static final int exit = 0x7f0a0211;

  public static final int exitUntilCollapsed = 0x7f0a0212;

  public static final int expand_activities_button = 0x7f0a0213;

  public static final int expanded_menu = 0x7f0a0214;

  public static final int extend_panel_title = 0x7f0a0215;

  public static final int extended_panel = 0x7f0a0216;

  public static final int extra_option_list = 0x7f0a0217;

  public static final int extra_options_container = 0x7f0a0218;

  public static final int extra_options_info_image = 0x7f0a0219;

  public static final int extra_options_info_text = 0x7f0a021a;

  public static final int fabAuction = 0x7f0a021b;

  public static final int fabAuctionContainer = 0x7f0a021c;

  public static final int fabAuctionLoader = 0x7f0a021d;

  public static final int fabAuctionTitle = 0x7f0a021e;

  public static final int fabCall = 0x7f0a021f;

  public static final int fabCallLoaderContact = 0x7f0a0220;

  public static final int fabCallTitle = 0x7f0a0221;

  public static final int fabCancel = 0x7f0a0222;

  public static final int fabCancelLoader = 0x7f0a0223;

  public static final int fabCancelTitle = 0x7f0a0224;

  public static final int fabChatTitle = 0x7f0a0225;

  public static final int fabChatToDriver = 0x7f0a0226;

  public static final int fabChatToDriverContainer = 0x7f0a0227;

  public static final int fabEdit = 0x7f0a0228;

  public static final int fabEditTitle = 0x7f0a0229;

  public static final int fabFeedback = 0x7f0a022a;

  public static final int fabFeedbackLoader = 0x7f0a022b;

  public static final int fabFeedbackTitle = 0x7f0a022c;

  public static final int fabMinus = 0x7f0a022d;

  public static final int fabPlus = 0x7f0a022e;

  public static final int fabRentCarAgreement = 0x7f0a022f;

  public static final int fabRentCarAgreementTitle = 0x7f0a0230;

  public static final int fabSaveTemplate = 0x7f0a0231;

  public static final int fabSaveTemplateLoader = 0x7f0a0232;

  public static final int fabShare = 0x7f0a0233;

  public static final int fabSos = 0x7f0a0234;

  public static final int fabSosContainer = 0x7f0a0235;

  /**
   * fab_add_address is the first underscore name under the fab stem. It comes after the whole
   * fabAuction to fabSosContainer run (0x21b to 0x235) because '_' follows every uppercase letter.
   */
  public static final int fab_add_address = 0x7f0a0236;

  public static final int fab_add_trip = 0x7f0a0237;

  public static final int fab_label = 0x7f0a0238;

  public static final int fade = 0x7f0a0239;

  public static final int fav_plhldr_title = 0x7f0a023a;

  public static final int favoriteName = 0x7f0a023b;

  public static final int favorite_loading = 0x7f0a023c;

  public static final int favorite_refresh = 0x7f0a023d;

  public static final int favorites = 0x7f0a023e;

  public static final int feed_time = 0x7f0a023f;

  public static final int feedback = 0x7f0a0240;

  public static final int feedback_icon = 0x7f0a0241;

  public static final int feedback_plhldr_title = 0x7f0a0242;

  public static final int feedback_text = 0x7f0a0243;

  public static final int feedback_tickets = 0x7f0a0244;

  public static final int fill = 0x7f0a0245;

  public static final int fillCenter = 0x7f0a0246;

  public static final int fillEnd = 0x7f0a0247;

  public static final int fillStart = 0x7f0a0248;

  public static final int fill_horizontal = 0x7f0a0249;

  public static final int fill_profile = 0x7f0a024a;

  public static final int fill_vertical = 0x7f0a024b;

  public static final int filled = 0x7f0a024c;

  public static final int fio_icon = 0x7f0a024d;

  public static final int fio_panel = 0x7f0a024e;

  public static final int fio_subtitle = 0x7f0a024f;

  public static final int fio_title = 0x7f0a0250;

  public static final int first_point_content = 0x7f0a0251;

  public static final int fitCenter = 0x7f0a0252;

  public static final int fitEnd = 0x7f0a0253;

  public static final int fitStart = 0x7f0a0254;

  public static final int fitToContents = 0x7f0a0255;

  public static final int fitXY = 0x7f0a0256;

  public static final int fixed = 0x7f0a0257;

  public static final int flBadgeContainer = 0x7f0a0258;

  public static final int flCategoriesContainer = 0x7f0a0259;

  public static final int flChatToDriverContainer = 0x7f0a025a;

  public static final int flContent = 0x7f0a025b;

  public static final int flContentContainer = 0x7f0a025c;

  public static final int flCustomLogoContainer = 0x7f0a025d;

  public static final int flDebugCount = 0x7f0a025e;

  public static final int flDriverPhotoFrame = 0x7f0a025f;

  public static final int flEndBadgeContainer = 0x7f0a0260;

  public static final int flEndLayout = 0x7f0a0261;

  public static final int flFragmentContainer = 0x7f0a0262;

  public static final int flHeaderContainer = 0x7f0a0263;

  public static final int flHeaderDivider = 0x7f0a0264;

  public static final int flIconContainer = 0x7f0a0265;

  public static final int flLoaderAndIcon = 0x7f0a0266;

  public static final int flLoaderContainer = 0x7f0a0267;

  public static final int flLocker = 0x7f0a0268;

  public static final int flLogoPhoto = 0x7f0a0269;

  public static final int flMapContainer = 0x7f0a026a;

  public static final int flNotificationsContent = 0x7f0a026b;

  public static final int flOptionsFooter = 0x7f0a026c;

  public static final int flPictureContainer = 0x7f0a026d;

  public static final int flRevealContainer = 0x7f0a026e;

  public static final int flRoot = 0x7f0a026f;

  public static final int flRootContainer = 0x7f0a0270;

  public static final int flWheelContainer = 0x7f0a0271;

  /**
   * fl_category_icon (0x272) follows the last camelCase fl name, flWheelContainer (0x271), for the
   * same reason: 'W' sorts before '_'.
   */
  public static final int fl_category_icon = 0x7f0a0272;

  public static final int flag = 0x7f0a0273;

  public static final int flag_space = 0x7f0a0274;

  public static final int flip = 0x7f0a0275;

  public static final int floating = 0x7f0a0276;

  public static final int footer = 0x7f0a0277;

  public static final int footerPanel = 0x7f0a0278;

  public static final int footer_bottomBarrier = 0x7f0a0279;

  public static final int foreground_gradient = 0x7f0a027a;

  public static final int forever = 0x7f0a027b;

  public static final int forfeit_warning = 0x7f0a027c;

  public static final int forfeit_warning_barrier = 0x7f0a027d;

  public static final int forfeit_warning_bubble = 0x7f0a027e;

  public static final int forfeit_warning_mascot = 0x7f0a027f;

  public static final int forfeit_warning_text = 0x7f0a0280;

  public static final int fragment_container = 0x7f0a0281;

  public static final int fragment_container_view_tag = 0x7f0a0282;

  public static final int frost = 0x7f0a0283;

  public static final int fullscreen_header = 0x7f0a0284;

  public static final int gender_icon = 0x7f0a0285;

  public static final int gender_panel = 0x7f0a0286;

  public static final int gender_subtitle = 0x7f0a0287;

  public static final int gender_title = 0x7f0a0288;

  public static final int ghost_view = 0x7f0a0289;

  public static final int ghost_view_holder = 0x7f0a028a;

  public static final int glide_custom_view_target_tag = 0x7f0a028b;

  public static final int go_to_emergency_screen = 0x7f0a028c;

  public static final int go_to_profile = 0x7f0a028d;

  public static final int gone = 0x7f0a028e;

  public static final int googleMaterial2 = 0x7f0a028f;

  public static final int google_wallet_classic = 0x7f0a0290;

  public static final int google_wallet_grayscale = 0x7f0a0291;

  public static final int google_wallet_monochrome = 0x7f0a0292;

  public static final int graph = 0x7f0a0293;

  public static final int graph_wrap = 0x7f0a0294;

  public static final int grayscale = 0x7f0a0295;

  public static final int groupActionButtons = 0x7f0a0296;

  public static final int groupGeneralTariff = 0x7f0a0297;

  public static final int groupServiceTariff = 0x7f0a0298;

  public static final int group_divider = 0x7f0a0299;

  public static final int group_in_call_buttons = 0x7f0a029a;

  public static final int group_incoming_buttons = 0x7f0a029b;

  public static final int grouping = 0x7f0a029c;

  public static final int groups = 0x7f0a029d;

  public static final int guideline_bottom = 0x7f0a029e;

  public static final int guideline_end = 0x7f0a029f;

  public static final int guideline_start = 0x7f0a02a0;

  public static final int guideline_top = 0x7f0a02a1;

  public static final int half_state_line_view = 0x7f0a02a2;

  public static final int header = 0x7f0a02a3;

  public static final int header_title = 0x7f0a02a4;

  public static final int hideable = 0x7f0a02a5;

  public static final int history_divider = 0x7f0a02a6;

  public static final int history_list = 0x7f0a02a7;

  public static final int history_panel = 0x7f0a02a8;

  public static final int history_premial_sum = 0x7f0a02a9;

  public static final int history_real_sum = 0x7f0a02aa;

  public static final int history_title = 0x7f0a02ab;

  public static final int holder_information = 0x7f0a02ac;

  public static final int holding_text = 0x7f0a02ad;

  public static final int holo_dark = 0x7f0a02ae;

  public static final int holo_light = 0x7f0a02af;

  public static final int home = 0x7f0a02b0;

  public static final int homeAsUp = 0x7f0a02b1;

  public static final int honorRequest = 0x7f0a02b2;

  public static final int horizontal = 0x7f0a02b3;

  public static final int horizontal_only = 0x7f0a02b4;

  public static final int hybrid = 0x7f0a02b5;

  public static final int icon = 0x7f0a02b6;

  public static final int icon_background = 0x7f0a02b7;

  public static final int icon_barrier = 0x7f0a02b8;

  public static final int icon_group = 0x7f0a02b9;

  public static final int icon_item_autocomplete = 0x7f0a02ba;

  public static final int icon_item_feedback = 0x7f0a02bb;

  public static final int icon_layout = 0x7f0a02bc;

  public static final int icon_only = 0x7f0a02bd;

  public static final int icon_title = 0x7f0a02be;

  public static final int identity_icon = 0x7f0a02bf;

  public static final int identity_panel = 0x7f0a02c0;

  public static final int identity_subtitle = 0x7f0a02c1;

  public static final int identity_title = 0x7f0a02c2;

  public static final int ifRoom = 0x7f0a02c3;

  public static final int ignore = 0x7f0a02c4;

  public static final int ignoreRequest = 0x7f0a02c5;

  public static final int image = 0x7f0a02c6;

  public static final int imageView = 0x7f0a02c7;

  public static final int image_content_root = 0x7f0a02c8;

  public static final int image_maxim = 0x7f0a02c9;

  public static final int image_preview = 0x7f0a02ca;

  public static final int image_root = 0x7f0a02cb;

  public static final int image_view = 0x7f0a02cc;

  public static final int immediateStop = 0x7f0a02cd;

  public static final int included = 0x7f0a02ce;

  public static final int indeterminate = 0x7f0a02cf;

  public static final int info = 0x7f0a02d0;

  public static final int information_panel = 0x7f0a02d1;

  public static final int information_panel_topDivider = 0x7f0a02d2;

  public static final int interlocutor_avatar = 0x7f0a02d3;

  public static final int invisible = 0x7f0a02d4;

  public static final int inward = 0x7f0a02d5;

  public static final int is_pooling_container_tag = 0x7f0a02d6;

  public static final int italic = 0x7f0a02d7;

  public static final int item_category_header = 0x7f0a02d8;

  public static final int item_circle_image = 0x7f0a02d9;

  public static final int item_circle_selector = 0x7f0a02da;

  public static final int item_header_divider = 0x7f0a02db;

  public static final int item_header_icon = 0x7f0a02dc;

  public static final int item_header_subtitle = 0x7f0a02dd;

  public static final int item_header_title = 0x7f0a02de;

  public static final int item_touch_helper_previous_elevation = 0x7f0a02df;

  public static final int ivAccountNumberCopy = 0x7f0a02e0;

  public static final int ivAddressIcon = 0x7f0a02e1;

  public static final int ivAddressLoader = 0x7f0a02e2;

  public static final int ivBack = 0x7f0a02e3;

  public static final int ivBackgroundImage = 0x7f0a02e4;

  public static final int ivButtonEndFirstIcon = 0x7f0a02e5;

  public static final int ivButtonEndSecondIcon = 0x7f0a02e6;

  public static final int ivClear = 0x7f0a02e7;

  public static final int ivComment = 0x7f0a02e8;

  public static final int ivCopy = 0x7f0a02e9;

  public static final int ivDots = 0x7f0a02ea;

  public static final int ivDriverPhoto = 0x7f0a02eb;

  public static final int ivEdit = 0x7f0a02ec;

  public static final int ivEndIcon = 0x7f0a02ed;

  public static final int ivGroupIcon = 0x7f0a02ee;

  public static final int ivHolidayImage = 0x7f0a02ef;

  public static final int ivIcon = 0x7f0a02f0;

  public static final int ivImage = 0x7f0a02f1;

  public static final int ivImageOverlay = 0x7f0a02f2;

  public static final int ivInfo = 0x7f0a02f3;

  public static final int ivInnerCircle = 0x7f0a02f4;

  public static final int ivKasproWatermark = 0x7f0a02f5;

  public static final int ivLogo = 0x7f0a02f6;

  public static final int ivLogotype = 0x7f0a02f7;

  public static final int ivMarkerIcon = 0x7f0a02f8;

  public static final int ivMascot = 0x7f0a02f9;

  public static final int ivPhoneIcon = 0x7f0a02fa;

  public static final int ivPicture = 0x7f0a02fb;

  public static final int ivPointIcon = 0x7f0a02fc;

  public static final int ivPriceInfoImage = 0x7f0a02fd;

  public static final int ivProgressIcon = 0x7f0a02fe;

  public static final int ivProgressMascot = 0x7f0a02ff;

  public static final int ivRefresh = 0x7f0a0300;

  public static final int ivShare = 0x7f0a0301;

  public static final int ivStrip = 0x7f0a0302;

  public static final int ivTopImage = 0x7f0a0303;

  public static final int ivTouchCatcher = 0x7f0a0304;

  public static final int ivVote = 0x7f0a0305;

  public static final int ivWaitOfferMascot = 0x7f0a0306;

  public static final int ivWalletLocked = 0x7f0a0307;

  public static final int jumpToEnd = 0x7f0a0308;

  public static final int jumpToStart = 0x7f0a0309;

  public static final int kaspro_registration = 0x7f0a030a;

  public static final int kaspro_wallet = 0x7f0a030b;

  /**
   * lDebugButtons (0x30c) comes before label (0x30d) because, at the second character, 'D' sorts
   * before 'a'.
   */
  public static final int lDebugButtons = 0x7f0a030c;

  public static final int label = 0x7f0a030d;

  public static final int labeled = 0x7f0a030e;

  public static final int language_picker = 0x7f0a030f;

  public static final int language_subtitle = 0x7f0a0310;

  public static final int language_title = 0x7f0a0311;

  public static final int layout = 0x7f0a0312;

  public static final int left = 0x7f0a0313;

  public static final int leftToRight = 0x7f0a0314;

  public static final int left_icon = 0x7f0a0315;

  public static final int left_to_right = 0x7f0a0316;

  public static final int legacy = 0x7f0a0317;

  public static final int legal_information = 0x7f0a0318;

  public static final int legal_information_text = 0x7f0a0319;

  public static final int legal_information_top_space = 0x7f0a031a;

  public static final int light = 0x7f0a031b;

  public static final int line = 0x7f0a031c;

  /**
   * line1 and line3 have consecutive values, 0x31d and 0x31e, and no line2 field exists in this
   * table. The digits in these names therefore say nothing about their offsets.
   */
  public static final int line1 = 0x7f0a031d;

  public static final int line3 = 0x7f0a031e;

  public static final int linear = 0x7f0a031f;

  public static final int list = 0x7f0a0320;

  public static final int listMode = 0x7f0a0321;

  public static final int list_carriers = 0x7f0a0322;

  public static final int list_item = 0x7f0a0323;

  public static final int list_tariff = 0x7f0a0324;

  public static final int list_tariffs = 0x7f0a0325;

  public static final int llBottomPanelContent = 0x7f0a0326;

  public static final int llButtons = 0x7f0a0327;

  public static final int llCommentLayout = 0x7f0a0328;

  public static final int llContent = 0x7f0a0329;

  public static final int llContentContainer = 0x7f0a032a;

  public static final int llDeliveryOptions = 0x7f0a032b;

  public static final int llDialogButtons = 0x7f0a032c;

  public static final int llHeader = 0x7f0a032d;

  public static final int llManualPriceContainer = 0x7f0a032e;

  public static final int llMarkerContainer = 0x7f0a032f;

  public static final int llNameContainer = 0x7f0a0330;

  public static final int llNoSurname = 0x7f0a0331;

  public static final int llOptions = 0x7f0a0332;

  public static final int llOtherPhonePanel = 0x7f0a0333;

  public static final int llPaymentContainer = 0x7f0a0334;

  public static final int llPriceContainer = 0x7f0a0335;

  public static final int llPrivatePolicy = 0x7f0a0336;

  public static final int llRatingContainer = 0x7f0a0337;

  public static final int llRoot = 0x7f0a0338;

  public static final int llRootContainer = 0x7f0a0339;

  public static final int llRouteInfoContainer = 0x7f0a033a;

  public static final int llScrollContainer = 0x7f0a033b;

  public static final int llScrollContent = 0x7f0a033c;

  public static final int llSearchContainer = 0x7f0a033d;

  public static final int llSwitchText = 0x7f0a033e;

  public static final int llTripButtons = 0x7f0a033f;

  public static final int llWheelContainer = 0x7f0a0340;

  public static final int loader = 0x7f0a0341;

  public static final int loading = 0x7f0a0342;

  public static final int loading_panel = 0x7f0a0343;

  public static final int locale = 0x7f0a0344;

  public static final int location = 0x7f0a0345;

  public static final int logo = 0x7f0a0346;

  public static final int logo_only = 0x7f0a0347;

  public static final int logotype = 0x7f0a0348;

  public static final int logout = 0x7f0a0349;

  public static final int ltr = 0x7f0a034a;

  public static final int m3_side_sheet = 0x7f0a034b;

  public static final int mainContent = 0x7f0a034c;

  public static final int main_container = 0x7f0a034d;

  public static final int main_layout = 0x7f0a034e;

  /**
   * main_nav_graph (0x34f), navGraph (0x3ad) and navMain (0x3ae) are three separate ids. Code must
   * use the exact name it means, because none of them stands in for another.
   */
  public static final int main_nav_graph = 0x7f0a034f;

  public static final int map_container = 0x7f0a0350;

  public static final int map_panel = 0x7f0a0351;

  public static final int map_progress = 0x7f0a0352;

  public static final int marker = 0x7f0a0353;

  public static final int markerNew = 0x7f0a0354;

  public static final int marquee = 0x7f0a0355;

  public static final int mascot = 0x7f0a0356;

  public static final int masked = 0x7f0a0357;

  public static final int match_constraint = 0x7f0a0358;

  public static final int match_parent = 0x7f0a0359;

  public static final int material = 0x7f0a035a;

  public static final int material_clock_display = 0x7f0a035b;

  public static final int material_clock_display_and_toggle = 0x7f0a035c;

  public static final int material_clock_face = 0x7f0a035d;

  public static final int material_clock_hand = 0x7f0a035e;

  public static final int material_clock_level = 0x7f0a035f;

  public static final int material_clock_period_am_button = 0x7f0a0360;

  public static final int material_clock_period_pm_button = 0x7f0a0361;

  public static final int material_clock_period_toggle = 0x7f0a0362;

  public static final int material_hour_text_input = 0x7f0a0363;

  public static final int material_hour_tv = 0x7f0a0364;

  public static final int material_label = 0x7f0a0365;

  public static final int material_minute_text_input = 0x7f0a0366;

  public static final int material_minute_tv = 0x7f0a0367;

  public static final int material_textinput_timepicker = 0x7f0a0368;

  public static final int material_timepicker_cancel_button = 0x7f0a0369;

  public static final int material_timepicker_container = 0x7f0a036a;

  public static final int material_timepicker_mode_button = 0x7f0a036b;

  public static final int material_timepicker_ok_button = 0x7f0a036c;

  public static final int material_timepicker_view = 0x7f0a036d;

  public static final int material_value_index = 0x7f0a036e;

  public static final int matrix = 0x7f0a036f;

  public static final int media_actions = 0x7f0a0370;

  public static final int media_controller_compat_view_tag = 0x7f0a0371;

  public static final int message = 0x7f0a0372;

  public static final int message_body = 0x7f0a0373;

  public static final int message_list = 0x7f0a0374;

  public static final int message_text = 0x7f0a0375;

  public static final int message_time = 0x7f0a0376;

  public static final int message_title = 0x7f0a0377;

  public static final int method_description = 0x7f0a0378;

  public static final int method_icon = 0x7f0a0379;

  public static final int method_info = 0x7f0a037a;

  public static final int method_name = 0x7f0a037b;

  public static final int method_subtitle = 0x7f0a037c;

  public static final int method_title = 0x7f0a037d;

  public static final int methods = 0x7f0a037e;

  public static final int methods_title = 0x7f0a037f;

  public static final int middle = 0x7f0a0380;

  public static final int mini = 0x7f0a0381;

  public static final int mmvMarker = 0x7f0a0382;

  public static final int modal_content_root = 0x7f0a0383;

  public static final int modal_root = 0x7f0a0384;

  public static final int monochrome = 0x7f0a0385;

  public static final int month_grid = 0x7f0a0386;

  public static final int month_navigation_bar = 0x7f0a0387;

  public static final int month_navigation_fragment_toggle = 0x7f0a0388;

  public static final int month_navigation_next = 0x7f0a0389;

  public static final int month_navigation_previous = 0x7f0a038a;

  public static final int month_title = 0x7f0a038b;

  public static final int motion_base = 0x7f0a038c;

  public static final int mtrl_anchor_parent = 0x7f0a038d;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a038e;

  public static final int mtrl_calendar_days_of_week = 0x7f0a038f;

  public static final int mtrl_calendar_frame = 0x7f0a0390;

  public static final int mtrl_calendar_main_pane = 0x7f0a0391;

  public static final int mtrl_calendar_months = 0x7f0a0392;

  public static final int mtrl_calendar_selection_frame = 0x7f0a0393;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a0394;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0395;

  public static final int mtrl_card_checked_layer_id = 0x7f0a0396;

  public static final int mtrl_child_content_container = 0x7f0a0397;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0398;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0399;

  public static final int mtrl_picker_fullscreen = 0x7f0a039a;

  public static final int mtrl_picker_header = 0x7f0a039b;

  public static final int mtrl_picker_header_selection_text = 0x7f0a039c;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a039d;

  public static final int mtrl_picker_header_toggle = 0x7f0a039e;

  public static final int mtrl_picker_text_input_date = 0x7f0a039f;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a03a0;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a03a1;

  public static final int mtrl_picker_title_text = 0x7f0a03a2;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a03a3;

  public static final int multiply = 0x7f0a03a4;

  public static final int mypromo_code = 0x7f0a03a5;

  public static final int mypromo_content = 0x7f0a03a6;

  public static final int mypromo_info = 0x7f0a03a7;

  public static final int mypromo_label = 0x7f0a03a8;

  public static final int mypromo_panel = 0x7f0a03a9;

  public static final int mypromo_share = 0x7f0a03aa;

  public static final int name = 0x7f0a03ab;

  public static final int nameTextView = 0x7f0a03ac;

  public static final int navGraph = 0x7f0a03ad;

  public static final int navMain = 0x7f0a03ae;

  public static final int nav_controller_view_tag = 0x7f0a03af;

  public static final int nav_host_fragment_container = 0x7f0a03b0;

  public static final int navigation_bar_item_active_indicator_view = 0x7f0a03b1;

  public static final int navigation_bar_item_icon_container = 0x7f0a03b2;

  public static final int navigation_bar_item_icon_view = 0x7f0a03b3;

  public static final int navigation_bar_item_labels_group = 0x7f0a03b4;

  public static final int navigation_bar_item_large_label_view = 0x7f0a03b5;

  public static final int navigation_bar_item_small_label_view = 0x7f0a03b6;

  public static final int navigation_favorites = 0x7f0a03b7;

  public static final int navigation_header_container = 0x7f0a03b8;

  public static final int navigation_menu = 0x7f0a03b9;

  public static final int navigation_order_new = 0x7f0a03ba;

  public static final int navigation_order_service = 0x7f0a03bb;

  public static final int navigation_premium_program = 0x7f0a03bc;

  public static final int navigation_trips = 0x7f0a03bd;

  public static final int navigation_webview = 0x7f0a03be;

  public static final int negative_button = 0x7f0a03bf;

  public static final int never = 0x7f0a03c0;

  public static final int neverCompleteToEnd = 0x7f0a03c1;

  public static final int neverCompleteToStart = 0x7f0a03c2;

  public static final int noScroll = 0x7f0a03c3;

  public static final int noState = 0x7f0a03c4;

  public static final int non_cash = 0x7f0a03c5;

  public static final int non_cash_icon = 0x7f0a03c6;

  public static final int non_cash_text = 0x7f0a03c7;

  public static final int none = 0x7f0a03c8;

  public static final int normal = 0x7f0a03c9;

  public static final int north = 0x7f0a03ca;

  public static final int not_found_view = 0x7f0a03cb;

  public static final int notification_background = 0x7f0a03cc;

  public static final int notification_main_column = 0x7f0a03cd;

  public static final int notification_main_column_container = 0x7f0a03ce;

  public static final int notifications = 0x7f0a03cf;

  public static final int notifications_icon = 0x7f0a03d0;

  public static final int notifications_text = 0x7f0a03d1;

  public static final int nsvOptions = 0x7f0a03d2;

  public static final int number = 0x7f0a03d3;

  public static final int number_picker_price = 0x7f0a03d4;

  public static final int off = 0x7f0a03d5;

  public static final int olvAllOptions = 0x7f0a03d6;

  public static final int olvRequiredOptions = 0x7f0a03d7;

  public static final int on = 0x7f0a03d8;

  public static final int onInterceptTouchReturnSwipe = 0x7f0a03d9;

  public static final int open_in_new_icon = 0x7f0a03da;

  public static final int option_switch = 0x7f0a03db;

  public static final int optionsFooter = 0x7f0a03dc;

  public static final int options_container = 0x7f0a03dd;

  public static final int options_footer = 0x7f0a03de;

  public static final int options_message = 0x7f0a03df;

  public static final int order_buttons_bottomBarrier = 0x7f0a03e0;

  public static final int order_buttons_labels_bottomBarrier = 0x7f0a03e1;

  public static final int order_list = 0x7f0a03e2;

  public static final int order_payment = 0x7f0a03e3;

  public static final int order_payment_description = 0x7f0a03e4;

  public static final int order_payment_divider = 0x7f0a03e5;

  public static final int order_payment_price = 0x7f0a03e6;

  public static final int order_payments = 0x7f0a03e7;

  public static final int outline = 0x7f0a03e8;

  public static final int outward = 0x7f0a03e9;

  public static final int overlay = 0x7f0a03ea;

  public static final int overshoot = 0x7f0a03eb;

  public static final int packed = 0x7f0a03ec;

  public static final int panel_list = 0x7f0a03ed;

  public static final int parallax = 0x7f0a03ee;

  public static final int parent = 0x7f0a03ef;

  public static final int parentPanel = 0x7f0a03f0;

  public static final int parentRelative = 0x7f0a03f1;

  public static final int parent_matrix = 0x7f0a03f2;

  public static final int password_toggle = 0x7f0a03f3;

  public static final int path = 0x7f0a03f4;

  public static final int pathRelative = 0x7f0a03f5;

  public static final int pay2driver_button = 0x7f0a03f6;

  public static final int pay2driver_panel = 0x7f0a03f7;

  public static final int pbActionLoader = 0x7f0a03f8;

  public static final int pbCallLoader = 0x7f0a03f9;

  public static final int pbCheckCodeLoader = 0x7f0a03fa;

  public static final int pbContentLoader = 0x7f0a03fb;

  public static final int pbCountryAndPhoneLoader = 0x7f0a03fc;

  public static final int pbEndLoader = 0x7f0a03fd;

  public static final int pbImageLoader = 0x7f0a03fe;

  public static final int pbInitLoader = 0x7f0a03ff;

  public static final int pbLoader = 0x7f0a0400;

  public static final int pbLoading = 0x7f0a0401;

  public static final int pbMapProgress = 0x7f0a0402;

  public static final int pbNextLoader = 0x7f0a0403;

  public static final int pbPhotoLoader = 0x7f0a0404;

  public static final int pbPictureLoader = 0x7f0a0405;

  public static final int pbProgressLoader = 0x7f0a0406;

  public static final int pbSearching = 0x7f0a0407;

  public static final int pbSmallLoader = 0x7f0a0408;

  public static final int pbTopLoader = 0x7f0a0409;

  public static final int peekHeight = 0x7f0a040a;

  public static final int percent = 0x7f0a040b;

  public static final int performance = 0x7f0a040c;

  public static final int personalInfo = 0x7f0a040d;

  public static final int phone = 0x7f0a040e;

  public static final int phone_delete = 0x7f0a040f;

  public static final int phone_info = 0x7f0a0410;

  public static final int phone_panel = 0x7f0a0411;

  public static final int phone_subtitle = 0x7f0a0412;

  public static final int phone_title = 0x7f0a0413;

  public static final int photo = 0x7f0a0414;

  public static final int photo_content = 0x7f0a0415;

  public static final int pin = 0x7f0a0416;

  public static final int point_comment = 0x7f0a0417;

  public static final int point_icon = 0x7f0a0418;

  public static final int point_text = 0x7f0a0419;

  public static final int pooling_container_listener_holder_tag = 0x7f0a041a;

  public static final int popup_panel = 0x7f0a041b;

  public static final int position = 0x7f0a041c;

  public static final int positive_button = 0x7f0a041d;

  public static final int postLayout = 0x7f0a041e;

  public static final int preferences = 0x7f0a041f;

  public static final int preferences_icon = 0x7f0a0420;

  public static final int preferences_text = 0x7f0a0421;

  public static final int premial_description = 0x7f0a0422;

  public static final int premial_divider = 0x7f0a0423;

  public static final int premial_panel = 0x7f0a0424;

  public static final int premial_subtitle = 0x7f0a0425;

  public static final int premial_title = 0x7f0a0426;

  public static final int premium_description = 0x7f0a0427;

  public static final int premium_item = 0x7f0a0428;

  public static final int premium_picture = 0x7f0a0429;

  public static final int premium_title = 0x7f0a042a;

  public static final int pressed = 0x7f0a042b;

  /**
   * The lowercase price is 0x7f0a042c, at offset 1068. priceTextView follows at 0x42d as a
   * separate id, and the capitalised Price at offset 10 is a third, unrelated value.
   */
  public static final int price = 0x7f0a042c;

  public static final int priceTextView = 0x7f0a042d;

  public static final int price_divider = 0x7f0a042e;

  public static final int price_text = 0x7f0a042f;

  public static final int primary_button = 0x7f0a0430;

  public static final int production = 0x7f0a0431;

  public static final int progress = 0x7f0a0432;

  public static final int progress_circular = 0x7f0a0433;

  public static final int progress_horizontal = 0x7f0a0434;

  public static final int progress_indicator = 0x7f0a0435;

  public static final int promo_content = 0x7f0a0436;

  public static final int promocode = 0x7f0a0437;

  public static final int promocode_icon = 0x7f0a0438;

  public static final int promocode_text = 0x7f0a0439;

  public static final int purchase_price_image = 0x7f0a043a;

  public static final int purchase_price_text = 0x7f0a043b;

  public static final int push_dialog = 0x7f0a043c;

  public static final int push_subtitle = 0x7f0a043d;

  public static final int push_title = 0x7f0a043e;

  public static final int pvCode = 0x7f0a043f;

  public static final int radial = 0x7f0a0440;

  public static final int radio = 0x7f0a0441;

  public static final int rating_message = 0x7f0a0442;

  public static final int ratio = 0x7f0a0443;

  public static final int rbFemale = 0x7f0a0444;

  public static final int rbItem = 0x7f0a0445;

  public static final int rbMale = 0x7f0a0446;

  public static final int real_divider = 0x7f0a0447;

  public static final int real_panel = 0x7f0a0448;

  public static final int real_subtitle = 0x7f0a0449;

  public static final int real_title = 0x7f0a044a;

  public static final int receipt_panel = 0x7f0a044b;

  public static final int rectangle = 0x7f0a044c;

  public static final int rectangles = 0x7f0a044d;

  public static final int region_panel = 0x7f0a044e;

  public static final int region_subtitle = 0x7f0a044f;

  public static final int region_title = 0x7f0a0450;

  public static final int remaining_trip_info = 0x7f0a0451;

  public static final int remove = 0x7f0a0452;

  public static final int rent_car = 0x7f0a0453;

  public static final int repeat = 0x7f0a0454;

  public static final int replenish_description = 0x7f0a0455;

  public static final int replenish_done = 0x7f0a0456;

  public static final int replenish_panel = 0x7f0a0457;

  public static final int replenishment = 0x7f0a0458;

  public static final int restart = 0x7f0a0459;

  public static final int reverse = 0x7f0a045a;

  public static final int reverseSawtooth = 0x7f0a045b;

  public static final int review_content = 0x7f0a045c;

  public static final int review_label = 0x7f0a045d;

  public static final int review_list = 0x7f0a045e;

  public static final int review_panel = 0x7f0a045f;

  public static final int review_text = 0x7f0a0460;

  public static final int rgGenders = 0x7f0a0461;

  public static final int rides_fragment = 0x7f0a0462;

  public static final int right = 0x7f0a0463;

  public static final int rightToLeft = 0x7f0a0464;

  public static final int right_icon = 0x7f0a0465;

  public static final int right_side = 0x7f0a0466;

  public static final int right_to_left = 0x7f0a0467;

  public static final int rlDebug = 0x7f0a0468;

  public static final int rlDecor = 0x7f0a0469;

  public static final int rlRoot = 0x7f0a046a;

  /**
   * rootLayout (0x46b) and root_layout (0x46c) are adjacent but distinct integers, not aliases.
   * The same is true of llRoot, flRoot, clRoot and the other root-style names spread through the
   * table.
   */
  public static final int rootLayout = 0x7f0a046b;

  public static final int root_layout = 0x7f0a046c;

  public static final int rounded = 0x7f0a046d;

  public static final int route = 0x7f0a046e;

  public static final int route_barrier = 0x7f0a046f;

  public static final int route_bluetooth = 0x7f0a0470;

  public static final int route_bottomBarrier = 0x7f0a0471;

  public static final int route_earpiece = 0x7f0a0472;

  public static final int route_info_container = 0x7f0a0473;

  public static final int route_speaker = 0x7f0a0474;

  public static final int row_index_key = 0x7f0a0475;

  public static final int rpvDate = 0x7f0a0476;

  public static final int rpvFrom = 0x7f0a0477;

  public static final int rpvPoint = 0x7f0a0478;

  public static final int rpvTo = 0x7f0a0479;

  public static final int rtl = 0x7f0a047a;

  public static final int rvAboutLinks = 0x7f0a047b;

  public static final int rvActionButtons = 0x7f0a047c;

  public static final int rvAddresses = 0x7f0a047d;

  public static final int rvCategories = 0x7f0a047e;

  public static final int rvColorCircles = 0x7f0a047f;

  public static final int rvCustomLogin = 0x7f0a0480;

  public static final int rvDetails = 0x7f0a0481;

  public static final int rvIcons = 0x7f0a0482;

  public static final int rvInstructions = 0x7f0a0483;

  public static final int rvItems = 0x7f0a0484;

  public static final int rvMenu = 0x7f0a0485;

  public static final int rvNonPointsRoute = 0x7f0a0486;

  public static final int rvNotifications = 0x7f0a0487;

  public static final int rvPayments = 0x7f0a0488;

  public static final int rvPicker = 0x7f0a0489;

  public static final int rvPoints = 0x7f0a048a;

  public static final int rvPriceDetails = 0x7f0a048b;

  public static final int rvRating = 0x7f0a048c;

  public static final int rvTariffs = 0x7f0a048d;

  public static final int rvTrips = 0x7f0a048e;

  public static final int rvValues = 0x7f0a048f;

  /**
   * sMode and sSwitch (0x490, 0x491) come before sandbox because 'M' and 'S' precede 'a'.
   */
  public static final int sMode = 0x7f0a0490;

  public static final int sSwitch = 0x7f0a0491;

  public static final int sandbox = 0x7f0a0492;

  public static final int satellite = 0x7f0a0493;

  public static final int save_non_transition_alpha = 0x7f0a0494;

  public static final int save_overlay_view = 0x7f0a0495;

  public static final int sawtooth = 0x7f0a0496;

  public static final int sbPrice = 0x7f0a0497;

  public static final int scActive = 0x7f0a0498;

  public static final int scAnalytics = 0x7f0a0499;

  public static final int scChangeAuthKey = 0x7f0a049a;

  public static final int scChangeMCC = 0x7f0a049b;

  public static final int scChangePhoneNumber = 0x7f0a049c;

  public static final int scChangeServer = 0x7f0a049d;

  public static final int scChangeUdid = 0x7f0a049e;

  public static final int scChangeVersionCode = 0x7f0a049f;

  public static final int scChangeVersionName = 0x7f0a04a0;

  public static final int scDisableCacheLocation = 0x7f0a04a1;

  public static final int scDisableHttpCache = 0x7f0a04a2;

  public static final int scDisableMemoryCache = 0x7f0a04a3;

  public static final int scDisableSocket = 0x7f0a04a4;

  public static final int scDisableSplashScreenPermission = 0x7f0a04a5;

  public static final int scEnablePingForDevHosts = 0x7f0a04a6;

  public static final int scNetwork = 0x7f0a04a7;

  public static final int scNoSurname = 0x7f0a04a8;

  public static final int scPrivatePolicy = 0x7f0a04a9;

  public static final int scSwitch = 0x7f0a04aa;

  public static final int scVoIp = 0x7f0a04ab;

  public static final int scale = 0x7f0a04ac;

  public static final int screen = 0x7f0a04ad;

  public static final int scroll = 0x7f0a04ae;

  public static final int scrollIndicatorDown = 0x7f0a04af;

  public static final int scrollIndicatorUp = 0x7f0a04b0;

  /**
   * scrollView (0x4b1) and scrollView2 (0x4b2) are two distinct ids. The trailing digit only
   * lengthens the name, which moves it one position later.
   */
  public static final int scrollView = 0x7f0a04b1;

  public static final int scrollView2 = 0x7f0a04b2;

  public static final int scroll_content = 0x7f0a04b3;

  public static final int scrollable = 0x7f0a04b4;

  public static final int sd_fab = 0x7f0a04b5;

  public static final int sd_fab_fill = 0x7f0a04b6;

  public static final int sd_label = 0x7f0a04b7;

  public static final int sd_label_container = 0x7f0a04b8;

  public static final int sd_main_fab = 0x7f0a04b9;

  public static final int search_address_content = 0x7f0a04ba;

  public static final int search_badge = 0x7f0a04bb;

  public static final int search_bar = 0x7f0a04bc;

  public static final int search_bar_text_view = 0x7f0a04bd;

  public static final int search_button = 0x7f0a04be;

  public static final int search_close_btn = 0x7f0a04bf;

  public static final int search_edit_frame = 0x7f0a04c0;

  public static final int search_go_btn = 0x7f0a04c1;

  public static final int search_mag_icon = 0x7f0a04c2;

  public static final int search_plate = 0x7f0a04c3;

  public static final int search_src_text = 0x7f0a04c4;

  public static final int search_view_background = 0x7f0a04c5;

  public static final int search_view_clear_button = 0x7f0a04c6;

  public static final int search_view_content_container = 0x7f0a04c7;

  public static final int search_view_divider = 0x7f0a04c8;

  public static final int search_view_dummy_toolbar = 0x7f0a04c9;

  public static final int search_view_edit_text = 0x7f0a04ca;

  public static final int search_view_header_container = 0x7f0a04cb;

  public static final int search_view_root = 0x7f0a04cc;

  public static final int search_view_scrim = 0x7f0a04cd;

  public static final int search_view_search_prefix = 0x7f0a04ce;

  public static final int search_view_status_bar_spacer = 0x7f0a04cf;

  public static final int search_view_toolbar = 0x7f0a04d0;

  public static final int search_view_toolbar_container = 0x7f0a04d1;

  public static final int search_voice_btn = 0x7f0a04d2;

  public static final int searching = 0x7f0a04d3;

  public static final int secondary_button = 0x7f0a04d4;

  public static final int select_address = 0x7f0a04d5;

  public static final int select_dialog_listview = 0x7f0a04d6;

  public static final int selected = 0x7f0a04d7;

  public static final int selectionDetails = 0x7f0a04d8;

  public static final int selection_type = 0x7f0a04d9;

  public static final int self = 0x7f0a04da;

  public static final int send_message_layout = 0x7f0a04db;

  public static final int send_receipt_button = 0x7f0a04dc;

  /**
   * services_button1 and services_button2 are consecutive (0x4dd, 0x4de).
   * services_buttons_bottomBarrier comes next at 0x4df, because the digits '1' and '2' sort before
   * 's'.
   */
  public static final int services_button1 = 0x7f0a04dd;

  public static final int services_button2 = 0x7f0a04de;

  public static final int services_buttons_bottomBarrier = 0x7f0a04df;

  public static final int share = 0x7f0a04e0;

  public static final int sharedValueSet = 0x7f0a04e1;

  public static final int sharedValueUnset = 0x7f0a04e2;

  public static final int shared_inter = 0x7f0a04e3;

  public static final int shared_inter_icon = 0x7f0a04e4;

  public static final int shared_inter_text = 0x7f0a04e5;

  public static final int shimmerAbout = 0x7f0a04e6;

  public static final int shimmerCategories = 0x7f0a04e7;

  /**
   * shimmerEmpty (0x4e8) and shimmer_empty (0x4e9) are separate fields. The camelCase spelling
   * sorts first.
   */
  public static final int shimmerEmpty = 0x7f0a04e8;

  public static final int shimmer_empty = 0x7f0a04e9;

  public static final int shimmer_items_container = 0x7f0a04ea;

  public static final int shortcut = 0x7f0a04eb;

  public static final int showCustom = 0x7f0a04ec;

  public static final int showHome = 0x7f0a04ed;

  public static final int showTitle = 0x7f0a04ee;

  public static final int sin = 0x7f0a04ef;

  public static final int skipCollapsed = 0x7f0a04f0;

  public static final int skipped = 0x7f0a04f1;

  public static final int slide = 0x7f0a04f2;

  public static final int sliding_pane_detail_container = 0x7f0a04f3;

  public static final int sliding_pane_layout = 0x7f0a04f4;

  public static final int snackbar_action = 0x7f0a04f5;

  public static final int snackbar_text = 0x7f0a04f6;

  public static final int snap = 0x7f0a04f7;

  public static final int snapMargins = 0x7f0a04f8;

  public static final int south = 0x7f0a04f9;

  public static final int spacer = 0x7f0a04fa;

  public static final int special_effects_controller_view_tag = 0x7f0a04fb;

  public static final int splash_main_layout = 0x7f0a04fc;

  public static final int spline = 0x7f0a04fd;

  public static final int split_action_bar = 0x7f0a04fe;

  public static final int spread = 0x7f0a04ff;

  public static final int spread_inside = 0x7f0a0500;

  public static final int spring = 0x7f0a0501;

  public static final int square = 0x7f0a0502;

  public static final int src_atop = 0x7f0a0503;

  public static final int src_in = 0x7f0a0504;

  public static final int src_over = 0x7f0a0505;

  public static final int srlContent = 0x7f0a0506;

  public static final int standard = 0x7f0a0507;

  public static final int start = 0x7f0a0508;

  public static final int startHorizontal = 0x7f0a0509;

  public static final int startToEnd = 0x7f0a050a;

  public static final int startVertical = 0x7f0a050b;

  public static final int staticLayout = 0x7f0a050c;

  public static final int staticPostLayout = 0x7f0a050d;

  public static final int status = 0x7f0a050e;

  public static final int status_bar_latest_event_content = 0x7f0a050f;

  public static final int status_barrier = 0x7f0a0510;

  public static final int status_bottomBarrier = 0x7f0a0511;

  public static final int status_circular_progress = 0x7f0a0512;

  public static final int status_layout = 0x7f0a0513;

  public static final int status_text = 0x7f0a0514;

  public static final int status_with_driver_photo_bottomBarrier = 0x7f0a0515;

  public static final int stop = 0x7f0a0516;

  public static final int stretch = 0x7f0a0517;

  public static final int strict_sandbox = 0x7f0a0518;

  public static final int strip = 0x7f0a0519;

  public static final int sub_title = 0x7f0a051a;

  public static final int submenuarrow = 0x7f0a051b;

  public static final int submit_area = 0x7f0a051c;

  public static final int subtitle = 0x7f0a051d;

  public static final int subtitle_item_autocomplete = 0x7f0a051e;

  public static final int subtitle_item_feedback = 0x7f0a051f;

  public static final int subtitle_route_point = 0x7f0a0520;

  public static final int supportScrollUp = 0x7f0a0521;

  public static final int svRoot = 0x7f0a0522;

  public static final int svScroll = 0x7f0a0523;

  public static final int tabMode = 0x7f0a0524;

  public static final int tag_accessibility_actions = 0x7f0a0525;

  public static final int tag_accessibility_clickable_spans = 0x7f0a0526;

  public static final int tag_accessibility_heading = 0x7f0a0527;

  public static final int tag_accessibility_pane_title = 0x7f0a0528;

  public static final int tag_on_apply_window_listener = 0x7f0a0529;

  public static final int tag_on_receive_content_listener = 0x7f0a052a;

  public static final int tag_on_receive_content_mime_types = 0x7f0a052b;

  public static final int tag_screen_reader_focusable = 0x7f0a052c;

  public static final int tag_state_description = 0x7f0a052d;

  public static final int tag_transition_group = 0x7f0a052e;

  public static final int tag_unhandled_key_event_manager = 0x7f0a052f;

  public static final int tag_unhandled_key_listeners = 0x7f0a0530;

  public static final int tag_window_insets_animation_callback = 0x7f0a0531;

  public static final int tariff_description_content = 0x7f0a0532;

  public static final int tariff_info = 0x7f0a0533;

  public static final int tariff_subtitle = 0x7f0a0534;

  public static final int tariff_title = 0x7f0a0535;

  public static final int terrain = 0x7f0a0536;

  public static final int test = 0x7f0a0537;

  /**
   * text (0x538), text2 (0x539) and textBottomBarrier (0x53a) follow one another: the bare prefix
   * comes first, then the digit '2', which sorts below any uppercase letter.
   */
  public static final int text = 0x7f0a0538;

  public static final int text2 = 0x7f0a0539;

  public static final int textBottomBarrier = 0x7f0a053a;

  public static final int textEnd = 0x7f0a053b;

  public static final int textSpacerNoButtons = 0x7f0a053c;

  public static final int textSpacerNoTitle = 0x7f0a053d;

  public static final int textStart = 0x7f0a053e;

  public static final int textTop = 0x7f0a053f;

  public static final int textView = 0x7f0a0540;

  public static final int text_input_clear_text = 0x7f0a0541;

  public static final int text_input_end_icon = 0x7f0a0542;

  public static final int text_input_error_icon = 0x7f0a0543;

  public static final int text_input_start_icon = 0x7f0a0544;

  public static final int text_panel = 0x7f0a0545;

  public static final int text_value = 0x7f0a0546;

  public static final int textinput_counter = 0x7f0a0547;

  public static final int textinput_error = 0x7f0a0548;

  public static final int textinput_helper_text = 0x7f0a0549;

  public static final int textinput_placeholder = 0x7f0a054a;

  public static final int textinput_prefix_text = 0x7f0a054b;

  public static final int textinput_suffix_text = 0x7f0a054c;

  public static final int theme_panel = 0x7f0a054d;

  public static final int theme_subtitle = 0x7f0a054e;

  public static final int theme_text = 0x7f0a054f;

  public static final int theme_title = 0x7f0a0550;

  public static final int thumbs_icon = 0x7f0a0551;

  public static final int tickets_list = 0x7f0a0552;

  public static final int tilAuthKey = 0x7f0a0553;

  public static final int tilCode = 0x7f0a0554;

  public static final int tilComment = 0x7f0a0555;

  public static final int tilContactName = 0x7f0a0556;

  public static final int tilContactPhone = 0x7f0a0557;

  public static final int tilCountry = 0x7f0a0558;

  public static final int tilCpf = 0x7f0a0559;

  public static final int tilDate = 0x7f0a055a;

  public static final int tilDeliveryInfo = 0x7f0a055b;

  public static final int tilField = 0x7f0a055c;

  public static final int tilInput = 0x7f0a055d;

  public static final int tilMCC = 0x7f0a055e;

  public static final int tilMessage = 0x7f0a055f;

  public static final int tilName = 0x7f0a0560;

  public static final int tilOtherPhone = 0x7f0a0561;

  public static final int tilPatronymic = 0x7f0a0562;

  public static final int tilPhone = 0x7f0a0563;

  public static final int tilPhoneNumber = 0x7f0a0564;

  public static final int tilPromoCode = 0x7f0a0565;

  public static final int tilReplenishSum = 0x7f0a0566;

  public static final int tilServerUrl = 0x7f0a0567;

  public static final int tilSurname = 0x7f0a0568;

  public static final int tilText = 0x7f0a0569;

  public static final int tilUdid = 0x7f0a056a;

  public static final int tilValue = 0x7f0a056b;

  public static final int tilVersionCode = 0x7f0a056c;

  public static final int tilVersionName = 0x7f0a056d;

  public static final int time = 0x7f0a056e;

  public static final int time_subtitle = 0x7f0a056f;

  public static final int title = 0x7f0a0570;

  public static final int titleDividerNoCustom = 0x7f0a0571;

  public static final int title_container = 0x7f0a0572;

  public static final int title_item_autocomplete = 0x7f0a0573;

  public static final int title_item_feedback = 0x7f0a0574;

  public static final int title_message = 0x7f0a0575;

  public static final int title_route_point = 0x7f0a0576;

  public static final int title_template = 0x7f0a0577;

  public static final int tlSearchBar = 0x7f0a0578;

  public static final int toggle = 0x7f0a0579;

  public static final int token_container = 0x7f0a057a;

  /**
   * Three different fields differ here only by case and underscore: toolBar is 0x57b, tool_bar is
   * 0x57c and toolbar is 0x57d. The order 'B' < '_' < 'b' fixes their sequence. Each holds a
   * different number, so code using one spelling gets a different integer from code using another.
   */
  public static final int toolBar = 0x7f0a057b;

  public static final int tool_bar = 0x7f0a057c;

  public static final int toolbar = 0x7f0a057d;

  public static final int toolbar_bottomBarrier = 0x7f0a057e;

  public static final int toolbar_shadow = 0x7f0a057f;

  public static final int toolbar_topGuideline = 0x7f0a0580;

  public static final int tooltip = 0x7f0a0581;

  public static final int top = 0x7f0a0582;

  public static final int topPanel = 0x7f0a0583;

  public static final int top_to_bottom = 0x7f0a0584;

  public static final int touch_outside = 0x7f0a0585;

  public static final int transitionToEnd = 0x7f0a0586;

  public static final int transitionToStart = 0x7f0a0587;

  public static final int transition_current_scene = 0x7f0a0588;

  public static final int transition_layout_save = 0x7f0a0589;

  public static final int transition_position = 0x7f0a058a;

  public static final int transition_scene_layoutid_cache = 0x7f0a058b;

  public static final int transition_transform = 0x7f0a058c;

  public static final int triangle = 0x7f0a058d;

  public static final int trip_container = 0x7f0a058e;

  public static final int trip_content = 0x7f0a058f;

  public static final int trip_date = 0x7f0a0590;

  public static final int trip_status = 0x7f0a0591;

  public static final int trips = 0x7f0a0592;

  public static final int trips_refresh = 0x7f0a0593;

  public static final int tvAccountNumber = 0x7f0a0594;

  public static final int tvAdditionalInfo = 0x7f0a0595;

  public static final int tvAddressError = 0x7f0a0596;

  public static final int tvAdvertisingId = 0x7f0a0597;

  public static final int tvAuthKey = 0x7f0a0598;

  public static final int tvAuthTitle = 0x7f0a0599;

  public static final int tvAutoSearchHint = 0x7f0a059a;

  public static final int tvBalance = 0x7f0a059b;

  public static final int tvBottomStatus = 0x7f0a059c;

  public static final int tvButtonHint = 0x7f0a059d;

  public static final int tvButtonSubtitle = 0x7f0a059e;

  public static final int tvButtonTitle = 0x7f0a059f;

  public static final int tvCallTitle = 0x7f0a05a0;

  public static final int tvCancelTitle = 0x7f0a05a1;

  public static final int tvChatTitle = 0x7f0a05a2;

  public static final int tvCodeError = 0x7f0a05a3;

  public static final int tvCodeHint = 0x7f0a05a4;

  public static final int tvComment = 0x7f0a05a5;

  public static final int tvCpfDescription = 0x7f0a05a6;

  public static final int tvCpfTitle = 0x7f0a05a7;

  public static final int tvCustomLogin = 0x7f0a05a8;

  public static final int tvDate = 0x7f0a05a9;

  public static final int tvDebugCount = 0x7f0a05aa;

  public static final int tvDebugTitle = 0x7f0a05ab;

  public static final int tvDescription = 0x7f0a05ac;

  public static final int tvDriverInfo = 0x7f0a05ad;

  public static final int tvDummy = 0x7f0a05ae;

  public static final int tvEnablePingForDevHosts = 0x7f0a05af;

  public static final int tvFeedTime = 0x7f0a05b0;

  public static final int tvFeedbackTitle = 0x7f0a05b1;

  public static final int tvFirebaseInstallationAuthToken = 0x7f0a05b2;

  public static final int tvFirebaseInstallationId = 0x7f0a05b3;

  public static final int tvFooterText = 0x7f0a05b4;

  public static final int tvHeader = 0x7f0a05b5;

  public static final int tvHeaderText = 0x7f0a05b6;

  public static final int tvId = 0x7f0a05b7;

  public static final int tvIdLabel = 0x7f0a05b8;

  public static final int tvImagesLabel = 0x7f0a05b9;

  public static final int tvImagesValue = 0x7f0a05ba;

  public static final int tvInfo = 0x7f0a05bb;

  public static final int tvKasproLabel = 0x7f0a05bc;

  public static final int tvKasproText = 0x7f0a05bd;

  public static final int tvLeft = 0x7f0a05be;

  public static final int tvLocalAddress = 0x7f0a05bf;

  public static final int tvLocalDescription = 0x7f0a05c0;

  public static final int tvMCC = 0x7f0a05c1;

  public static final int tvMessage = 0x7f0a05c2;

  public static final int tvName = 0x7f0a05c3;

  public static final int tvNoData = 0x7f0a05c4;

  public static final int tvNoItems = 0x7f0a05c5;

  public static final int tvNoSurname = 0x7f0a05c6;

  public static final int tvNotFound = 0x7f0a05c7;

  public static final int tvNumber = 0x7f0a05c8;

  public static final int tvOtherPhoneDescription = 0x7f0a05c9;

  public static final int tvPcAddress = 0x7f0a05ca;

  public static final int tvPcDescription = 0x7f0a05cb;

  public static final int tvPcHint = 0x7f0a05cc;

  public static final int tvPermissionRequired = 0x7f0a05cd;

  public static final int tvPhoneInfo = 0x7f0a05ce;

  public static final int tvPointSubtitle = 0x7f0a05cf;

  public static final int tvPointTitle = 0x7f0a05d0;

  public static final int tvPrice = 0x7f0a05d1;

  public static final int tvPriceDescription = 0x7f0a05d2;

  public static final int tvPriceManuallyMax = 0x7f0a05d3;

  public static final int tvPriceManuallyMin = 0x7f0a05d4;

  public static final int tvPriceManuallyTitle = 0x7f0a05d5;

  public static final int tvPriceManuallyValue = 0x7f0a05d6;

  public static final int tvPriceSubtitle = 0x7f0a05d7;

  public static final int tvPriceTitle = 0x7f0a05d8;

  public static final int tvPrivatePolicy = 0x7f0a05d9;

  public static final int tvProfileDescription = 0x7f0a05da;

  public static final int tvProgressMessage = 0x7f0a05db;

  public static final int tvPushToken = 0x7f0a05dc;

  public static final int tvRatingLabel = 0x7f0a05dd;

  public static final int tvRatingValue = 0x7f0a05de;

  public static final int tvRemainingTrip = 0x7f0a05df;

  public static final int tvRentCarAgreement = 0x7f0a05e0;

  public static final int tvResendCodeTimer = 0x7f0a05e1;

  public static final int tvResendTimer = 0x7f0a05e2;

  public static final int tvRight = 0x7f0a05e3;

  public static final int tvShare = 0x7f0a05e4;

  public static final int tvSpeedUpTooltip = 0x7f0a05e5;

  public static final int tvStatus = 0x7f0a05e6;

  public static final int tvStatusDate = 0x7f0a05e7;

  public static final int tvSubHeader = 0x7f0a05e8;

  public static final int tvSubtitle = 0x7f0a05e9;

  public static final int tvText = 0x7f0a05ea;

  public static final int tvTileValue = 0x7f0a05eb;

  public static final int tvTip = 0x7f0a05ec;

  public static final int tvTitle = 0x7f0a05ed;

  public static final int tvTopImageText = 0x7f0a05ee;

  public static final int tvTripDate = 0x7f0a05ef;

  public static final int tvTripStatus = 0x7f0a05f0;

  public static final int tvUdid = 0x7f0a05f1;

  public static final int tvUnavailable = 0x7f0a05f2;

  public static final int tvUserAgent = 0x7f0a05f3;

  public static final int tvValue = 0x7f0a05f4;

  public static final int tvWaitOfferSubtitle = 0x7f0a05f5;

  public static final int tvWaitOfferTitle = 0x7f0a05f6;

  public static final int tvWalletLocked = 0x7f0a05f7;

  /**
   * tv_osm_copyright (0x5f8) is the last tv-prefixed name. It sorts after tvWalletLocked because
   * '_' follows 'W'.
   */
  public static final int tv_osm_copyright = 0x7f0a05f8;

  public static final int typeInfo = 0x7f0a05f9;

  public static final int typesList = 0x7f0a05fa;

  public static final int unauthorized = 0x7f0a05fb;

  public static final int unauthorized_layout = 0x7f0a05fc;

  public static final int unchecked = 0x7f0a05fd;

  public static final int underline = 0x7f0a05fe;

  public static final int uniform = 0x7f0a05ff;

  public static final int unlabeled = 0x7f0a0600;

  public static final int up = 0x7f0a0601;

  public static final int useLogo = 0x7f0a0602;

  public static final int vBottomSpace = 0x7f0a0603;

  public static final int vContentBottomBarrier = 0x7f0a0604;

  public static final int vCurrentPermission = 0x7f0a0605;

  public static final int vDivider = 0x7f0a0606;

  public static final int vFooterSpace = 0x7f0a0607;

  public static final int vFragmentContainer = 0x7f0a0608;

  public static final int vHeader = 0x7f0a0609;

  public static final int vHeaderBottomBarrier = 0x7f0a060a;

  public static final int vHeaderDivider = 0x7f0a060b;

  public static final int vInitPlaceholder = 0x7f0a060c;

  public static final int vLine = 0x7f0a060d;

  public static final int vLoader = 0x7f0a060e;

  public static final int vNavBarShadow = 0x7f0a060f;

  public static final int vOrderSpace = 0x7f0a0610;

  public static final int vPoint = 0x7f0a0611;

  public static final int vPreviousPermission = 0x7f0a0612;

  public static final int vPriceDivider = 0x7f0a0613;

  public static final int vRatingDivider = 0x7f0a0614;

  public static final int vRoutePointsBackground = 0x7f0a0615;

  public static final int vScroll = 0x7f0a0616;

  /**
   * vSeparator through vSeparator3 run from 0x617 to 0x61a, so here vSeparatorN equals vSeparator
   * plus N. That holds only because no other name sorts between them, so code should still refer
   * to each field by name.
   */
  public static final int vSeparator = 0x7f0a0617;

  public static final int vSeparator1 = 0x7f0a0618;

  public static final int vSeparator2 = 0x7f0a0619;

  public static final int vSeparator3 = 0x7f0a061a;

  public static final int vShadow = 0x7f0a061b;

  public static final int vSnackBorder = 0x7f0a061c;

  public static final int vStepIndicator = 0x7f0a061d;

  public static final int vTariffInfo = 0x7f0a061e;

  public static final int vToolbar = 0x7f0a061f;

  public static final int vToolbarShadow = 0x7f0a0620;

  public static final int vUsed = 0x7f0a0621;

  public static final int values = 0x7f0a0622;

  public static final int version = 0x7f0a0623;

  public static final int vertical = 0x7f0a0624;

  public static final int vertical_only = 0x7f0a0625;

  public static final int viewFinder = 0x7f0a0626;

  public static final int view_offset_helper = 0x7f0a0627;

  public static final int view_transition = 0x7f0a0628;

  public static final int view_tree_lifecycle_owner = 0x7f0a0629;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a062a;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a062b;

  public static final int view_tree_view_model_store_owner = 0x7f0a062c;

  public static final int visible = 0x7f0a062d;

  public static final int visible_removing_fragment_view_tag = 0x7f0a062e;

  public static final int voip_call_main_content = 0x7f0a062f;

  public static final int vote = 0x7f0a0630;

  public static final int waiting_label = 0x7f0a0631;

  public static final int waiting_panel = 0x7f0a0632;

  public static final int waiting_text = 0x7f0a0633;

  public static final int webView = 0x7f0a0634;

  public static final int web_content = 0x7f0a0635;

  public static final int west = 0x7f0a0636;

  /**
   * wheel1, wheel2 and wheel3 are consecutive (0x637 to 0x639). Like the other numbered groups,
   * each is reached by its own name, not by offset arithmetic.
   */
  public static final int wheel1 = 0x7f0a0637;

  public static final int wheel2 = 0x7f0a0638;

  public static final int wheel3 = 0x7f0a0639;

  public static final int wide = 0x7f0a063a;

  public static final int withText = 0x7f0a063b;

  public static final int with_icon = 0x7f0a063c;

  public static final int withinBounds = 0x7f0a063d;

  public static final int wrap = 0x7f0a063e;

  public static final int wrap_content = 0x7f0a063f;

  public static final int wrap_content_constrained = 0x7f0a0640;

  public static final int wvHtml = 0x7f0a0641;

  public static final int x_left = 0x7f0a0642;

  public static final int x_right = 0x7f0a0643;

  public static final int zoom_controls = 0x7f0a0644;

  public static final int zoom_in = 0x7f0a0645;

  /**
   * Final entry at 0x7f0a0646, offset 1606 (0x646), which gives 1607 fields in all. In decimal it
   * is 2131361792 + 1606 = 2131363398, still well inside the positive int range.
   */
  public static final int zoom_out = 0x7f0a0646;

  /**
   * The constructor is private and empty, so no code outside this class can create an instance.
   * The class exists only to hold the static fields above.
   */
  private R$id() {}
}
