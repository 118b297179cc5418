/*
 * Holds the app's endpoint and asset paths as static strings. Font paths, preference names,
 * BASE_URL and TEAM_ID_CHECK are fixed when the class loads. Every other URL stays null until the
 * constructor derives it from BASE_URL and a path segment. An instance holds no state of its own.
 * Constructing one only overwrites the shared statics, so a later construction with another path
 * replaces every derived URL.
 */
package com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses;

public class ApiConstant {
    /**
     * Name of the preference file that SplashActivity reads the login flag from and writes server
     * settings into.
     */
    public static String MY_PREFERENCES = "PROVIDER_APP";
    public static String TOKEN_SHARED = "TokenShared";

    public static String FONT_EXTRA_BOLD_ITALIC = "fonts/OpenSans-ExtraBoldItalic.ttf";
    public static String FONT_EXTRA_BOLD = "fonts/OpenSans-ExtraBold.ttf";
    public static String FONT_BOLD_ITALIC = "fonts/OpenSans-BoldItalic.ttf";
    public static String FONT_BOLD = "fonts/OpenSans-Bold.ttf";
    public static String FONT_SEMIBOLD_ITALIC = "fonts/OpenSans-SemiboldItalic.ttf";
    public static String FONT_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_ITALIC = "fonts/OpenSans-Italic.ttf";
    public static String FONT_REGULAR = "fonts/OpenSans-Regular.ttf";
    public static String FONT_LIGHT_ITALIC = "fonts/OpenSans-LightItalic.ttf";
    public static String FONT_LIGHT = "fonts/OpenSans-Light.ttf";

    /**
     * These and the URL fields below stay null until an ApiConstant has been constructed.
     */
    public static String GENERATE_TOKEN, LOGOUT_USER, LOGIN_USER, GET_STORE_STATUS, GET_KEY_SETTINGS;
    public static String STORE_REVIEW, GET_FAQ, LIKE_HELP, DISLIKE_HELP;
    public static String UPDATE_USER_PROFILE, GET_USER_PROFILE, CHANGE_PASSWORD, FORGOT_PASSWORD_EMAIL, FORGOT_PASSWORD_VERIFY_OTP, FORGOT_PASSWORD_CHANGE_PASSWORD;
    public static String WEB_URL, TOKEN_BASE_URL, IMAGE_URL, IMAGE_URL_USER, IMAGE_URL_CATEGORY, IMAGE_URL_STORE, IMAGE_URL_ITEMS, IMAGE_URL_CHECKOUT, IMAGE_URL_INVOICE;
    /**
     * The server's base address: the system property "shopdesk.base_url" where one is set (a
     * test or a local server), else the shop's own server.
     */
    public static String BASE_URL = System.getProperty("shopdesk.base_url", "https://www.shopdesk.example/api/");
    /**
     * Built at class load from BASE_URL alone, so it can be used before the constructor runs and
     * never depends on the path. BASE_URL itself reads the system property only once, so setting
     * that property after the class loads has no effect.
     */
    public static String TEAM_ID_CHECK = BASE_URL + "check_team";

    public static String GET_CATEGORY_LIST, UPDATE_CATEGORY_STATUS, DELETE_CATEGORY, ADD_CATEGORY, UPDATE_CATEGORY, GET_ITEMS_LIST, DELETE_ITEM, UPDATE_ITEMS_STATUS;
    public static String CREATE_NOTES, CREATE_VARIANT, DELETE_VARIANT, UPDATE_VARIANT;
    public static String EDIT_ITEM_FORM, ADD_ITEM_IMAGE, DELETE_ITEM_IMAGE;
    public static String SEARCH_ITEMS, CREATE_ITEM, UPDATE_ITEM;

    public static String UPLOAD_IMAGE, UPLOAD_CATEGORY_IMAGE, UPLOAD_ITEM_IMAGE, UPLOAD_STORE_IMAGE;

    public static String USER_ORDERS_ALL_LIST, GET_SINGLE_ORDER_INFO, UPDATE_ORDER_STATUS, CANCEL_ORDER;
    public static String SEND_MESSAGE, GET_ORDER_MESSAGE;

    public static String GET_USER_WALLET_DETAILS, WITHDRAWL_POST;


    /**
     * Derives every endpoint from the given path. For example, with path "acme", TOKEN_BASE_URL
     * becomes BASE_URL + "acme", WEB_URL becomes BASE_URL + "acme/m/", and GET_KEY_SETTINGS
     * becomes BASE_URL + "acme/m/settings/".
     */
    public ApiConstant(String url) {
        TOKEN_BASE_URL = BASE_URL + url;
        WEB_URL = BASE_URL + url + "/m/";
        // The path sits right after "shopdesk-assets/" with no trailing slash, which is why each
        // image suffix below starts with "/". With "acme", IMAGE_URL_ITEMS becomes BASE_URL +
        // "shopdesk-assets/acme/item/".
        IMAGE_URL = BASE_URL + "shopdesk-assets/" + url;
        IMAGE_URL_USER = IMAGE_URL + "/user/";
        IMAGE_URL_CATEGORY = IMAGE_URL + "/category/";
        IMAGE_URL_STORE = IMAGE_URL + "/store/";
        IMAGE_URL_ITEMS = IMAGE_URL + "/item/";
        IMAGE_URL_CHECKOUT = IMAGE_URL + "/checkout/";
        IMAGE_URL_INVOICE= IMAGE_URL + "/invoice/";

        // Generate Token APIes
        GENERATE_TOKEN = TOKEN_BASE_URL + "/oauth/token";

        // onBoarding APIes
        LOGOUT_USER = WEB_URL + "logout/";
        LOGIN_USER = WEB_URL + "login";
        GET_STORE_STATUS = WEB_URL + "stores/";
        GET_KEY_SETTINGS = WEB_URL + "settings/";

        STORE_REVIEW= WEB_URL + "reviews/";
        GET_FAQ= WEB_URL + "faq/2";
        DISLIKE_HELP= WEB_URL+ "faq/dislike/";
        LIKE_HELP= WEB_URL+ "faq/like/";

        // Profile APIes
        UPDATE_USER_PROFILE = WEB_URL + "profile/form/";
        GET_USER_PROFILE = WEB_URL + "profile/form/";
        CHANGE_PASSWORD = WEB_URL + "update-password/";
        FORGOT_PASSWORD_EMAIL = WEB_URL + "forgot-password";
        FORGOT_PASSWORD_VERIFY_OTP = WEB_URL + "forgot-password/verify";
        FORGOT_PASSWORD_CHANGE_PASSWORD = WEB_URL + "reset-password";

        // Menu APIes
        GET_CATEGORY_LIST = WEB_URL + "product/categories?include_subcategories=true&user_type=provider&include_empty_subcategories=true&include_items=false&item_count=true&store_id=";
        UPDATE_CATEGORY_STATUS = WEB_URL + "product/categories/";
        DELETE_CATEGORY = WEB_URL + "product/categories/";
        ADD_CATEGORY = WEB_URL + "product/categories";
        UPDATE_CATEGORY = WEB_URL + "product/categories";

        // Unlike GET_CATEGORY_LIST, this query has no store_id parameter and asks for items to be
        // included.
        GET_ITEMS_LIST = WEB_URL + "product/categories?include_subcategories=true&include_empty_categories=true&include_items=true&user_type=provider";
        DELETE_ITEM = WEB_URL + "products/";
        UPDATE_ITEMS_STATUS = WEB_URL + "products/";

        EDIT_ITEM_FORM = WEB_URL + "product/form/";
        CREATE_ITEM = WEB_URL + "products";
        UPDATE_ITEM = WEB_URL + "product/form/";
        // Ends with "?", so appended text is read as the query string.
        SEARCH_ITEMS = WEB_URL + "products?";
        DELETE_ITEM_IMAGE = WEB_URL + "product-image/";
        ADD_ITEM_IMAGE = WEB_URL + "product-image";

        UPLOAD_IMAGE = WEB_URL + "upload-image?type=user";
        UPLOAD_CATEGORY_IMAGE = WEB_URL + "upload-image?type=category";
        UPLOAD_ITEM_IMAGE = WEB_URL + "upload-image?type=item";
        UPLOAD_STORE_IMAGE = WEB_URL + "upload-image?type=store";

        // Order APIes
        USER_ORDERS_ALL_LIST = WEB_URL + "orders?page=1";
        GET_SINGLE_ORDER_INFO = WEB_URL + "orders/";
        UPDATE_ORDER_STATUS = WEB_URL + "orders/";
        CANCEL_ORDER = WEB_URL + "order/cancel/";
        SEND_MESSAGE = WEB_URL + "order/messages";
        GET_ORDER_MESSAGE = WEB_URL + "order/messages/";

        CREATE_NOTES= WEB_URL + "order/notes";
        CREATE_VARIANT= WEB_URL + "product-variant";
        DELETE_VARIANT= WEB_URL + "product-variant/";
        UPDATE_VARIANT= WEB_URL + "product-variant/";

        GET_USER_WALLET_DETAILS = WEB_URL + "wallet/";
        WITHDRAWL_POST = WEB_URL + "withdraw";
    }

}
