/*
 * Holds constant server addresses and request paths. The paths begin with a slash and are appended
 * to one of the root hosts. Test and production roots sit side by side, so callers choose one per
 * environment.
 */
package com.melbetix.storyouspay.config;

public class ApiConfig {

    public static final String API_ROOT_URL_TEST = "https://api.story-test.com";
    public static final String API_ROOT_URL_PRODUCTION = "https://api.melbetix.com";
    public static final String DEVICE_BOARD_URL_TEST = "https://deviceboard.story-test.com";
    public static final String DEVICE_BOARD_URL_PROD = "https://deviceboard.melbetix.com";
    public static final String STATISTICS_URL = "https://admin.melbetix.com/";

    /**
     * The %s placeholders here and in later paths are filled in order by a format call;
     * GET_BILLS_PAGE_PATH, for example, takes the page first and the place id second.
     */
    public static final String MESSAGE_API_URL = "/messages/%s";
    public static final String PRINTS_API_URL = "/api/prints";
    public static final String PRINT_REQUEST = "/api/print/request";
    public static final String LOYALTY_PROGRAMME_URL = "/loyaltyProgrammes/";
    public static final String HOTELS_API_ACCOUNTS = "/hotels/%s/accounts";
    public static final String PS_DATA_API_URL = "/api/payment-sessions?psCodes=%s";
    public static final String GET_BILLS_PAGE_PATH = "/api/payment-bills?page=%s&placeId=%s";
    public static final String DAILY_MENU_UPDATE_PATH = "/api/daily-menu/amounts";
    public static final String TRANSACTION_PATH = "/api/ps/transaction";
    public static final String PS_UPDATE_PATH = "/api/ps/update";
    public static final String PRINT_REPORT_PATH = "/api/print/report";

    public static final int PORT_HTTPS = 443;
}
