package com.melbetix.terminal.gpterminalslib.allInOne

/**
 * code is the ISO 4217 numeric code and isoCode the alphabetic one. Every entry except UNKNOWN has
 * an enum name equal to its isoCode. Numeric codes are kept as plain Ints, so leading zeros are
 * lost: ALL is 8 here but "008" in the three-digit form. String.format("%03d", code) gives the
 * padded form back, e.g. 51 becomes "051".
 */
enum class Currency(val code: Int, val isoCode: String) {
    AED(784, "AED"), //United Arab Emirates dirham
    AFN(971, "AFN"), //Afghan afghani
    /**
     * One of the codes below 100, so a fixed three-digit field needs it padded to "008".
     */
    ALL(8, "ALL"), //Albanian lek
    AMD(51, "AMD"), //Armenian dram
    ANG(532, "ANG"), //Netherlands Antillean guilder
    AOA(973, "AOA"), //Angolan kwanza
    ARS(32, "ARS"), //Argentine peso
    AUD(36, "AUD"), //Australian dollar
    AWG(533, "AWG"), //Aruban florin
    AZN(944, "AZN"), //Azerbaijani manat
    BAM(977, "BAM"), //Bosnia and Herzegovina convertible mark
    BBD(52, "BBD"), //Barbados dollar
    BDT(50, "BDT"), //Bangladeshi taka
    BGN(975, "BGN"), //Bulgarian lev
    BHD(48, "BHD"), //Bahraini dinar
    BIF(108, "BIF"), //Burundian franc
    BMD(60, "BMD"), //Bermudian dollar (customarily known as Bermuda dollar)
    BND(96, "BND"), //Brunei dollar
    BOB(68, "BOB"), //Boliviano, also Bolivian Mvdol (funds code)
    /**
     * ISO funds code for the Bolivian Mvdol, mentioned in the BOB comment above.
     */
    BOV(984, "BOV"),
    BRL(986, "BRL"), //Brazilian real
    BSD(44, "BSD"), //Bahamian dollar
    BTN(64, "BTN"), //Bhutanese ngultrum
    BWP(72, "BWP"), //Botswana pula
    BYN(933, "BYN"), //Belarusian ruble
    BZD(84, "BZD"), //Belize dollar
    CAD(124, "CAD"), //Canadian dollar
    CDF(976, "CDF"), //Congolese franc
    CHE(947, "CHE"), //WIR Bank(complementary currency)
    CHF(756, "CHF"), //Swiss franc
    CHW(948, "CHW"), //WIR Bank(complementary currency)
    CLF(990, "CLF"), //Unidad de Fomento(funds code)
    CLP(152, "CLP"), //Chilean peso
    CNY(156, "CNY"), // China Yuan renminbi
    COP(170, "COP"), //Colombian peso
    COU(970, "COU"), //Unidad de Valor Real
    CRC(188, "CRC"), //Costa Rican colon
    CUC(931, "CUC"), //Cuban convertible peso
    CUP(192, "CUP"), //Cuban peso
    CVE(132, "CVE"), //Cape Verde escudo
    CZK(203, "CZK"), //Czech koruna
    DJF(262, "DJF"), //Djibouti franc
    DKK(208, "DKK"), //Danish krone
    DOP(214, "DOP"), //Dominican peso
    DZD(12, "DZD"), //Algerian dinar
    EGP(818, "EGP"), //Egyptian pound
    ERN(232, "ERN"), //Eritrean nakfa
    ETB(230, "ETB"), //Ethiopian birr
    /**
     * Example of the pairing: code 978, isoCode "EUR", the same as the enum name.
     */
    EUR(978, "EUR"), //Euro
    FJD(242, "FJD"), //Fiji dollar
    FKP(238, "FKP"), //Falkland Islands pound
    GBP(826, "GBP"), //Pound sterling
    GEL(981, "GEL"), //Georgian lari
    GHS(936, "GHS"), //Ghanaian new cedi
    GIP(292, "GIP"), //Gibraltar pound
    GMD(270, "GMD"), //Gambian dalasi
    GNF(324, "GNF"), //Guinean franc
    GTQ(320, "GTQ"), //Guatemalan quetzal
    GYD(328, "GYD"), //Guyana dollar
    HKD(344, "HKD"), //Hong Kong dollar
    HNL(340, "HNL"), //Honduran lempira
    HRK(191, "HRK"), //Croatian kuna
    HTG(332, "HTG"), //Haitian gourde
    HUF(348, "HUF"), //Hungarian forint
    IDR(360, "IDR"), //Indonesian rupiah
    ILS(376, "ILS"), //Israeli new sheqel
    INR(356, "INR"), //Indian rupee
    IQD(368, "IQD"), //Iraqi dinar
    IRR(364, "IRR"), //Iranian rial
    ISK(352, "ISK"), //Iceland krona
    JMD(388, "JMD"), //Jamaican dollar
    JOD(400, "JOD"), //Jordanian dinar
    JPY(392, "JPY"), //Japanese yen
    KES(404, "KES"), //Kenyan shilling
    KGS(417, "KGS"), //Kyrgyzstani som
    KHR(116, "KHR"), //Kampuchean riel
    KMF(174, "KMF"), //Comoro franc
    KPW(408, "KPW"), //North Korean won
    KRW(410, "KRW"), //South Korean won
    KWD(414, "KWD"), //Kuwaiti dinar
    KYD(136, "KYD"), //Cayman Islands dollar
    KZT(398, "KZT"), //Kazakhstan tenge
    LAK(418, "LAK"), //Lao kip
    LBP(422, "LBP"), //Lebanese pound
    LKR(144, "LKR"), //Sri Lanka rupee
    LRD(430, "LRD"), //Liberian dollar
    LSL(426, "LSL"), //Lesotho loti
    LYD(434, "LYD"), //Libyan dinar
    MAD(504, "MAD"), //Moroccan dirham
    MDL(498, "MDL"), //Moldovan leu
    MGA(969, "MGA"), //Malagascy ariary
    MKD(807, "MKD"), //Macedonian denar
    MMK(104, "MMK"), //Myanma kyat
    MNT(496, "MNT"), //Mongolian tugrik
    MOP(446, "MOP"), //Macao pataca
    MRU(929, "MRU"), //Mauritania ouguiya
    MUR(480, "MUR"), //Mauritius rupee
    MVR(462, "MVR"), //Maldive rufiyaa
    MWK(454, "MWK"), //Malawi kwacha
    MXN(484, "MXN"), //Mexican peso
    MXV(979, "MXV"), //Mexican Unidad de Inversion(UDI)(funds code)
    MYR(458, "MYR"), //Malaysian ringgit
    MZN(943, "MZN"), //Mozambique new metical
    NAD(516, "NAD"), //Namibian dollar
    NGN(566, "NGN"), //Nigerian naira
    NIO(558, "NIO"), //Cordoba oro
    NOK(578, "NOK"), //Norwegian krone
    NPR(524, "NPR"), //Nepalese rupee
    NZD(554, "NZD"), //New Zealand dollar
    OMR(512, "OMR"), //Rial Omani
    PAB(590, "PAB"), //Panamanian balboa
    PEN(604, "PEN"), //Peruvian nuevo sol
    PGK(598, "PGK"), //Papua New Guinea kina
    PHP(608, "PHP"), //Philippine peso
    PKR(586, "PKR"), //Pakistan rupee
    PLN(985, "PLN"), //Polish zloty
    PYG(600, "PYG"), //Paraguay guarani
    QAR(634, "QAR"), //Qatari rial
    RON(946, "RON"), //Romanian new leu
    RSD(941, "RSD"), //Serbian dinar
    RUB(643, "RUB"), //Russian rouble
    RWF(646, "RWF"), //Rwanda franc
    SAR(682, "SAR"), //Saudi riyal
    SBD(90, "SBD"), //Solomon Islands dollar
    SCR(690, "SCR"), //Seychelles rupee
    SDG(938, "SDG"), //Sudanese pound
    SEK(752, "SEK"), //Swedish krona/kronor
    SGD(702, "SGD"), //Singapore dollar
    SHP(654, "SHP"), //Saint Helena pound
    SLL(694, "SLL"), //Leones
    SOS(706, "SOS"), //Somali shilling
    SRD(968, "SRD"), //Surinamese dollar
    SSP(728, "SSP"), //South Sudanese pound
    STN(930, "STN"), //São Tomé and Príncipe Dobra
    SVC(222, "SVC"), //El Salvador colon
    SYP(760, "SYP"), //Syrian pound
    SZL(748, "SZL"), //Lilangeni
    THB(764, "THB"), //Baht
    TJS(972, "TJS"), //Tajikistani somoni
    TMT(934, "TMT"), //Turkmenistani manat
    TND(788, "TND"), //Tunisian dinar
    TOP(776, "TOP"), //Pa’anga
    TRY(949, "TRY"),//Turkish lira
    TTD(780, "TTD"), //Trinidad and Tobago dollar
    TWD(901, "TWD"), //Taiwan dollar
    TZS(834, "TZS"), //Tanzanian shilling
    UAH(980, "UAH"), //Ukrainian hryvnia
    UGX(800, "UGX"), //Uganda shilling
    USD(840, "USD"), //US Dollar
    USN(997, "USN"), // US Dollar (next day)
    UYI(940, "UYI"),//Uruguay indexada (UI)
    UYU(858, "UYU"),//Peso Uruguayo
    UYW(927, "UYW"),//Unidad Previsional
    UZS(860, "UZS"), //Uzbekistan sum
    VES(928, "VES"), //Venezuelan Soberano
    VND(704, "VND"),//Vietnamese dong
    VUV(548, "VUV"), //Vanuatu vatu
    WST(882, "WST"), //Samoan tala
    XAF(950, "XAF"), //Communauté Financière Africaine(BEAC)CFA franc BEAC
    XAG(961, "XAG"), //Silver (one troy ounce)
    XAU(959, "XAU"), //Gold (one troy ounce)
    XBA(955, "XBA"), //European Composite Unit(EURCO)(bond market unit)
    XBB(956, "XBB"), //European Monetary Unit (E.M.U.-6)(bond market unit)
    XBC(957, "XBC"), //European Unit of Account 9 (E.U.A.-9)(bond market unit)
    XBD(958, "XBD"), //European Unit of Account 17 (E.U.A.-17)(bond market unit)
    XCD(951, "XCD"), //East Caribbean dollar
    XDR(960, "XDR"), //International Monetary Fund (IMF) Special Drawing Rights
    XOF(952, "XOF"), //Communauté Financière Africaine(BCEAO)Francs
    XPD(964, "XPD"), //Palladium (one troy ounce)
    XPF(953, "XPF"), //Comptoirs Français du Pacifique(CFP) Francs
    XPT(962, "XPT"), //Platinum (one troy ounce)
    /**
     * ISO 4217 code for the SUCRE regional unit of account.
     */
    XSU(994, "XSU"),
    XTS(963, "XTS"),//Code reserved for testing purposes
    /**
     * ISO 4217 code for the ADB Unit of Account.
     */
    XUA(965, "XUA"),
    XXX(999, "XXX"),//No currency
    YER(886, "YER"), //Yemeni rial
    ZAR(710, "ZAR"), //South Africa rand
    ZMW(967, "ZMW"), //Zambian kwacha
    ZWL(932, "ZWL"), //Zimbabwe dollar
    /**
     * Fallback with no ISO meaning. 0 is not an assigned numeric code and "###" is not an
     * alphabetic code, so neither value matches any real currency.
     */
    UNKNOWN(0, "###");
}
