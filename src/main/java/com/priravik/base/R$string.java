/*
 * Provides named integer ids as public static final int fields of one class that cannot be
 * instantiated, so other code can pass a name such as Cancel instead of a raw number. Some fields
 * get their value in the declaration and are compile-time constants, which the compiler copies
 * into every class that reads them. The rest are blank finals set once in the static initializer
 * at the end, so reads of them go through this class at run time and first trigger its
 * initialization. There is no state beyond these values and no behaviour beyond a private empty
 * constructor. The only ordering rule is Java's: the static block finishes before any non-constant
 * field can be read from another class.
 */
package com.priravik.base;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated,
 * and every member is reached as R$string.Name. A field declared without an initializer, such as
 * AboutApplication, must get exactly one assignment in the static block below. Leaving it out or
 * assigning it twice is a compile error. That block and the declarations must therefore be edited
 * together.
 */
public final class R$string {

	/**
	 * This is a blank final whose value, 2132017152, comes from the first statement of the static
	 * block. It is not a constant expression, so a reading class keeps a field reference rather
	 * than the number. A changed value here reaches readers without recompiling them. The field
	 * cannot serve as a switch case label or an annotation argument.
	 */
	public static final int AboutApplication;

	public static final int AboutText;

	public static final int Activate;

	/**
	 * Because it is initialized inline, 2132017155 is a compile-time constant baked into each
	 * class that reads Add. Editing the number leaves already compiled readers holding the old
	 * value until they are rebuilt. It sits between Activate (2132017154) and AddCpf (2132017156),
	 * so values rise by one through the sorted names wherever neighbours are all present.
	 */
	public static final int Add = 2132017155;

	/**
	 * This field is set to 2132017156 in the static block, directly after Add's inline 2132017155.
	 * Neighbouring ids are split between the two styles, so a field's value says nothing about
	 * whether it is a constant.
	 */
	public static final int AddCpf;

	public static final int AddPoint;

	public static final int AddRide;

	/**
	 * The static block gives this field 2132017160, while AddRide has 2132017158 and no field in
	 * this class holds 2132017159. Code that needs a given id must name its field rather than step
	 * from a neighbour by adding 1.
	 */
	public static final int AddToFavorites;

	/**
	 * As an inline constant, 2132017161 can appear in a switch case label. That does not hold for
	 * its blank final neighbours AddToFavorites (2132017160) and Address (2132017162).
	 */
	public static final int AddToPrice = 2132017161;

	public static final int Address;

	/**
	 * AddressEdit, AddressIsInvalidMsg and AddressNotFound form an inline run from 2132017163 to
	 * 2132017165. That run is framed by the blank finals Address (2132017162) and Addresses
	 * (2132017166).
	 */
	public static final int AddressEdit = 2132017163;

	public static final int AddressIsInvalidMsg = 2132017164;

	public static final int AddressNotFound = 2132017165;

	public static final int Addresses;

	public static final int ApiNotAvailableError;

	public static final int AppDamaged = 2132017168;

	public static final int AppIcon = 2132017169;

	public static final int AskPermission;

	public static final int Attention;

	public static final int Automatically = 2132017172;

	public static final int BackRoute;

	/**
	 * Book (2132017174) and ByAlphabet (2132017175) are consecutive inline constants. The blank
	 * final BackRoute, at 2132017173, sits just before them.
	 */
	public static final int Book = 2132017174;

	public static final int ByAlphabet = 2132017175;

	/**
	 * CPF gets 2132017176 in the static block, ahead of Call at 2132017177. Names are ordered by
	 * character code, and uppercase 'P' (80) comes before lowercase 'a' (97), so "CPF" precedes
	 * "Call".
	 */
	public static final int CPF;

	public static final int Call;

	public static final int Camera;

	public static final int CameraPermissionRequired = 2132017179;

	public static final int CanNotLogin = 2132017180;

	public static final int Cancel;

	/**
	 * CancelOrderPenalty is inline at 2132017182, between the blank finals Cancel (2132017181) and
	 * CancelRide (2132017183). Turning one of these into the other style changes how readers bind
	 * to it, even though the number stays the same.
	 */
	public static final int CancelOrderPenalty = 2132017182;

	public static final int CancelRide;

	public static final int CancelTrip;

	public static final int CancellingOrderMsg;

	public static final int Cash;

	public static final int ChangeEmail;

	public static final int ChangePhoneNumber;

	public static final int ChangePrice;

	public static final int Chat;

	public static final int ChatGreetings;

	/**
	 * CheaperWithCompanion is assigned 2132017193 in the static block, and ChatGreetings has
	 * 2132017191. No field here carries 2132017192.
	 */
	public static final int CheaperWithCompanion;

	public static final int CheckCPFDescription = 2132017194;

	public static final int CheckCPFTitle = 2132017195;

	public static final int CheckInternetConnection;

	public static final int CheckPhoneNumber;

	public static final int Choose;

	public static final int ChooseAnother;

	/**
	 * This inline constant, 2132017200, is a different field from the lowercase clear at
	 * 2132017565. Java names are case sensitive, so writing one where the other was meant still
	 * compiles but yields a different id.
	 */
	public static final int Clear = 2132017200;

	public static final int ClickToFindFaster = 2132017201;

	public static final int ClientOutSendedToDriver;

	public static final int Close;

	public static final int CodeSentToPhoneFmt;

	/**
	 * Comment and Confirm are inline at 2132017205 and 2132017206. The static block resumes at
	 * 2132017208 with ConfirmDeleteProfileDescription, and 2132017207 is held by no field here.
	 */
	public static final int Comment = 2132017205;

	public static final int Confirm = 2132017206;

	public static final int ConfirmDeleteProfileDescription;

	public static final int ConfirmDeleteProfileDescriptionNeutralBalance;

	public static final int ConfirmDeleteProfileDescriptionPositiveBalance;

	public static final int ConfirmDeleteProfileSecondStepTitle;

	public static final int ConfirmDeleteProfileTitle;

	public static final int ConfirmDriver = 2132017213;

	public static final int ConfirmIdentity;

	public static final int ConfirmIdentityDescription;

	public static final int ConfirmIdentityViaCard;

	public static final int ConfirmIdentityViaCardDescription;

	public static final int ConfirmRecoverProfileDescription;

	public static final int ConfirmRecoverProfileTitle;

	public static final int ConfirmRemoveRoutePoint;

	public static final int ConfirmRentCarAgreement;

	public static final int ConfirmRentCarAgreementPlaceAnOrder;

	public static final int Connecting;

	public static final int ConnectionErrorMsg;

	/**
	 * ContactSupport (2132017225) and Continue (2132017226) are inline and directly follow
	 * ConnectionErrorMsg, which the static block sets to 2132017224.
	 */
	public static final int ContactSupport = 2132017225;

	public static final int Continue = 2132017226;

	public static final int Create;

	public static final int CreateFavorite;

	public static final int CreateKasproWallet;

	/**
	 * CreateRegularOrder (2132017230) and CreateTicket (2132017231) are inline constants. The
	 * three Create-prefixed fields before them, 2132017227 to 2132017229, are blank finals.
	 */
	public static final int CreateRegularOrder = 2132017230;

	public static final int CreateTicket = 2132017231;

	public static final int CreationOrder;

	public static final int CreationOrderDescription;

	public static final int DarkTheme;

	public static final int DebtAccumulatedMessage;

	public static final int DebtAccumulatedTitle;

	public static final int DebtDetailsScreenTitle;

	public static final int DebtPanelDescription = 2132017238;

	public static final int DebtPanelTitle = 2132017239;

	public static final int Decor;

	public static final int Default = 2132017241;

	/**
	 * Delete holds 2132017242 and is unrelated to the lowercase delete at 2132017609. The pair
	 * shows that capitalized and lowercase spellings of one word map to far-apart ids.
	 */
	public static final int Delete = 2132017242;

	public static final int DeleteProfileButton = 2132017243;

	public static final int DeniedCreateOrder = 2132017244;

	public static final int Destination;

	public static final int Details = 2132017246;

	public static final int DetailsTitle;

	/**
	 * The four Distance-prefixed fields take the consecutive values 2132017248 through 2132017251,
	 * all assigned in the static block. The inline DoCancel follows at 2132017252.
	 */
	public static final int DistanceKilometers;

	public static final int DistanceKilometersMoreThan9999;

	public static final int DistanceKilometersUpTo10;

	public static final int DistanceMeters;

	public static final int DoCancel = 2132017252;

	public static final int DoOrder;

	public static final int DoQuery = 2132017254;

	public static final int Done;

	public static final int DoubleRestoreArrow = 2132017256;

	public static final int DriverOnPlace = 2132017257;

	public static final int DriverСompensation = 2132017258;

	public static final int EditFavorite;

	public static final int EditOrder;

	public static final int EditRide;

	public static final int EditTicket = 2132017262;

	public static final int Editing = 2132017263;

	public static final int EmailSubscription = 2132017264;

	public static final int EmptyFields;

	public static final int EnterCodeFromMessage = 2132017266;

	public static final int EnterInfoAboutYourself = 2132017267;

	public static final int Exit = 2132017268;

	public static final int ExtraOptions;

	public static final int FeedBack;

	public static final int FillEmail;

	public static final int FillName;

	public static final int Find;

	public static final int FollowSystem;

	public static final int ForSeat = 2132017276;

	public static final int ForfeitWarningConfirmDriver = 2132017277;

	public static final int ForfeitWarningTrip;

	public static final int ForgetPhoneNumber;

	public static final int Gallery;

	public static final int GoToGooglePlay = 2132017282;

	public static final int HomeScreen = 2132017283;

	public static final int ID = 2132017284;

	public static final int IamAlreadyOut;

	public static final int IamDriver = 2132017286;

	public static final int IdentityDescription = 2132017287;

	public static final int IdentityTitle = 2132017288;

	public static final int IncorrectPhoneNumber = 2132017289;

	public static final int InnerWebView = 2132017290;

	public static final int InputCodeMsg;

	public static final int KasproPersonalInfoPhoneHint = 2132017292;

	public static final int KasproPersonalInfoTitle = 2132017293;

	public static final int KasproWalletLocked = 2132017294;

	public static final int LabelHouseNumber;

	public static final int LabelLoading = 2132017296;

	public static final int Language;

	public static final int LightTheme;

	public static final int Location = 2132017299;

	public static final int LocationPermissionDeniedInfoSubtitle;

	public static final int LocationPermissionDontAskInfoSubtitle;

	public static final int LocationPermissionInfoSubtitle;

	public static final int LocationPermissionInfoTitle;

	public static final int LocationUpdating;

	public static final int Login = 2132017305;

	public static final int LoginConnectionErrorMsg;

	public static final int LoginProblemsContent;

	public static final int LoginProblemsWithoutCallCenterContent;

	public static final int Logout = 2132017309;

	public static final int Manually = 2132017310;

	public static final int Map = 2132017311;

	/**
	 * MarkerColorNotSelected is inline at 2132017312, while MarkerLocation, the next id at
	 * 2132017313, is a blank final. This is another adjacent pair that differs only in
	 * initialization style.
	 */
	public static final int MarkerColorNotSelected = 2132017312;

	public static final int MarkerLocation;

	public static final int MaximKasproTopUp = 2132017314;

	public static final int MaximKasproWallet;

	public static final int MaximKasproWalletId = 2132017316;

	public static final int MessageFromFmt;

	public static final int MessagesFromFmt;

	/**
	 * Name carries 2132017319 through the static block, and the lowercase name is an inline
	 * constant at 2132017817. A switch may use the lowercase one but not this one.
	 */
	public static final int Name;

	public static final int NegativeReview = 2132017320;

	public static final int NetworkProblemsError;

	public static final int NewTicket;

	public static final int No;

	public static final int NoData;

	public static final int NoInternetConnection;

	public static final int NoInternetConnectionCheckAndCall;

	public static final int NoInternetConnectionCheckIt;

	public static final int NoSurname = 2132017328;

	public static final int NotCreate;

	public static final int NotIndicated;

	public static final int NotificationDeleted;

	public static final int Notifications;

	public static final int NotificationsPermissionDeniedInfoSubtitle;

	public static final int NotificationsPermissionDontAskInfoSubtitle;

	public static final int NotificationsPermissionInfoSubtitle;

	public static final int NotificationsPermissionInfoTitle;

	public static final int Now = 2132017337;

	public static final int NumberOfReservedSeats = 2132017338;

	public static final int Ok;

	public static final int OpenSettings = 2132017340;

	public static final int Options = 2132017341;

	public static final int OrderPriceFmt;

	public static final int OrderViaOperator = 2132017343;

	public static final int OrderWithOperator = 2132017344;

	public static final int OrderWithoutAddress;

	public static final int Payment = 2132017346;

	public static final int PaymentAccountDetails;

	public static final int PaymentForTrip = 2132017348;

	public static final int PermissionDenied = 2132017349;

	public static final int PhoneNumberStar = 2132017350;

	public static final int PhotoUploading;

	public static final int PickCountry;

	public static final int PleaseSelectFromPoint;

	public static final int PleaseSelectToPoint;

	public static final int PlusPriceFmt;

	public static final int PointOfDeparture;

	public static final int Port = 2132017357;

	public static final int PositiveReview = 2132017358;

	public static final int Preferences;

	public static final int PriceFmt;

	public static final int PriceNotMoreFmt;

	public static final int ProgramErrorMsg;

	public static final int PromoCode = 2132017363;

	public static final int ReadPhonePermissionDeniedInfoSubtitle;

	public static final int ReadPhonePermissionDontAskInfoSubtitle;

	public static final int ReadPhonePermissionInfoSubtitle;

	public static final int ReadPhonePermissionInfoTitle;

	public static final int Reconnecting;

	public static final int RecoverProfileSuccess;

	public static final int Region = 2132017370;

	public static final int RemainingRouteInfo;

	/**
	 * RentCarAgreement (2132017372) and RentCarAgreementTitle (2132017376) are inline, and the
	 * three RentCarAgreementDescription fields between them are blank finals at 2132017373 to
	 * 2132017375. "Description" sorts before "Title", which explains their position.
	 */
	public static final int RentCarAgreement = 2132017372;

	public static final int RentCarAgreementDescription;

	public static final int RentCarAgreementDescriptionOrder;

	public static final int RentCarAgreementDescriptionPlaceAnOrder;

	public static final int RentCarAgreementTitle = 2132017376;

	public static final int Repeat;

	public static final int ReportTrip = 2132017378;

	public static final int RequestCodeAgain = 2132017379;

	public static final int RequiredField;

	/**
	 * ResendTimerFmt (2132017381) and ResendTimerFmt2 (2132017382) are separate fields with
	 * adjacent values. The digit suffix is part of the name and carries no meaning in this class.
	 */
	public static final int ResendTimerFmt;

	public static final int ResendTimerFmt2;

	public static final int RestoreArrow = 2132017383;

	public static final int Ride;

	public static final int RideDetails = 2132017385;

	public static final int RideList = 2132017386;

	public static final int Rides = 2132017387;

	public static final int SMS = 2132017388;

	public static final int Save;

	public static final int SavingRide = 2132017390;

	/**
	 * SearcSharedIntercityTrips holds 2132017391, ahead of every Search-prefixed field. At the
	 * sixth character, uppercase 'S' (83) has a lower code than lowercase 'h' (104).
	 */
	public static final int SearcSharedIntercityTrips = 2132017391;

	/**
	 * The eight SearchCarCargoTripDynamicStatus and SearchOtherTripDynamicStatus fields take
	 * 2132017392 through 2132017399, in suffix order. They happen to be consecutive here, but each
	 * one is a blank final read at run time, so naming each field stays correct if the numbering
	 * shifts.
	 */
	public static final int SearchCarCargoTripDynamicStatus1;

	public static final int SearchCarCargoTripDynamicStatus2;

	public static final int SearchCarCargoTripDynamicStatus3;

	public static final int SearchCarCargoTripDynamicStatus4;

	public static final int SearchOtherTripDynamicStatus1;

	public static final int SearchOtherTripDynamicStatus2;

	public static final int SearchOtherTripDynamicStatus3;

	public static final int SearchOtherTripDynamicStatus4;

	public static final int SelectAddress = 2132017400;

	public static final int SelectAnotherPointForSharedTrip;

	public static final int SelectContact = 2132017402;

	public static final int SelectPoint;

	/**
	 * SelectSendCodeType is 2132017406 and SelectServiceType is 2132017407, ordered by 'n' before
	 * 'r'. SelectPoint sits at 2132017404, and no field here holds 2132017403 or 2132017405.
	 */
	public static final int SelectSendCodeType;

	public static final int SelectServiceType = 2132017407;

	public static final int SelectTariffMsg;

	public static final int SelectTopUpMethod;

	public static final int SelectingCity;

	public static final int SetPrice;

	public static final int Share;

	public static final int ShareLink = 2132017413;

	public static final int SharedDetailsButton;

	public static final int SharedDetailsDescription;

	public static final int SharedDetailsTitle;

	public static final int SharedIntercity;

	public static final int SharedIntercityTripsAtLowPrices = 2132017418;

	public static final int SharedSearchButton;

	public static final int SharedSearchDescription;

	public static final int SharedSearchTitle;

	public static final int Skip;

	public static final int Slash;

	public static final int SortTripsFrom;

	public static final int SpecifyPersonalInfo;

	public static final int SpecifyProfileFields;

	public static final int SpecifyProfileFields2;

	public static final int SpeedUpSearchAuthHint = 2132017428;

	public static final int SpeedUpSearchPriceFmt = 2132017429;

	public static final int SpeedUpSearchSubtitle = 2132017430;

	public static final int SpeedUpSearchTitle;

	public static final int SupportTicketClosed = 2132017432;

	public static final int Tariff;

	public static final int TariffDescription;

	public static final int TariffDetails;

	public static final int Tariffs = 2132017436;

	public static final int TellUsAboutTheTrip = 2132017437;

	public static final int Theme;

	/**
	 * TitleRide is 2132017439, Today is 2132017441 and TooManyRequestsError is 2132017443. Neither
	 * 2132017440 nor 2132017442 belongs to a field in this class.
	 */
	public static final int TitleRide;

	public static final int Today;

	public static final int TooManyRequestsError;

	public static final int Trips = 2132017444;

	public static final int TripsSuggestionsWillBeHere = 2132017445;

	public static final int Type = 2132017446;

	public static final int UnavailableBecauseAdditionalOptions;

	public static final int Understood;

	public static final int VpnWarningDialogMessage;

	public static final int VpnWarningDialogNegativeButton;

	public static final int VpnWarningDialogPositiveButton;

	public static final int VpnWarningDialogTitle;

	public static final int WaitDriverOfferButtonCancelOrder;

	public static final int WaitDriverOfferButtonSheet = 2132017454;

	public static final int WaitDriverOfferDescriptionCancelOrder;

	public static final int WaitDriverOfferDescriptionSheet = 2132017456;

	public static final int WaitDriverOfferTitle;

	public static final int WalletConnectedButton;

	public static final int WalletConnectedDescription;

	public static final int WalletConnectedTitle;

	public static final int WalletNeedConnectButton;

	public static final int WalletNeedConnectDescription;

	public static final int WalletNeedConnectTitle;

	public static final int WalletNeedRegistrationDescription;

	public static final int WantToCancelTrip;

	public static final int WhereToInsertAddress = 2132017466;

	public static final int WhereYouGo;

	public static final int WhereYouGoFrom;

	public static final int WriteToChat = 2132017469;

	public static final int WrongCode;

	public static final int X = 2132017471;

	/**
	 * Yes, at 2132017472, is the last capitalized name. The very next value, 2132017473, goes to
	 * the first lowercase name, so every capitalized field sorts ahead of every lowercase one.
	 */
	public static final int Yes;

	/**
	 * The abc_ group runs from 2132017473 to 2132017499, 27 consecutive inline constants in all.
	 * Each of these numbers is compiled directly into any class that reads it.
	 */
	public static final int abc_action_bar_home_description = 2132017473;

	public static final int abc_action_bar_up_description = 2132017474;

	public static final int abc_action_menu_overflow_description = 2132017475;

	public static final int abc_action_mode_done = 2132017476;

	public static final int abc_activity_chooser_view_see_all = 2132017477;

	public static final int abc_activitychooserview_choose_application = 2132017478;

	public static final int abc_capital_off = 2132017479;

	public static final int abc_capital_on = 2132017480;

	public static final int abc_menu_alt_shortcut_label = 2132017481;

	public static final int abc_menu_ctrl_shortcut_label = 2132017482;

	public static final int abc_menu_delete_shortcut_label = 2132017483;

	public static final int abc_menu_enter_shortcut_label = 2132017484;

	public static final int abc_menu_function_shortcut_label = 2132017485;

	public static final int abc_menu_meta_shortcut_label = 2132017486;

	public static final int abc_menu_shift_shortcut_label = 2132017487;

	public static final int abc_menu_space_shortcut_label = 2132017488;

	public static final int abc_menu_sym_shortcut_label = 2132017489;

	public static final int abc_prepend_shortcut_label = 2132017490;

	public static final int abc_search_hint = 2132017491;

	public static final int abc_searchview_description_clear = 2132017492;

	public static final int abc_searchview_description_query = 2132017493;

	public static final int abc_searchview_description_search = 2132017494;

	public static final int abc_searchview_description_submit = 2132017495;

	public static final int abc_searchview_description_voice = 2132017496;

	public static final int abc_shareactionprovider_share_with = 2132017497;

	public static final int abc_shareactionprovider_share_with_application = 2132017498;

	public static final int abc_toolbar_collapse_description = 2132017499;

	/**
	 * accept, at 2132017500, is the last inline value before the static block picks up again at
	 * account_and_card_title (2132017501).
	 */
	public static final int accept = 2132017500;

	public static final int account_and_card_title;

	public static final int account_replenishment;

	public static final int account_title;

	public static final int account_title_with_number_sign;

	public static final int action_select_city = 2132017505;

	public static final int action_sign_in = 2132017506;

	public static final int action_sign_in_short = 2132017507;

	/**
	 * The lowercase add is an inline constant at 2132017508, far from the capitalized Add at
	 * 2132017155. The two cannot be told apart by value, only by name.
	 */
	public static final int add = 2132017508;

	public static final int addDestinationPointSubtitle = 2132017509;

	public static final int add_address;

	public static final int add_bank_card;

	public static final int add_contact = 2132017512;

	public static final int add_destination_point_title;

	public static final int additional_information;

	public static final int address_deleted = 2132017515;

	public static final int address_name;

	public static final int address_saving_error = 2132017517;

	public static final int address_search_hint = 2132017518;

	public static final int address_voice_error;

	public static final int address_voice_hint;

	public static final int addresses_from_history;

	public static final int advanceOrder;

	public static final int alert_low_battery;

	public static final int alert_low_battery_and_volume;

	public static final int alert_low_volume;

	public static final int allow;

	public static final int androidx_startup = 2132017527;

	public static final int app_name;

	public static final int app_name_long;

	public static final int appbar_scrolling_view_behavior = 2132017530;

	/**
	 * Month fields are spread across the sorted order: april 2132017531, august 2132017532,
	 * december 2132017607, february 2132017649 and january 2132017674. Their values do not follow
	 * calendar order, so a month-to-id lookup has to name all twelve fields explicitly.
	 */
	public static final int april_in_date;

	public static final int august_in_date;

	public static final int auth_button = 2132017533;

	public static final int auth_for_order;

	public static final int auth_with_phone = 2132017535;

	public static final int authorization;

	public static final int back;

	public static final int bank_cards_title = 2132017538;

	public static final int bind_ride;

	public static final int birthday_warning;

	public static final int bottom_sheet_behavior = 2132017541;

	public static final int bottomsheet_action_collapse = 2132017542;

	public static final int bottomsheet_action_expand = 2132017543;

	public static final int bottomsheet_action_expand_halfway = 2132017544;

	public static final int bottomsheet_drag_handle_clicked = 2132017545;

	public static final int bottomsheet_drag_handle_content_description = 2132017546;

	public static final int bound_ride = 2132017547;

	/**
	 * The lowercase call is assigned 2132017548 in the static block, and call_to_operator follows
	 * at 2132017550. No field here holds 2132017549.
	 */
	public static final int call;

	public static final int call_to_operator;

	public static final int call_unavailable;

	public static final int canGoFaster = 2132017552;

	public static final int canSearchFaster = 2132017553;

	public static final int can_bind_ride;

	public static final int cancel_order;

	public static final int card_content_descriptor = 2132017556;

	public static final int change = 2132017557;

	public static final int change_emergency_contact;

	public static final int changing_order;

	public static final int character_counter_content_description = 2132017560;

	public static final int character_counter_overflowed_content_description = 2132017561;

	public static final int character_counter_pattern = 2132017562;

	public static final int chat_unavailable;

	public static final int choose_browser;

	public static final int clear = 2132017565;

	public static final int clear_history_addresses;

	public static final int clear_text_end_icon_content_description = 2132017567;

	/**
	 * The common_ group is a run of inline constants from 2132017569 to 2132017586. Just before
	 * it, clear_text_end_icon_content_description holds 2132017567, and 2132017568 belongs to no
	 * field shown.
	 */
	public static final int common_google_play_services_enable_button = 2132017569;

	public static final int common_google_play_services_enable_text = 2132017570;

	public static final int common_google_play_services_enable_title = 2132017571;

	public static final int common_google_play_services_install_button = 2132017572;

	public static final int common_google_play_services_install_text = 2132017573;

	public static final int common_google_play_services_install_title = 2132017574;

	public static final int common_google_play_services_notification_channel_name = 2132017575;

	public static final int common_google_play_services_notification_ticker = 2132017576;

	public static final int common_google_play_services_unknown_issue = 2132017577;

	public static final int common_google_play_services_unsupported_text = 2132017578;

	public static final int common_google_play_services_update_button = 2132017579;

	public static final int common_google_play_services_update_text = 2132017580;

	public static final int common_google_play_services_update_title = 2132017581;

	public static final int common_google_play_services_updating_text = 2132017582;

	public static final int common_google_play_services_wear_update_text = 2132017583;

	public static final int common_open_on_phone = 2132017584;

	public static final int common_signin_button_text = 2132017585;

	public static final int common_signin_button_text_long = 2132017586;

	/**
	 * This blank final takes 2132017587, one past the inline common_signin_button_text_long
	 * (2132017586). A constant block and a static-block field meet without any gap.
	 */
	public static final int confirm_remove_emergency_contact;

	public static final int contact_chat_description;

	public static final int contact_chat_name;

	public static final int contact_driver = 2132017590;

	public static final int contact_methods_title;

	public static final int contact_ticket_description;

	public static final int contact_ticket_name;

	public static final int contacts = 2132017594;

	public static final int contacts_not_found = 2132017595;

	public static final int continue_btn;

	public static final int copied_text;

	public static final int copy_toast_msg = 2132017598;

	public static final int copyright;

	public static final int create_bind_card;

	public static final int currentCity = 2132017601;

	public static final int custom_login = 2132017602;

	public static final int date_and_time = 2132017603;

	public static final int date_birth;

	public static final int date_of_creation_ticket_fmt;

	public static final int day = 2132017606;

	public static final int december_in_date;

	public static final int decline = 2132017608;

	public static final int delete = 2132017609;

	public static final int delete_address_from_favorites = 2132017610;

	public static final int delete_bind_card;

	public static final int delete_ride_from_favorites;

	public static final int delete_ride_warning;

	public static final int deleted_ride_from_favorites;

	public static final int deleting_address;

	public static final int deleting_ride = 2132017616;

	public static final int describe;

	public static final int determine_address = 2132017618;

	public static final int do_auth;

	public static final int do_auth_caps;

	public static final int do_not_add = 2132017621;

	public static final int driver_location = 2132017622;

	public static final int driver_not_found;

	public static final int driver_photo = 2132017624;

	public static final int edit_address;

	public static final int editing_order;

	public static final int ellipsis = 2132017627;

	public static final int email;

	public static final int email_can_save;

	public static final int email_for_receipt;

	public static final int emergency_phones;

	public static final int emptyAddressStr = 2132017632;

	public static final int enter_message;

	public static final int enter_valid_phone;

	public static final int error;

	public static final int error_a11y_label = 2132017636;

	public static final int error_connection = 2132017637;

	public static final int error_email;

	public static final int error_icon_content_description = 2132017640;

	public static final int error_invalid_phone_number = 2132017641;

	public static final int exposed_dropdown_menu_content_description = 2132017642;

	public static final int fab_transformation_scrim_behavior = 2132017643;

	public static final int fab_transformation_sheet_behavior = 2132017644;

	public static final int fallback_menu_item_copy_link = 2132017645;

	public static final int fallback_menu_item_open_in_browser = 2132017646;

	public static final int fallback_menu_item_share_link = 2132017647;

	public static final int fcm_fallback_notification_channel_label = 2132017648;

	public static final int february_in_date;

	public static final int feed_back_auth_text;

	public static final int female;

	public static final int field_empty;

	public static final int fill = 2132017653;

	public static final int fill_profile;

	public static final int filled_addresses_dialog_message;

	public static final int fio_and_birthday_warning;

	public static final int for_order_need_auth = 2132017657;

	public static final int fromBalance;

	public static final int gender;

	public static final int gps_disabled_warning = 2132017665;

	public static final int hide_bottom_view_on_scroll_behavior = 2132017666;

	public static final int history_balance_empty;

	public static final int history_balance_title;

	public static final int hour = 2132017669;

	public static final int icon_content_description = 2132017670;

	public static final int identity_card;

	public static final int info;

	public static final int item_view_role_description = 2132017673;

	public static final int january_in_date;

	public static final int july_in_date;

	public static final int june_in_date;

	public static final int lang_changed3;

	public static final int link_fmt;

	public static final int loadingData;

	public static final int location_explanation_for_first_address = 2132017680;

	public static final int location_explanation_global;

	public static final int location_explanation_search_address;

	public static final int location_explanation_settings_search_address;

	/**
	 * The m3_ fields form 15 consecutive inline constants, 2132017686 to 2132017700. They directly
	 * follow the blank final location_explanation_settings_search_address at 2132017685.
	 */
	public static final int m3_ref_typeface_brand_medium = 2132017686;

	public static final int m3_ref_typeface_brand_regular = 2132017687;

	public static final int m3_ref_typeface_plain_medium = 2132017688;

	public static final int m3_ref_typeface_plain_regular = 2132017689;

	public static final int m3_sys_motion_easing_emphasized = 2132017690;

	public static final int m3_sys_motion_easing_emphasized_accelerate = 2132017691;

	public static final int m3_sys_motion_easing_emphasized_decelerate = 2132017692;

	public static final int m3_sys_motion_easing_emphasized_path_data = 2132017693;

	public static final int m3_sys_motion_easing_legacy = 2132017694;

	public static final int m3_sys_motion_easing_legacy_accelerate = 2132017695;

	public static final int m3_sys_motion_easing_legacy_decelerate = 2132017696;

	public static final int m3_sys_motion_easing_linear = 2132017697;

	public static final int m3_sys_motion_easing_standard = 2132017698;

	public static final int m3_sys_motion_easing_standard_accelerate = 2132017699;

	public static final int m3_sys_motion_easing_standard_decelerate = 2132017700;

	public static final int male;

	public static final int map_title = 2132017702;

	public static final int march_in_date;

	/**
	 * The material_ fields are 22 consecutive inline constants, 2132017704 to 2132017725, lying
	 * between march_in_date (2132017703) and may_in_date (2132017726). Both of those are assigned
	 * in the static block.
	 */
	public static final int material_clock_display_divider = 2132017704;

	public static final int material_clock_toggle_content_description = 2132017705;

	public static final int material_hour_24h_suffix = 2132017706;

	public static final int material_hour_selection = 2132017707;

	public static final int material_hour_suffix = 2132017708;

	public static final int material_minute_selection = 2132017709;

	public static final int material_minute_suffix = 2132017710;

	public static final int material_motion_easing_accelerated = 2132017711;

	public static final int material_motion_easing_decelerated = 2132017712;

	public static final int material_motion_easing_emphasized = 2132017713;

	public static final int material_motion_easing_linear = 2132017714;

	public static final int material_motion_easing_standard = 2132017715;

	public static final int material_slider_range_end = 2132017716;

	public static final int material_slider_range_start = 2132017717;

	public static final int material_slider_value = 2132017718;

	public static final int material_timepicker_am = 2132017719;

	public static final int material_timepicker_clock_mode_description = 2132017720;

	public static final int material_timepicker_hour = 2132017721;

	public static final int material_timepicker_minute = 2132017722;

	public static final int material_timepicker_pm = 2132017723;

	public static final int material_timepicker_select_time = 2132017724;

	public static final int material_timepicker_text_input_mode_description = 2132017725;

	public static final int may_in_date;

	public static final int mdash;

	public static final int meet_point_hint;

	public static final int meeting_point_empty;

	public static final int meeting_point_hint = 2132017730;

	public static final int message_apply_new_settings;

	public static final int message_elps = 2132017732;

	public static final int message_from_driver;

	public static final int messages;

	public static final int minus = 2132017735;

	public static final int minute = 2132017736;

	public static final int modal_content_descriptor = 2132017737;

	public static final int modal_inner_content_descriptor = 2132017738;

	/**
	 * The twelve module_config_ fields are blank finals covering 2132017739 to 2132017750. The
	 * static block assigns them as one unbroken run of twelve statements, in this same order.
	 */
	public static final int module_config_app_id;

	public static final int module_config_appsflyer_key;

	public static final int module_config_deeplink_scheme;

	public static final int module_config_flavor;

	public static final int module_config_flurry_key;

	public static final int module_config_recaptcha_domain;

	public static final int module_config_recaptcha_key;

	public static final int module_config_servers;

	public static final int module_config_source;

	public static final int module_config_timestamp;

	public static final int module_config_version_code;

	public static final int module_config_version_name;

	public static final int more_than_9 = 2132017751;

	/**
	 * The mtrl_ fields make up the longest inline run here, 62 constants from 2132017752 to
	 * 2132017813. It starts right after more_than_9 at 2132017751.
	 */
	public static final int mtrl_badge_numberless_content_description = 2132017752;

	public static final int mtrl_checkbox_button_icon_path_checked = 2132017753;

	public static final int mtrl_checkbox_button_icon_path_group_name = 2132017754;

	public static final int mtrl_checkbox_button_icon_path_indeterminate = 2132017755;

	public static final int mtrl_checkbox_button_icon_path_name = 2132017756;

	public static final int mtrl_checkbox_button_path_checked = 2132017757;

	public static final int mtrl_checkbox_button_path_group_name = 2132017758;

	public static final int mtrl_checkbox_button_path_name = 2132017759;

	public static final int mtrl_checkbox_button_path_unchecked = 2132017760;

	public static final int mtrl_checkbox_state_description_checked = 2132017761;

	public static final int mtrl_checkbox_state_description_indeterminate = 2132017762;

	public static final int mtrl_checkbox_state_description_unchecked = 2132017763;

	public static final int mtrl_chip_close_icon_content_description = 2132017764;

	public static final int mtrl_exceed_max_badge_number_content_description = 2132017765;

	public static final int mtrl_exceed_max_badge_number_suffix = 2132017766;

	public static final int mtrl_picker_a11y_next_month = 2132017767;

	public static final int mtrl_picker_a11y_prev_month = 2132017768;

	public static final int mtrl_picker_announce_current_range_selection = 2132017769;

	public static final int mtrl_picker_announce_current_selection = 2132017770;

	public static final int mtrl_picker_announce_current_selection_none = 2132017771;

	public static final int mtrl_picker_cancel = 2132017772;

	public static final int mtrl_picker_confirm = 2132017773;

	public static final int mtrl_picker_date_header_selected = 2132017774;

	public static final int mtrl_picker_date_header_title = 2132017775;

	public static final int mtrl_picker_date_header_unselected = 2132017776;

	public static final int mtrl_picker_day_of_week_column_header = 2132017777;

	public static final int mtrl_picker_end_date_description = 2132017778;

	public static final int mtrl_picker_invalid_format = 2132017779;

	public static final int mtrl_picker_invalid_format_example = 2132017780;

	public static final int mtrl_picker_invalid_format_use = 2132017781;

	public static final int mtrl_picker_invalid_range = 2132017782;

	public static final int mtrl_picker_navigate_to_current_year_description = 2132017783;

	public static final int mtrl_picker_navigate_to_year_description = 2132017784;

	public static final int mtrl_picker_out_of_range = 2132017785;

	public static final int mtrl_picker_range_header_only_end_selected = 2132017786;

	public static final int mtrl_picker_range_header_only_start_selected = 2132017787;

	public static final int mtrl_picker_range_header_selected = 2132017788;

	public static final int mtrl_picker_range_header_title = 2132017789;

	public static final int mtrl_picker_range_header_unselected = 2132017790;

	public static final int mtrl_picker_save = 2132017791;

	public static final int mtrl_picker_start_date_description = 2132017792;

	public static final int mtrl_picker_text_input_date_hint = 2132017793;

	public static final int mtrl_picker_text_input_date_range_end_hint = 2132017794;

	public static final int mtrl_picker_text_input_date_range_start_hint = 2132017795;

	public static final int mtrl_picker_text_input_day_abbr = 2132017796;

	public static final int mtrl_picker_text_input_month_abbr = 2132017797;

	public static final int mtrl_picker_text_input_year_abbr = 2132017798;

	public static final int mtrl_picker_today_description = 2132017799;

	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2132017800;

	public static final int mtrl_picker_toggle_to_day_selection = 2132017801;

	public static final int mtrl_picker_toggle_to_text_input_mode = 2132017802;

	public static final int mtrl_picker_toggle_to_year_selection = 2132017803;

	public static final int mtrl_switch_thumb_group_name = 2132017804;

	public static final int mtrl_switch_thumb_path_checked = 2132017805;

	public static final int mtrl_switch_thumb_path_morphing = 2132017806;

	public static final int mtrl_switch_thumb_path_name = 2132017807;

	public static final int mtrl_switch_thumb_path_pressed = 2132017808;

	public static final int mtrl_switch_thumb_path_unchecked = 2132017809;

	public static final int mtrl_switch_track_decoration_path = 2132017810;

	public static final int mtrl_switch_track_path = 2132017811;

	public static final int mtrl_timepicker_cancel = 2132017812;

	public static final int mtrl_timepicker_confirm = 2132017813;

	public static final int multitariff_subtitle = 2132017814;

	public static final int my_favorites_auth_text;

	public static final int my_location;

	/**
	 * This lowercase name is inline at 2132017817, between the blank final my_location
	 * (2132017816) and the nav_app_bar_ constants that follow at 2132017818.
	 */
	public static final int name = 2132017817;

	public static final int nav_app_bar_navigate_up_description = 2132017818;

	public static final int nav_app_bar_open_drawer_description = 2132017819;

	public static final int nav_title_favorites = 2132017820;

	public static final int nav_title_home = 2132017821;

	public static final int nav_title_menu = 2132017822;

	public static final int nav_title_trips;

	public static final int need_auth;

	public static final int new_offers;

	public static final int next;

	public static final int next2;

	public static final int no_chat_messages = 2132017829;

	public static final int no_internet_access;

	public static final int no_network_connection;

	public static final int no_thanks_button;

	public static final int non_cash_method = 2132017833;

	public static final int not_enter_code = 2132017834;

	public static final int not_enter_phone_number = 2132017835;

	public static final int not_found_fmt = 2132017836;

	public static final int nothing_found;

	public static final int notifications_auth_text;

	public static final int november_in_date;

	public static final int october_in_date;

	public static final int offers_empty;

	public static final int offers_not_empty;

	public static final int open_update_link;

	public static final int options_max_value_error;

	public static final int options_min_max_value_error;

	public static final int options_min_value_error;

	public static final int orderMoreAttractiveForWorkers = 2132017847;

	public static final int orderTimeFmt;

	public static final int orderTimeNow;

	public static final int order_accepted;

	public static final int order_save_error = 2132017851;

	public static final int ordersMoreAttractiveForCouriers = 2132017852;

	public static final int ordersMoreAttractiveForDrivers = 2132017853;

	public static final int osm_copyright_link = 2132017854;

	public static final int other_city;

	public static final int other_phone_description = 2132017856;

	public static final int other_phone_hint = 2132017857;

	public static final int password_toggle_content_description = 2132017858;

	public static final int path_password_eye = 2132017859;

	public static final int path_password_eye_mask_strike_through = 2132017860;

	public static final int path_password_eye_mask_visible = 2132017861;

	public static final int path_password_strike_through = 2132017862;

	public static final int patronymic;

	public static final int payment_method_auth_text = 2132017864;

	public static final int payment_method_copied;

	public static final int personal_data;

	public static final int phone_number_copied;

	public static final int platform;

	public static final int plus = 2132017869;

	public static final int plus_minus = 2132017870;

	public static final int possible_driver_awaits;

	public static final int possible_driver_found;

	public static final int premial_balance_title = 2132017873;

	public static final int premium_program;

	public static final int preparation_elps = 2132017875;

	public static final int price;

	public static final int privacy_policy = 2132017877;

	public static final int privacy_policy_fmt;

	public static final int privacy_policy_fmt_simple;

	public static final int processing = 2132017880;

	public static final int profile;

	public static final int promo_auth_text;

	public static final int promocode_if_any = 2132017884;

	public static final int prompt_country = 2132017885;

	public static final int prompt_password = 2132017886;

	public static final int prompt_phone;

	public static final int real_balance_title = 2132017888;

	public static final int receipt_button = 2132017889;

	public static final int recipient_info;

	public static final int registration_reminder;

	public static final int replenishment = 2132017892;

	public static final int required_fields = 2132017893;

	public static final int review = 2132017894;

	public static final int review_label_cln = 2132017896;

	public static final int review_ride_title;

	public static final int ride_deleted_from_history;

	public static final int ride_saving_error = 2132017900;

	public static final int ride_tab_auth_text;

	public static final int savingData = 2132017903;

	public static final int saving_address = 2132017904;

	public static final int saving_review;

	public static final int searchHint = 2132017906;

	public static final int search_menu_title = 2132017907;

	public static final int searchbar_scrolling_view_behavior = 2132017908;

	public static final int searchview_clear_text_content_description = 2132017909;

	public static final int searchview_navigation_content_description = 2132017910;

	public static final int selectCancelReason;

	public static final int selectTypeTicket;

	public static final int select_address_on_map = 2132017913;

	public static final int select_city;

	public static final int select_country;

	public static final int select_offer;

	public static final int selected_tariffs = 2132017917;

	public static final int self_recipient;

	public static final int self_sender;

	public static final int send;

	public static final int sender_info;

	public static final int september_in_date;

	public static final int service_rules;

	public static final int services_and_tariffs = 2132017924;

	public static final int settings;

	public static final int share_string;

	public static final int share_track;

	public static final int sharedIntercityOrderTimeFmt;

	public static final int shortcut_creation;

	public static final int shortcut_creation_confirm;

	public static final int side_sheet_accessibility_pane_title = 2132017931;

	public static final int side_sheet_behavior = 2132017932;

	public static final int sos_button = 2132017933;

	public static final int specify;

	public static final int specify_address;

	public static final int specify_emergency_contact;

	public static final int specify_favorite_address;

	public static final int specify_favorite_address_and_meet_point = 2132017938;

	public static final int specify_favorite_field_3 = 2132017939;

	public static final int specify_favorite_meet_point = 2132017940;

	public static final int specify_favorite_name;

	public static final int specify_favorite_name_and_address = 2132017942;

	public static final int specify_favorite_name_and_meet_point = 2132017943;

	public static final int specify_gender;

	public static final int specify_identity_card;

	public static final int speedUpSearch;

	public static final int speed_up = 2132017947;

	public static final int speeddial_scrolling_view_snackbar_behavior = 2132017948;

	public static final int speeddial_snackbar_behavior = 2132017949;

	public static final int status_bar_notification_info_overflow = 2132017950;

	public static final int street = 2132017951;

	public static final int surname;

	public static final int tariff_description = 2132017953;

	public static final int tariff_empty = 2132017954;

	public static final int template_add_notification = 2132017955;

	public static final int terms_of_service = 2132017956;

	public static final int thank_you_for_your_feedback = 2132017957;

	public static final int thank_you_for_your_positive_review;

	public static final int ticket_was_created;

	public static final int time_zone_text;

	/**
	 * The lowercase today is inline at 2132017966, while the capitalized Today is a blank final at
	 * 2132017441. Switching between them changes both the id and the binding style.
	 */
	public static final int today = 2132017966;

	public static final int tos_active_default_order_title;

	public static final int tos_active_default_subtitle;

	public static final int tos_active_orders_title;

	public static final int tos_get_orders_error_subtitle;

	public static final int tos_get_orders_error_title;

	public static final int trip_protected = 2132017973;

	public static final int try_again;

	public static final int turn_on;

	public static final int update_app = 2132017976;

	public static final int update_downloaded;

	public static final int use_voip_title = 2132017978;

	/**
	 * versionFmt1 (2132017979) and versionFmt2 (2132017980) are adjacent blank finals, and
	 * voice_search follows inline at 2132017981.
	 */
	public static final int versionFmt1;

	public static final int versionFmt2;

	public static final int voice_search = 2132017981;

	/**
	 * The four voip_call_ fields and the two voip_mic_ fields are blank finals. Together they fill
	 * 2132017985 to 2132017990 in the static block.
	 */
	public static final int voip_call_answer;

	public static final int voip_call_direction_in;

	public static final int voip_call_hangup;

	public static final int voip_call_reject;

	public static final int voip_mic_permission;

	public static final int voip_mic_permission_settings;

	/**
	 * Although declared after voip_mic_permission_settings (2132017990), the three
	 * voip_audio_route_ fields hold the smaller values 2132017982 to 2132017984. Declaration order
	 * is therefore not a safe guide to value order, while alphabetical order, voip_audio before
	 * voip_call, matches the values.
	 */
	public static final int voip_audio_route_bluetooth = 2132017982;

	public static final int voip_audio_route_earpiece = 2132017983;

	public static final int voip_audio_route_speaker = 2132017984;

	/**
	 * wait_confirm is inline at 2132017991, right after the last voip_ value, 2132017990. The four
	 * wait_time fields then take 2132017992 to 2132017995 from the static block.
	 */
	public static final int wait_confirm = 2132017991;

	public static final int wait_time;

	public static final int wait_time_free;

	public static final int wait_time_pay;

	public static final int wait_time_pay_start;

	public static final int wallet_buy_button_place_holder = 2132017996;

	public static final int we_need_more_points = 2132017997;

	/**
	 * wear_capability_name is a blank final at 2132017998, and wear_msg_action is inline at
	 * 2132017999. wear_noti_tag_ignore and wear_path_toast return to the static block at
	 * 2132018000 and 2132018001.
	 */
	public static final int wear_capability_name;

	public static final int wear_msg_action = 2132017999;

	public static final int wear_noti_tag_ignore;

	public static final int wear_path_toast;

	public static final int wear_path_trips = 2132018002;

	public static final int webview_loading;

	public static final int your_location;

	public static final int your_promocode = 2132018005;

	public static final int zoom_in = 2132018006;

	/**
	 * zoom_out is the last field, at 2132018007. Java's int tops out at 2147483647, so 15465640
	 * values lie above it before a higher id could overflow.
	 */
	public static final int zoom_out = 2132018007;

	static {
		// Each blank final declared above receives its one value here, in declaration order,
		// before any other class can read it. The block runs once, on the first active use of
		// R$string, such as another class reading AboutApplication. Reading an inline field such
		// as Add does not start it, because that number was already copied into the reader.
		AboutApplication = 2132017152;
		AboutText = 2132017153;
		Activate = 2132017154;
		AddCpf = 2132017156;
		AddPoint = 2132017157;
		AddRide = 2132017158;
		AddToFavorites = 2132017160;
		Address = 2132017162;
		Addresses = 2132017166;
		ApiNotAvailableError = 2132017167;
		AskPermission = 2132017170;
		Attention = 2132017171;
		BackRoute = 2132017173;
		// The assignment gives 2132017176, placed between BackRoute (2132017173) and Call
		// (2132017177). The values between them belong to inline fields, so they never show up in
		// this block.
		CPF = 2132017176;
		Call = 2132017177;
		Camera = 2132017178;
		Cancel = 2132017181;
		CancelRide = 2132017183;
		CancelTrip = 2132017184;
		CancellingOrderMsg = 2132017185;
		Cash = 2132017186;
		ChangeEmail = 2132017187;
		ChangePhoneNumber = 2132017188;
		ChangePrice = 2132017189;
		Chat = 2132017190;
		ChatGreetings = 2132017191;
		CheaperWithCompanion = 2132017193;
		CheckInternetConnection = 2132017196;
		CheckPhoneNumber = 2132017197;
		Choose = 2132017198;
		ChooseAnother = 2132017199;
		ClientOutSendedToDriver = 2132017202;
		Close = 2132017203;
		CodeSentToPhoneFmt = 2132017204;
		// The five ConfirmDeleteProfile statements assign 2132017208 to 2132017212 in a row, and
		// the inline ConfirmDriver follows at 2132017213.
		ConfirmDeleteProfileDescription = 2132017208;
		ConfirmDeleteProfileDescriptionNeutralBalance = 2132017209;
		ConfirmDeleteProfileDescriptionPositiveBalance = 2132017210;
		ConfirmDeleteProfileSecondStepTitle = 2132017211;
		ConfirmDeleteProfileTitle = 2132017212;
		ConfirmIdentity = 2132017214;
		ConfirmIdentityDescription = 2132017215;
		ConfirmIdentityViaCard = 2132017216;
		ConfirmIdentityViaCardDescription = 2132017217;
		ConfirmRecoverProfileDescription = 2132017218;
		ConfirmRecoverProfileTitle = 2132017219;
		ConfirmRemoveRoutePoint = 2132017220;
		ConfirmRentCarAgreement = 2132017221;
		ConfirmRentCarAgreementPlaceAnOrder = 2132017222;
		Connecting = 2132017223;
		ConnectionErrorMsg = 2132017224;
		Create = 2132017227;
		CreateFavorite = 2132017228;
		CreateKasproWallet = 2132017229;
		CreationOrder = 2132017232;
		CreationOrderDescription = 2132017233;
		DarkTheme = 2132017234;
		DebtAccumulatedMessage = 2132017235;
		DebtAccumulatedTitle = 2132017236;
		DebtDetailsScreenTitle = 2132017237;
		Decor = 2132017240;
		Destination = 2132017245;
		DetailsTitle = 2132017247;
		// This and the next three statements give the Distance fields 2132017248 to 2132017251.
		// Reordering these statements would not change any value, since each one names its own
		// field.
		DistanceKilometers = 2132017248;
		DistanceKilometersMoreThan9999 = 2132017249;
		DistanceKilometersUpTo10 = 2132017250;
		DistanceMeters = 2132017251;
		DoOrder = 2132017253;
		Done = 2132017255;
		EditFavorite = 2132017259;
		EditOrder = 2132017260;
		EditRide = 2132017261;
		EmptyFields = 2132017265;
		ExtraOptions = 2132017269;
		FeedBack = 2132017270;
		FillEmail = 2132017271;
		FillName = 2132017272;
		Find = 2132017273;
		FollowSystem = 2132017274;
		ForfeitWarningTrip = 2132017278;
		ForgetPhoneNumber = 2132017279;
		Gallery = 2132017281;
		IamAlreadyOut = 2132017285;
		InputCodeMsg = 2132017291;
		LabelHouseNumber = 2132017295;
		Language = 2132017297;
		LightTheme = 2132017298;
		LocationPermissionDeniedInfoSubtitle = 2132017300;
		LocationPermissionDontAskInfoSubtitle = 2132017301;
		LocationPermissionInfoSubtitle = 2132017302;
		LocationPermissionInfoTitle = 2132017303;
		LocationUpdating = 2132017304;
		LoginConnectionErrorMsg = 2132017306;
		LoginProblemsContent = 2132017307;
		LoginProblemsWithoutCallCenterContent = 2132017308;
		MarkerLocation = 2132017313;
		MaximKasproWallet = 2132017315;
		MessageFromFmt = 2132017317;
		MessagesFromFmt = 2132017318;
		Name = 2132017319;
		NetworkProblemsError = 2132017321;
		NewTicket = 2132017322;
		No = 2132017323;
		NoData = 2132017324;
		NoInternetConnection = 2132017325;
		NoInternetConnectionCheckAndCall = 2132017326;
		NoInternetConnectionCheckIt = 2132017327;
		NotCreate = 2132017329;
		NotIndicated = 2132017330;
		NotificationDeleted = 2132017331;
		Notifications = 2132017332;
		NotificationsPermissionDeniedInfoSubtitle = 2132017333;
		NotificationsPermissionDontAskInfoSubtitle = 2132017334;
		NotificationsPermissionInfoSubtitle = 2132017335;
		NotificationsPermissionInfoTitle = 2132017336;
		Ok = 2132017339;
		OrderPriceFmt = 2132017342;
		OrderWithoutAddress = 2132017345;
		PaymentAccountDetails = 2132017347;
		PhotoUploading = 2132017351;
		PickCountry = 2132017352;
		PleaseSelectFromPoint = 2132017353;
		PleaseSelectToPoint = 2132017354;
		PlusPriceFmt = 2132017355;
		PointOfDeparture = 2132017356;
		Preferences = 2132017359;
		PriceFmt = 2132017360;
		PriceNotMoreFmt = 2132017361;
		ProgramErrorMsg = 2132017362;
		ReadPhonePermissionDeniedInfoSubtitle = 2132017364;
		ReadPhonePermissionDontAskInfoSubtitle = 2132017365;
		ReadPhonePermissionInfoSubtitle = 2132017366;
		ReadPhonePermissionInfoTitle = 2132017367;
		Reconnecting = 2132017368;
		RecoverProfileSuccess = 2132017369;
		RemainingRouteInfo = 2132017371;
		RentCarAgreementDescription = 2132017373;
		RentCarAgreementDescriptionOrder = 2132017374;
		RentCarAgreementDescriptionPlaceAnOrder = 2132017375;
		Repeat = 2132017377;
		RequiredField = 2132017380;
		ResendTimerFmt = 2132017381;
		ResendTimerFmt2 = 2132017382;
		Ride = 2132017384;
		Save = 2132017389;
		// These eight consecutive statements cover 2132017392 to 2132017399. Every field in them
		// is read through the class at run time, never as a copied constant.
		SearchCarCargoTripDynamicStatus1 = 2132017392;
		SearchCarCargoTripDynamicStatus2 = 2132017393;
		SearchCarCargoTripDynamicStatus3 = 2132017394;
		SearchCarCargoTripDynamicStatus4 = 2132017395;
		SearchOtherTripDynamicStatus1 = 2132017396;
		SearchOtherTripDynamicStatus2 = 2132017397;
		SearchOtherTripDynamicStatus3 = 2132017398;
		SearchOtherTripDynamicStatus4 = 2132017399;
		SelectAnotherPointForSharedTrip = 2132017401;
		SelectPoint = 2132017404;
		SelectSendCodeType = 2132017406;
		SelectTariffMsg = 2132017408;
		SelectTopUpMethod = 2132017409;
		SelectingCity = 2132017410;
		SetPrice = 2132017411;
		Share = 2132017412;
		SharedDetailsButton = 2132017414;
		SharedDetailsDescription = 2132017415;
		SharedDetailsTitle = 2132017416;
		SharedIntercity = 2132017417;
		SharedSearchButton = 2132017419;
		SharedSearchDescription = 2132017420;
		SharedSearchTitle = 2132017421;
		Skip = 2132017422;
		Slash = 2132017423;
		SortTripsFrom = 2132017424;
		SpecifyPersonalInfo = 2132017425;
		SpecifyProfileFields = 2132017426;
		SpecifyProfileFields2 = 2132017427;
		SpeedUpSearchTitle = 2132017431;
		Tariff = 2132017433;
		TariffDescription = 2132017434;
		TariffDetails = 2132017435;
		Theme = 2132017438;
		TitleRide = 2132017439;
		Today = 2132017441;
		TooManyRequestsError = 2132017443;
		UnavailableBecauseAdditionalOptions = 2132017447;
		Understood = 2132017448;
		VpnWarningDialogMessage = 2132017449;
		VpnWarningDialogNegativeButton = 2132017450;
		VpnWarningDialogPositiveButton = 2132017451;
		VpnWarningDialogTitle = 2132017452;
		WaitDriverOfferButtonCancelOrder = 2132017453;
		WaitDriverOfferDescriptionCancelOrder = 2132017455;
		WaitDriverOfferTitle = 2132017457;
		WalletConnectedButton = 2132017458;
		WalletConnectedDescription = 2132017459;
		WalletConnectedTitle = 2132017460;
		WalletNeedConnectButton = 2132017461;
		WalletNeedConnectDescription = 2132017462;
		WalletNeedConnectTitle = 2132017463;
		WalletNeedRegistrationDescription = 2132017464;
		WantToCancelTrip = 2132017465;
		WhereYouGo = 2132017467;
		WhereYouGoFrom = 2132017468;
		WrongCode = 2132017470;
		Yes = 2132017472;
		// account_and_card_title = 2132017501 follows Yes = 2132017472 directly in this block. The
		// 28 values between them, 2132017473 to 2132017500, all belong to inline fields.
		account_and_card_title = 2132017501;
		account_replenishment = 2132017502;
		account_title = 2132017503;
		account_title_with_number_sign = 2132017504;
		add_address = 2132017510;
		add_bank_card = 2132017511;
		add_destination_point_title = 2132017513;
		additional_information = 2132017514;
		address_name = 2132017516;
		address_voice_error = 2132017519;
		address_voice_hint = 2132017520;
		addresses_from_history = 2132017521;
		advanceOrder = 2132017522;
		alert_low_battery = 2132017523;
		alert_low_battery_and_volume = 2132017524;
		alert_low_volume = 2132017525;
		allow = 2132017526;
		app_name = 2132017528;
		app_name_long = 2132017529;
		april_in_date = 2132017531;
		august_in_date = 2132017532;
		auth_for_order = 2132017534;
		authorization = 2132017536;
		back = 2132017537;
		bind_ride = 2132017539;
		birthday_warning = 2132017540;
		call = 2132017548;
		call_to_operator = 2132017550;
		call_unavailable = 2132017551;
		can_bind_ride = 2132017554;
		cancel_order = 2132017555;
		change_emergency_contact = 2132017558;
		changing_order = 2132017559;
		chat_unavailable = 2132017563;
		choose_browser = 2132017564;
		clear_history_addresses = 2132017566;
		confirm_remove_emergency_contact = 2132017587;
		contact_chat_description = 2132017588;
		contact_chat_name = 2132017589;
		contact_methods_title = 2132017591;
		contact_ticket_description = 2132017592;
		contact_ticket_name = 2132017593;
		continue_btn = 2132017596;
		copied_text = 2132017597;
		copyright = 2132017599;
		create_bind_card = 2132017600;
		date_birth = 2132017604;
		date_of_creation_ticket_fmt = 2132017605;
		december_in_date = 2132017607;
		delete_bind_card = 2132017611;
		delete_ride_from_favorites = 2132017612;
		delete_ride_warning = 2132017613;
		deleted_ride_from_favorites = 2132017614;
		deleting_address = 2132017615;
		describe = 2132017617;
		do_auth = 2132017619;
		do_auth_caps = 2132017620;
		driver_not_found = 2132017623;
		edit_address = 2132017625;
		editing_order = 2132017626;
		email = 2132017628;
		email_can_save = 2132017629;
		email_for_receipt = 2132017630;
		emergency_phones = 2132017631;
		enter_message = 2132017633;
		enter_valid_phone = 2132017634;
		error = 2132017635;
		error_email = 2132017639;
		february_in_date = 2132017649;
		feed_back_auth_text = 2132017650;
		female = 2132017651;
		field_empty = 2132017652;
		fill_profile = 2132017654;
		filled_addresses_dialog_message = 2132017655;
		fio_and_birthday_warning = 2132017656;
		// fromBalance gets 2132017658, and gender gets 2132017660. Its capital 'B' does not move
		// it among the capitalized names, because only the first character of "fromBalance" sets
		// its place after accept and before gender.
		fromBalance = 2132017658;
		gender = 2132017660;
		history_balance_empty = 2132017667;
		history_balance_title = 2132017668;
		identity_card = 2132017671;
		info = 2132017672;
		january_in_date = 2132017674;
		july_in_date = 2132017675;
		june_in_date = 2132017676;
		lang_changed3 = 2132017677;
		link_fmt = 2132017678;
		loadingData = 2132017679;
		// location_explanation_global takes 2132017681, and location_explanation_search_address
		// takes 2132017684. No field here holds 2132017682 or 2132017683, and
		// location_explanation_for_first_address is inline at 2132017680.
		location_explanation_global = 2132017681;
		location_explanation_search_address = 2132017684;
		location_explanation_settings_search_address = 2132017685;
		male = 2132017701;
		march_in_date = 2132017703;
		may_in_date = 2132017726;
		mdash = 2132017727;
		meet_point_hint = 2132017728;
		meeting_point_empty = 2132017729;
		message_apply_new_settings = 2132017731;
		message_from_driver = 2132017733;
		messages = 2132017734;
		module_config_app_id = 2132017739;
		module_config_appsflyer_key = 2132017740;
		module_config_deeplink_scheme = 2132017741;
		module_config_flavor = 2132017742;
		module_config_flurry_key = 2132017743;
		module_config_recaptcha_domain = 2132017744;
		module_config_recaptcha_key = 2132017745;
		module_config_servers = 2132017746;
		module_config_source = 2132017747;
		module_config_timestamp = 2132017748;
		module_config_version_code = 2132017749;
		module_config_version_name = 2132017750;
		my_favorites_auth_text = 2132017815;
		my_location = 2132017816;
		nav_title_trips = 2132017824;
		need_auth = 2132017825;
		new_offers = 2132017826;
		next = 2132017827;
		next2 = 2132017828;
		no_internet_access = 2132017830;
		no_network_connection = 2132017831;
		no_thanks_button = 2132017832;
		nothing_found = 2132017837;
		notifications_auth_text = 2132017838;
		november_in_date = 2132017839;
		october_in_date = 2132017840;
		offers_empty = 2132017841;
		offers_not_empty = 2132017842;
		open_update_link = 2132017843;
		options_max_value_error = 2132017844;
		options_min_max_value_error = 2132017845;
		options_min_value_error = 2132017846;
		orderTimeFmt = 2132017848;
		orderTimeNow = 2132017849;
		order_accepted = 2132017850;
		other_city = 2132017855;
		patronymic = 2132017863;
		payment_method_copied = 2132017865;
		personal_data = 2132017866;
		phone_number_copied = 2132017867;
		platform = 2132017868;
		possible_driver_awaits = 2132017871;
		possible_driver_found = 2132017872;
		premium_program = 2132017874;
		price = 2132017876;
		privacy_policy_fmt = 2132017878;
		privacy_policy_fmt_simple = 2132017879;
		profile = 2132017881;
		promo_auth_text = 2132017883;
		prompt_phone = 2132017887;
		recipient_info = 2132017890;
		registration_reminder = 2132017891;
		review_ride_title = 2132017898;
		ride_deleted_from_history = 2132017899;
		ride_tab_auth_text = 2132017901;
		saving_review = 2132017905;
		selectCancelReason = 2132017911;
		selectTypeTicket = 2132017912;
		select_city = 2132017914;
		select_country = 2132017915;
		select_offer = 2132017916;
		self_recipient = 2132017918;
		self_sender = 2132017919;
		send = 2132017920;
		sender_info = 2132017921;
		september_in_date = 2132017922;
		service_rules = 2132017923;
		settings = 2132017925;
		share_string = 2132017926;
		share_track = 2132017927;
		sharedIntercityOrderTimeFmt = 2132017928;
		shortcut_creation = 2132017929;
		shortcut_creation_confirm = 2132017930;
		specify = 2132017934;
		specify_address = 2132017935;
		specify_emergency_contact = 2132017936;
		specify_favorite_address = 2132017937;
		specify_favorite_name = 2132017941;
		specify_gender = 2132017944;
		specify_identity_card = 2132017945;
		speedUpSearch = 2132017946;
		surname = 2132017952;
		thank_you_for_your_positive_review = 2132017959;
		ticket_was_created = 2132017961;
		time_zone_text = 2132017963;
		tos_active_default_order_title = 2132017968;
		tos_active_default_subtitle = 2132017969;
		tos_active_orders_title = 2132017970;
		tos_get_orders_error_subtitle = 2132017971;
		tos_get_orders_error_title = 2132017972;
		try_again = 2132017974;
		turn_on = 2132017975;
		update_downloaded = 2132017977;
		versionFmt1 = 2132017979;
		versionFmt2 = 2132017980;
		// These six voip_ statements assign 2132017985 to 2132017990. The three voip_audio_route_
		// fields are inline, so they have no statement here.
		voip_call_answer = 2132017985;
		voip_call_direction_in = 2132017986;
		voip_call_hangup = 2132017987;
		voip_call_reject = 2132017988;
		voip_mic_permission = 2132017989;
		voip_mic_permission_settings = 2132017990;
		wait_time = 2132017992;
		wait_time_free = 2132017993;
		wait_time_pay = 2132017994;
		wait_time_pay_start = 2132017995;
		wear_capability_name = 2132017998;
		wear_noti_tag_ignore = 2132018000;
		wear_path_toast = 2132018001;
		webview_loading = 2132018003;
		// your_location = 2132018004 is the final assignment. Once it runs, every blank final
		// above holds its value, and the compiler's definite-assignment check refuses any build
		// where one of them is left unassigned.
		your_location = 2132018004;
	}

	/**
	 * Being empty and private, the constructor makes new R$string() impossible outside the class.
	 * Nothing inside creates an instance either, so the class is only ever used through its static
	 * fields.
	 */
	private R$string() {
	}
}
