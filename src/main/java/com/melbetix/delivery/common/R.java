package com.melbetix.delivery.common;

public final class R {

    private R() {}

    public static final class array {

        public static int delivery_cancel_reasons = 2130903040;

        private array() {}
    }
    public static final class attr {

        public static int buttonPrimaryContextualDark = 2130968761;

        public static int buttonPrimaryContextualLight = 2130968762;

        public static int coloredTextTintedImage = 2130968930;

        public static int deliveryHeader = 2130969044;

        private attr() {}
    }
    public static final class color {

        public static int black = 2131099687;

        public static int button_background_disabled = 2131099701;

        public static int button_default_text_color_selector = 2131099706;

        public static int grey = 2131099816;

        public static int grey_dark = 2131099817;

        public static int grey_darker = 2131099820;

        public static int grey_light = 2131099821;

        public static int grey_text = 2131099824;

        public static int list_item_background_default = 2131099875;

        public static int list_item_background_pressed = 2131099876;

        public static int list_item_background_selected = 2131099877;

        public static int menu_item_price_text = 2131100479;

        public static int payment_detail_dialog_button_background_pressed = 2131100553;

        public static int payment_item_background_default = 2131100555;

        public static int payment_item_background_pressed = 2131100556;

        public static int payment_item_background_selected = 2131100557;

        public static int payment_item_count_text_default = 2131100561;

        public static int payment_item_text_default = 2131100563;

        public static int payment_item_text_pressed = 2131100564;

        public static int payment_item_text_selected = 2131100565;

        public static int primary_button_background_pressed = 2131100570;

        public static int primary_button_dark_background_default = 2131100572;

        public static int primary_button_light_background_default = 2131100574;

        public static int red = 2131100590;

        public static int red_dark = 2131100591;

        public static int red_dark_extra = 2131100592;

        public static int red_light_extra = 2131100594;

        public static int transparent = 2131100638;

        public static int white = 2131100642;

        public static int white_overlay = 2131100643;

        public static int yellow = 2131100644;

        private color() {}
    }
    public static final class dimen {

        public static int cancel_reason_choice_min_height = 2131165291;

        public static int contextual_button_height = 2131165327;

        public static int count_indicator_size = 2131165328;

        public static int default_text_size_large = 2131165330;

        public static int default_text_size_medium = 2131165331;

        public static int default_text_size_small = 2131165332;

        public static int default_text_size_tiny = 2131165333;

        public static int default_text_size_ultratiny = 2131165334;

        public static int default_text_size_xlarge = 2131165335;

        public static int default_text_size_xxlarge = 2131165336;

        public static int default_text_size_xxxlarge = 2131165337;

        public static int dropdown_item_height = 2131165421;

        public static int elevation_toolbar = 2131165428;

        public static int offset_0dp = 2131166195;

        public static int offset_16dp = 2131166196;

        public static int offset_4dp = 2131166197;

        public static int offset_8dp = 2131166198;

        public static int price_indicator_size = 2131166230;

        public static int settings_height_collapsed = 2131166242;

        public static int settings_height_expanded = 2131166243;

        public static int square_indicator_size = 2131166253;

        public static int time_picker_size = 2131166255;

        private dimen() {}
    }
    public static final class drawable {

        public static int background_shape = 2131230868;

        public static int ic_baseline_info_24 = 2131231100;

        public static int ic_hourglass = 2131231129;

        public static int ic_loader = 2131231135;

        public static int ic_warning_24 = 2131231228;

        public static int list_item_background_selector_light = 2131231334;

        public static int payment_detail_dialog_button_background_selector = 2131231443;

        public static int primary_button_dark_background_selector = 2131231469;

        public static int primary_button_light_background_selector = 2131231471;

        public static int progress_bar = 2131231477;

        public static int search_arrow = 2131231491;

        private drawable() {}
    }
    public static final class id {

        public static int accept_orders_info = 2131361835;

        public static int accept_orders_label = 2131361836;

        public static int accept_orders_switch = 2131361837;

        public static int autodecline_countdown = 2131361965;

        public static int bottom_guideline = 2131362038;

        public static int buttonBarrier = 2131362058;

        public static int button_accept = 2131362061;

        public static int button_cancel = 2131362063;

        public static int button_dispatch = 2131362066;

        public static int button_print_bill = 2131362072;

        public static int buttons = 2131362075;

        public static int centerGuideline = 2131362132;

        public static int confirmed_orders = 2131362216;

        public static int controls_guideline = 2131362250;

        public static int count_square = 2131362258;

        public static int customer_detail_address = 2131362274;

        public static int customer_detail_header = 2131362275;

        public static int customer_detail_name = 2131362276;

        public static int customer_detail_phone = 2131362277;

        public static int declined_orders = 2131362291;

        public static int deliver_items_header = 2131362296;

        public static int delivery_dates = 2131362299;

        public static int delivery_detail_meta_data = 2131362300;

        public static int delivery_discount = 2131362301;

        public static int delivery_discount_barrier = 2131362302;

        public static int delivery_discount_group = 2131362303;

        public static int delivery_discount_header = 2131362304;

        public static int delivery_payment_type = 2131362306;

        public static int delivery_payment_type_barrier = 2131362307;

        public static int delivery_payment_type_header = 2131362308;

        public static int delivery_tips = 2131362309;

        public static int delivery_tips_barrier = 2131362310;

        public static int delivery_tips_group = 2131362311;

        public static int delivery_tips_header = 2131362312;

        public static int detail = 2131362328;

        public static int estimated_pickup_label = 2131362429;

        public static int estimated_pickup_value = 2131362430;

        public static int flow = 2131362515;

        public static int fragment_delivery_button = 2131362522;

        public static int fragment_delivery_detail = 2131362523;

        public static int fragment_delivery_list = 2131362524;

        public static int fragment_delivery_settings = 2131362525;

        public static int group_buttons = 2131362548;

        public static int group_infos = 2131362550;

        public static int group_labels = 2131362551;

        public static int guideline = 2131362554;

        public static int guideline_name = 2131362558;

        public static int info = 2131362596;

        public static int integrated_dispatch_info = 2131362603;

        public static int integrated_dispatch_label = 2131362604;

        public static int integrated_dispatch_spinner = 2131362605;

        public static int itemListGuideline = 2131362664;

        public static int item_note = 2131362666;

        public static int item_title = 2131362667;

        public static int label_barrier = 2131362673;

        public static int list_deliveries = 2131362717;

        public static int list_deliveries_new = 2131362718;

        public static int meta = 2131362791;

        public static int noDetail = 2131362878;

        public static int not_open = 2131362891;

        public static int order_detail_container = 2131362950;

        public static int order_items = 2131362951;

        public static int order_note = 2131362952;

        public static int order_note_group = 2131362953;

        public static int order_note_header = 2131362954;

        public static int order_number = 2131362955;

        public static int orders_filter = 2131362957;

        public static int picker = 2131363021;

        public static int prep_time_info = 2131363039;

        public static int prep_time_label = 2131363040;

        public static int prep_time_link = 2131363041;

        public static int price = 2131363045;

        public static int price_barrier = 2131363051;

        public static int price_square = 2131363059;

        public static int processed_orders = 2131363090;

        public static int progress = 2131363092;

        public static int root = 2131363136;

        public static int sign = 2131363223;

        public static int subitems = 2131363275;

        public static int subitems_barrier = 2131363277;

        public static int text_item_delivery_address = 2131363342;

        public static int text_item_delivery_customer = 2131363343;

        public static int text_item_delivery_price = 2131363344;

        public static int text_item_delivery_time_from = 2131363345;

        public static int text_item_delivery_time_to = 2131363346;

        public static int text_item_delivery_type = 2131363347;

        public static int title = 2131363371;

        public static int toolbar = 2131363377;

        public static int type = 2131363414;

        public static int value = 2131363430;

        public static int warning = 2131363462;

        private id() {}
    }
    public static final class layout {

        public static int activity_delivery = 2131558431;

        public static int cancel_reason_singlechoice = 2131558474;

        public static int delivery_detail = 2131558500;

        public static int delivery_detail_buttons = 2131558501;

        public static int delivery_detail_date = 2131558502;

        public static int fragment_delivery = 2131558614;

        public static int fragment_delivery_detail = 2131558615;

        public static int fragment_delivery_list = 2131558616;

        public static int fragment_delivery_settings = 2131558617;

        public static int layout_delivery_detail_meta_data = 2131558675;

        public static int list_item_delivery = 2131558680;

        public static int list_item_delivery_addition = 2131558681;

        public static int list_item_delivery_detail = 2131558682;

        public static int list_item_delivery_header = 2131558683;

        public static int loader = 2131558689;

        public static int spinner_item = 2131558818;

        public static int spinner_item_delivery_state = 2131558819;

        public static int time_picker_dialog = 2131558832;

        public static int typed_value_layout = 2131558835;

        private layout() {}
    }
    public static final class menu {

        public static int order_state_filter = 2131689473;

        private menu() {}
    }
    public static final class string {

        public static int accept_order = 2131951643;

        public static int autodecline_declined = 2131951707;

        public static int autodecline_info = 2131951708;

        public static int cancel = 2131951962;

        public static int cancel_delivery_order = 2131951969;

        public static int confirm = 2131952172;

        public static int customer_detail_header = 2131952223;

        public static int default_currency = 2131952241;

        public static int delivery_already_paid = 2131952253;

        public static int delivery_asap = 2131952254;

        public static int delivery_cancel_reason_title = 2131952255;

        public static int delivery_confirm_error_conflict = 2131952256;

        public static int delivery_confirm_error_other = 2131952257;

        public static int delivery_discount_header = 2131952258;

        public static int delivery_dispatch_error_other = 2131952259;

        public static int delivery_meal_ready = 2131952261;

        public static int delivery_order_items = 2131952262;

        public static int delivery_order_not_open = 2131952263;

        public static int delivery_orders_declined = 2131952264;

        public static int delivery_orders_new = 2131952265;

        public static int delivery_orders_processed = 2131952266;

        public static int delivery_orders_waiting = 2131952267;

        public static int delivery_pay_on_delivery = 2131952268;

        public static int delivery_payment_type_header = 2131952269;

        public static int delivery_service_damejidlo = 2131952270;

        public static int delivery_service_deliverect = 2131952271;

        public static int delivery_service_delivery_hero = 2131952272;

        public static int delivery_service_info = 2131952273;

        public static int delivery_service_info_unknown = 2131952274;

        public static int delivery_service_onemenu_qr = 2131952275;

        public static int delivery_service_phone = 2131952276;

        public static int delivery_service_melbetix_takeaway = 2131952277;

        public static int delivery_service_ubereats = 2131952278;

        public static int delivery_service_wolt = 2131952279;

        public static int delivery_time_asap = 2131952281;

        public static int delivery_time_courier = 2131952282;

        public static int delivery_time_customer = 2131952283;

        public static int delivery_time_estimated_delivery = 2131952284;

        public static int delivery_time_estimated_pickup = 2131952285;

        public static int delivery_time_estimated_pickup_by = 2131952286;

        public static int delivery_time_meal_ready = 2131952287;

        public static int delivery_time_requested_delivery = 2131952288;

        public static int delivery_time_requested_pickup = 2131952289;

        public static int delivery_time_requested_pickup_by = 2131952290;

        public static int delivery_tips_header = 2131952291;

        public static int delivery_type_delivery = 2131952293;

        public static int delivery_type_dispatch = 2131952294;

        public static int delivery_type_order_to_table = 2131952295;

        public static int delivery_type_takeaway = 2131952296;

        public static int dispatch_delivery_order = 2131952319;

        public static int new_delivery = 2131953307;

        public static int order_note_header = 2131953374;

        public static int piece_measure = 2131953455;

        public static int print_delivery_copy_failed = 2131953518;

        public static int print_delivery_order_bill = 2131953519;

        public static int scheduling_delivery_info = 2131953650;

        public static int settings_accept_new_orders = 2131953679;

        public static int settings_ask = 2131953680;

        public static int settings_choose_preparation_time = 2131953681;

        public static int settings_integrated_dispatch = 2131953683;

        public static int settings_meal_preparation_time = 2131953684;

        public static int settings_minutes = 2131953685;

        public static int settings_no = 2131953686;

        public static int settings_yes = 2131953701;

        public static int show_with = 2131953705;

        public static int table = 2131953761;

        public static int time_at = 2131953867;

        public static int time_from = 2131953868;

        public static int time_till = 2131953869;

        public static int today = 2131953890;

        public static int tomorrow = 2131953891;

        private string() {}
    }
    public static final class style {

        public static int Button = 2132017479;

        public static int Button_Primary_Contextual = 2132017504;

        public static int Button_Primary_Contextual_Dark = 2132017505;

        public static int Button_Primary_Contextual_Light = 2132017507;

        public static int ColoredTextTintedImage = 2132017551;

        public static int DeliveryHeader = 2132017553;

        public static int DeliveryItemDetailCountdown = 2132017555;

        public static int DeliveryItemDetailHeader = 2132017556;

        public static int MainTheme = 2132017649;

        public static int MaterialAlertDialog_Button_Text = 2132017659;

        public static int MaterialAlertDialog_Button_Text_Flush = 2132017660;

        public static int SelectableItem = 2132017779;

        public static int TextAppearance_Medium = 2132017980;

        public static int TextAppearance_Small = 2132017983;

        public static int Title = 2132018247;

        public static int overlayWhite = 2132018681;

        public static int progressBar = 2132018702;

        private style() {}
    }
    public static final class styleable {

        public static int[] Theme = {2130968580, 2130968581, 2130968590, 2130968618, 2130968619, 2130968715, 2130968738,
                2130968741, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968753, 2130968760,
                2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968773,
                2130968841, 2130968846, 2130968847, 2130968848, 2130968930, 2130968956, 2130968973, 2130969028,
                2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041,
                2130969044, 2130969049, 2130969052, 2130969053, 2130969072, 2130969223, 2130969224, 2130969234,
                2130969238, 2130969239, 2130969240, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969290, 2130969314, 2130969315, 2130969346, 2130969361, 2130969468, 2130969469,
                2130969479, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969547,
                2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969556,
                2130969560, 2130969620, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628,
                2130969629, 2130969630, 2130969631, 2130969635, 2130969678, 2130969679, 2130969680, 2130969681,
                2130969682, 2130969683, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695,
                2130969731, 2130969757, 2130969787, 2130969789, 2130969867, 2130969868, 2130969870, 2130969871,
                2130969873, 2130969874, 2130969881, 2130969905, 2130969938, 2130969997, 2130970003, 2130970008,
                2130970012, 2130970016, 2130970017, 2130970018, 2130970019, 2130970027, 2130970028, 2130970029,
                2130970079, 2130970083, 2130970084, 2130970085, 2130970087, 2130970094, 2130970095, 2130970096,
                2130970097, 2130970166};

        public static int Theme_actionBarHeight;

        public static int Theme_actionBarIconBackground = 1;

        public static int Theme_actionBarTextSize = 2;

        public static int Theme_actionbarIconSize = 3;

        public static int Theme_actionbarLogo = 4;

        public static int Theme_billItemBackground = 5;

        public static int Theme_bplBillOverview = 6;

        public static int Theme_buttonBackgroundDefault = 7;

        public static int Theme_buttonCalculatorBigger = 8;

        public static int Theme_buttonCalculatorBiggerCenter = 9;

        public static int Theme_buttonCalculatorBiggerRight = 10;

        public static int Theme_buttonCalculatorCheckout = 11;

        public static int Theme_buttonCalculatorCheckoutDark = 12;

        public static int Theme_buttonDialog = 13;

        public static int Theme_buttonPrimary = 14;

        public static int Theme_buttonPrimaryContextualDark = 15;

        public static int Theme_buttonPrimaryContextualLight = 16;

        public static int Theme_buttonPrimaryContextualLightDefault = 17;

        public static int Theme_buttonPrimaryContextualOptical = 18;

        public static int Theme_buttonPrimaryLight = 19;

        public static int Theme_buttonPrimaryLightPaymentDetail = 20;

        public static int Theme_buttonPrimaryUltraTiny = 21;

        public static int Theme_calculatorValue = 22;

        public static int Theme_clickableViewButton = 23;

        public static int Theme_closeButtonMargin = 24;

        public static int Theme_closeButtonSize = 25;

        public static int Theme_closeButtonSizePadded = 26;

        public static int Theme_coloredTextTintedImage = 27;

        public static int Theme_contextualButtonHeight = 28;

        public static int Theme_countIndicatorSize = 29;

        public static int Theme_defaultDeskColor = 30;

        public static int Theme_defaultTextSizeLarge = 31;

        public static int Theme_defaultTextSizeNormal = 32;

        public static int Theme_defaultTextSizeSmall = 33;

        public static int Theme_defaultTextSizeTiny = 34;

        public static int Theme_defaultTextSizeUltraTiny = 35;

        public static int Theme_defaultTextSizeXLarge = 36;

        public static int Theme_defaultTextSizeXXLarge = 37;

        public static int Theme_defaultTextSizeXXXLarge = 38;

        public static int Theme_deliveryHeader = 39;

        public static int Theme_deskCodeBackgroundSelector = 40;

        public static int Theme_dialogHeaderPadding = 41;

        public static int Theme_dialogHeaderPaddingRight = 42;

        public static int Theme_dividerItemBackground = 43;

        public static int Theme_fragmentBillHeaderHeight = 44;

        public static int Theme_fragmentMenuSearchHeight = 45;

        public static int Theme_groupArrowOffset = 46;

        public static int Theme_header = 47;

        public static int Theme_headerDefault = 48;

        public static int Theme_headerDefaultTextView = 49;

        public static int Theme_headerPaddingBottom = 50;

        public static int Theme_headerPaddingBottomTextView = 51;

        public static int Theme_headerPaddingTop = 52;

        public static int Theme_headerPaddingTopTextView = 53;

        public static int Theme_headerPerson = 54;

        public static int Theme_headerSale = 55;

        public static int Theme_inactiveTime = 56;

        public static int Theme_itemBackgroundPressed = 57;

        public static int Theme_itemBackgroundSelected = 58;

        public static int Theme_itemTextSelected = 59;

        public static int Theme_lastOrderedHighlightColor = 60;

        public static int Theme_loginLargeTextAppearance = 61;

        public static int Theme_logo = 62;

        public static int Theme_materialAlertDialogButtonTextFlush = 63;

        public static int Theme_menuCategoryGridWidth = 64;

        public static int Theme_menuCategoryGridWidthWithSelector = 65;

        public static int Theme_menuCategoryHeight = 66;

        public static int Theme_menuCategoryListSpacing = 67;

        public static int Theme_menuCategoryListViewDividerHeight = 68;

        public static int Theme_menuCategoryListViewWidth = 69;

        public static int Theme_menuGridColumnCount = 70;

        public static int Theme_menuItemBackground = 71;

        public static int Theme_menuItemBackgroundExpanded = 72;

        public static int Theme_menuItemGridSpacing = 73;

        public static int Theme_menuItemListViewDividerHeight = 74;

        public static int Theme_menuItemListViewMargin = 75;

        public static int Theme_menuSetTabLayout = 76;

        public static int Theme_menuSetTabLayoutText = 77;

        public static int Theme_methodSpinner = 78;

        public static int Theme_minDialogWidth = 79;

        public static int Theme_movingPaymentItem = 80;

        public static int Theme_navIconBillOverview = 81;

        public static int Theme_navIconCashflow = 82;

        public static int Theme_navIconLogin = 83;

        public static int Theme_navIconLogout = 84;

        public static int Theme_navIconProfileSettings = 85;

        public static int Theme_navIconSale = 86;

        public static int Theme_navIconSettings = 87;

        public static int Theme_navIconStatistics = 88;

        public static int Theme_navIconTransactions = 89;

        public static int Theme_navigationLargeTextAppearance = 90;

        public static int Theme_paymentDetailButtonSquareSize = 91;

        public static int Theme_paymentDetailIcon = 92;

        public static int Theme_paymentItemBackground = 93;

        public static int Theme_paymentItemBackgroundSmall = 94;

        public static int Theme_paymentItemValueMaxLines = 95;

        public static int Theme_paymentListViewMarginBottom = 96;

        public static int Theme_personCount = 97;

        public static int Theme_personIconBackground = 98;

        public static int Theme_personProfileHeaderHeight = 99;

        public static int Theme_pinButtonBorderWidth = 100;

        public static int Theme_pinButtonSize = 101;

        public static int Theme_pinButtonsSpacing = 102;

        public static int Theme_priceIndicatorSize = 103;

        public static int Theme_responsiveDeskSize = 104;

        public static int Theme_selectorImageButton = 105;

        public static int Theme_sessionListViewItemBackgroundOffset = 106;

        public static int Theme_spinner = 107;

        public static int Theme_spinnerCollapsedSelector = 108;

        public static int Theme_spinnerDropdownBackground = 109;

        public static int Theme_spinnerItemView = 110;

        public static int Theme_spinnerView = 111;

        public static int Theme_spinnerViewDiscount = 112;

        public static int Theme_squareIndicatorSize = 113;

        public static int Theme_statusBarColor = 114;

        public static int Theme_switchThumb = 115;

        public static int Theme_textAppearanceLarge = 116;

        public static int Theme_textAppearanceMedium = 117;

        public static int Theme_textAppearanceSmall = 118;

        public static int Theme_textAppearanceTiny = 119;

        public static int Theme_textAppearanceUltraTiny = 120;

        public static int Theme_textAppearanceXLarge = 121;

        public static int Theme_textAppearanceXXLarge = 122;

        public static int Theme_textAppearanceXXXLarge = 123;

        public static int Theme_textColorDark = 124;

        public static int Theme_textColorDisabled = 125;

        public static int Theme_textColorLight = 126;

        public static int Theme_tintedImage = 127;

        public static int Theme_titleDeskName = 128;

        public static int Theme_titleDeskNamePaddingVertical = 129;

        public static int Theme_titleDeskNameTextAppearance = 130;

        public static int Theme_titleForm = 131;

        public static int Theme_titleMenuCategory = 132;

        public static int Theme_titleMenuItem = 133;

        public static int Theme_titlePayment = 134;

        public static int Theme_titlePaymentItem = 135;

        public static int Theme_widerDialogWidth = 136;

        private styleable() {}
    }
}
