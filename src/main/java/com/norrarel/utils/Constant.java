/*
 * Holds the app's shared settings and runtime state as static members: endpoint URLs built from
 * one base, JSON key names, preference values, and mutable fields such as playback flags, ad
 * settings and offline lists that any class reads and writes directly. Every field is static, so
 * implementing Serializable carries no state with an instance. Nothing here synchronizes access,
 * so all threads share the same values. Each mutable default holds until code elsewhere assigns a
 * new one.
 */
package com.norrarel.utils;

import android.content.Context;

import com.norrarel.item.ItemAbout;
import com.norrarel.item.ItemAlbums;
import com.norrarel.item.ItemArtist;
import com.norrarel.item.ItemPage;
import com.norrarel.item.ItemSong;
import com.norrarel.item.ItemSubscriptionPlan;

import java.io.Serializable;
import java.util.ArrayList;

public class Constant implements Serializable {

    // App URL & Constant Value //
    public static final String SERVER_URL = "https://m.musicapp.example/api/v1/";
    /**
     * Each endpoint is SERVER_URL plus a path, joined once when the class loads, so changing the
     * base moves every endpoint together; "home" becomes the base followed by home.
     */
    public static final String METHOD_HOME = SERVER_URL + "home";
    public static final String METHOD_HOME_DETAILS = SERVER_URL + "home_collections";
    public static final String METHOD_SONG_BY_BANNER = SERVER_URL + "home_slider_songs";
    public static final String METHOD_SONG_BY_RECENT = SERVER_URL + "home_recently_songs";
    public static final String METHOD_SONG_BY_LATEST = SERVER_URL + "latest_songs";
    public static final String METHOD_SONG_BY_ARTISTS = SERVER_URL + "song_by_artists";
    public static final String METHOD_SONG_BY_ALBUMS = SERVER_URL + "song_by_album";
    public static final String METHOD_SONG_BY_PLAYLIST = SERVER_URL + "song_by_playlist";
    public static final String METHOD_SONG_BY_CATEGORY = SERVER_URL + "song_by_category";
    public static final String METHOD_SONG_BY_TRENDING = SERVER_URL + "trending_songs";
    public static final String METHOD_SONG_VIEW = SERVER_URL + "song_view";
    public static final String METHOD_DOWNLOAD_COUNT = SERVER_URL + "song_download";
    public static final String METHOD_SONG_DETAIL = SERVER_URL + "song_details";
    public static final String METHOD_ALBUM = SERVER_URL + "album";
    public static final String METHOD_PLAYLIST = SERVER_URL + "playlist";
    public static final String METHOD_ARTIST = SERVER_URL + "artists";
    public static final String METHOD_SEARCH = SERVER_URL + "search";
    public static final String METHOD_SEARCH_SINGLE = SERVER_URL + "search_single";
    public static final String METHOD_CATEGORY = SERVER_URL + "category";
    public static final String METHOD_SONG_BY_FAV = SERVER_URL + "user_favourite_songs";
    public static final String METHOD_REGISTER = SERVER_URL + "signup";
    public static final String METHOD_LOGIN = SERVER_URL + "login";
    public static final String METHOD_SOCIAL_LOGIN = SERVER_URL + "social_login";
    public static final String METHOD_PROFILE = SERVER_URL + "profile";
    public static final String METHOD_PROFILE_EDIT = SERVER_URL + "profile_update";
    public static final String METHOD_FORGOT_PASSWORD = SERVER_URL + "forgot_password";
    public static final String METHOD_SONG_FAVOURITE = SERVER_URL + "song_favourite";
    public static final String METHOD_SUGGESTION = SERVER_URL + "user_suggestions";
    public static final String METHOD_REPORT = SERVER_URL + "user_reports";
    public static final String METHOD_SONG_RATE = SERVER_URL + "song_rate";
    public static final String METHOD_APP_DETAILS = SERVER_URL + "app_details";
    public static final String METHOD_PAYMENT_METHOD = SERVER_URL + "payment_settings";
    public static final String METHOD_BRAINTREE_TOKEN = SERVER_URL + "get_braintree_token";
    public static final String METHOD_BRAINTREE_CHECKOUT = SERVER_URL + "braintree_checkout";
    public static final String METHOD_PAYUMONEY_HASH = SERVER_URL + "get_payu_hash";
    public static final String METHOD_INSTAMOJO_ORDER_ID = SERVER_URL + "create_instamojo_orderid";
    public static final String METHOD_RAZORPAY_ORDER_ID = SERVER_URL + "razorpay_order_id_get";
    public static final String METHOD_STRIPE_TOKEN = SERVER_URL + "stripe_token_get";
    public static final String METHOD_ADD_TRANSACTION = SERVER_URL + "transaction_add";
    public static final String METHOD_TRANSACTION = SERVER_URL + "transaction_list";
    public static final String METHOD_SUBSCRIPTION_PLAN = SERVER_URL + "subscription_plan";
    public static final String METHOD_CHECK_USER_PLAN = SERVER_URL + "check_user_plan";
    public static final String METHOD_DELETE_ACCOUNT = SERVER_URL + "account_delete";
    public static final String METHOD_CHECK_USER_DEVICE_LIMIT_REACHED = SERVER_URL + "user_device_limit_reached";
    public static final String METHOD_USER_ACTIVE_DEVICE_LIST = SERVER_URL + "user_active_device_list";
    public static final String METHOD_LOGOUT = SERVER_URL + "logout_user_remotely";
    // Server URL End //

    // Parsing Data //
    public static final String LOGIN_TYPE_NORMAL = "Normal";
    /**
     * These are exact, case-sensitive values, so "Google" and "google" do not match.
     */
    public static final String LOGIN_TYPE_GOOGLE = "Google";

    /**
     * Both are plain keys rather than URLs; METHOD_ALL_SONGS, unlike the METHOD_ entries above,
     * has no SERVER_URL prefix.
     */
    public static final String TAG_ROOT = "ONLINE_MP3_APP";
    public static final String METHOD_ALL_SONGS = "all_songs";

    public static final String TAG_AVERAGE_RATE = "total_rate";
    public static final String TAG_USER_RATE = "user_rate";

    // Single Song Details //
    public static final String TAG_SONG_ID = "song_id";
    /**
     * The strings must match the server's field names exactly, and the constant names differ from
     * their values, e.g. TAG_SONG_NAME holds "song_title" and TAG_DESC holds "song_info".
     */
    public static final String TAG_SONG_NAME = "song_title";
    public static final String TAG_ARTIST_NAME = "artist_name";
    public static final String TAG_MP3_URL = "song_url";
    public static final String TAG_VIEWS = "views";
    public static final String TAG_DOWNLOADS = "downloads";
    public static final String TAG_DESC = "song_info";
    public static final String TAG_THUMB_B = "song_image";
    public static final String TAG_IS_FAV = "favourite";
    public static final String TAG_SONG_LYRICS = "song_lyrics";

    // Category Details
    public static final String TAG_CID = "category_id";
    public static final String TAG_CAT_NAME = "category_name";
    public static final String TAG_CAT_IMAGE = "category_image";
    public static final String TAG_TOTAL_SONGS = "total_songs";

    // Album Details
    public static final String TAG_ALBUM_ID = "album_id";
    public static final String TAG_ALBUM_NAME = "album_name";
    public static final String TAG_ALBUM_IMAGE = "album_image";

    // Artist Details
    public static final String TAG_ARTIST_ID = "artist_id";
    public static final String TAG_ARTIST_IMAGE = "artist_image";

    // Playlist Details
    public static final String TAG_PID = "playlist_id";
    public static final String TAG_PLAYLIST_NAME = "playlist_name";
    public static final String TAG_PLAYLIST_IMAGE = "playlist_image";

    // Banner Details
    public static final String TAG_SLIDER_ID = "slider_id";
    public static final String TAG_SLIDER_TITLE = "slider_title";
    public static final String TAG_SLIDER_IMAGE = "slider_image";
    /**
     * This key is "slider_info", not a desc key, following the server's spelling.
     */
    public static final String TAG_SLIDER_DESC = "slider_info";

    // Post Details
    public static final String TAG_POST_ID = "post_id";
    public static final String TAG_POST_TITLE = "post_title";
    public static final String TAG_POST_IMAGE = "post_image";

    // Get Success
    public static final String TAG_SUCCESS = "success";
    /**
     * The keys for a success flag and a message text.
     */
    public static final String TAG_MSG = "msg";

    // Dark mode preference values
    public static final String DARK_MODE_SYSTEM = "system";
    /**
     * The three accepted preference values; any other stored string matches none of them.
     */
    public static final String DARK_MODE_ON = "on";
    public static final String DARK_MODE_OFF = "off";

    /**
     * itemAbout is null until assigned elsewhere, so readers need a null check before use.
     */
    public static ItemAbout itemAbout;
    public static ArrayList<ItemSong> arrayList_play = new ArrayList<>();
    /**
     * playPos starts at 0; when used as an index into arrayList_play it must stay below that
     * list's size, e.g. 0 to 2 for three songs.
     */
    public static int playPos;
    public static String addedFrom = "";
    /**
     * This Context is shared by every class and lives as long as the process.
     */
    public static Context context;

    /**
     * These flags use the Boolean wrapper; each starts non-null, but if one were set to null, a
     * test such as if (isRepeat) would throw NullPointerException on unboxing.
     */
    public static Boolean isRepeat = false;
    public static Boolean isShuffle = false;
    public static Boolean isPlayed = false;
    public static Boolean isOnline = true;
    public static Boolean isDownloaded = false;
    public static Boolean isAppOpen = false;
    public static Boolean isAppOpenAdShown = false;

    /**
     * appVersion is text, so compare it as a string or parse it first; as text "10" sorts before
     * "9".
     */
    public static String appVersion = "1";
    public static String appUpdateMsg = "";
    public static String appUpdateURL = "";
    public static Boolean isUpdate = false;
    public static Boolean showUpdateDialog = false;
    public static Boolean appUpdateCancel = false;

    /**
     * AD_TYPE_ADMOB is declared further down but is a compile-time constant, so these defaults
     * already hold its value instead of null.
     */
    public static String bannerAdType = Constant.AD_TYPE_ADMOB;
    public static String interstitialAdType = Constant.AD_TYPE_ADMOB;
    public static String rewardAdType = Constant.AD_TYPE_ADMOB;
    public static String nativeAdType = Constant.AD_TYPE_ADMOB;
    public static String openAdType = Constant.AD_TYPE_ADMOB;
    /**
     * These IDs stay empty text until assigned elsewhere.
     */
    public static String startappAppId = "";
    public static String wortiseAppId = "";
    public static String unityGameId = "";

    /**
     * Every ad kind starts enabled.
     */
    public static Boolean isBannerAd = true;
    public static Boolean isInterAd = true;
    public static Boolean isNativeAd = true;
    public static Boolean isOpenAd = true;
    public static Boolean isRewardAd = true;

    /**
     * The six recognized ad type values; some have spaces and mixed case, so a match needs the
     * exact text.
     */
    public static final String AD_TYPE_ADMOB = "Admob";
    public static final String AD_TYPE_STARTAPP = "StartApp";
    public static final String AD_TYPE_WORTISE = "Wortise";
    public static final String AD_TYPE_UNITY = "Unity Ads";
    public static final String AD_TYPE_FACEBOOK = "Facebook";
    public static final String AD_TYPE_APPLOVIN = "AppLovins MAX";

    public static Boolean isSongDownload = false;
    public static Boolean isFromNoti = false;
    public static Boolean isFromPush = false;
    public static Boolean isSubscriptionEnabled = false;
    /**
     * isNewAdded is the only flag in this group that starts true.
     */
    public static Boolean isNewAdded = true;

    /**
     * The limit is stored as the text "30", so parse it before any arithmetic.
     */
    public static String recentLimit = "30";

    /**
     * packageName has no default and is null until assigned.
     */
    public static String packageName;

    /**
     * pushID starts as "0" while the name and type start empty.
     */
    public static String pushID = "0";
    public static String pushName = "";
    public static String pushType = "";

    public static String urlYoutube = "";
    public static String urlFacebook = "";
    public static String urlInstagram = "";
    public static String urlTwitter = "";

    /**
     * The four request codes start distinct, 1 to 4, but are not final, so they stay
     * distinguishable only while no assignment makes two equal.
     */
    public static int REQ_AUDIO_DOWNLOAD = 1;
    public static int REQ_AUDIO_DOWNLOAD_PAGE = 2;
    public static int REQ_AUDIO_SHARE = 3;
    public static int REQ_AUDIO_OTHERS = 4;

    /**
     * Both are plain mutable ints, 5500 and 25000, with no unit fixed here.
     */
    public static int splashLoadingTime = 5500;
    public static int rotateSpeed = 25000;

    // Ads //
    public static String publisherAdID = "YOUR_ADMOB_PUBLISHER_ID";

    /**
     * adCount starts at 1 and both show values at 2, and all three can be changed at runtime.
     */
    public static int adCount=1;
    public static int interstitialAdShow=2;
    public static int nativeAdShow=2;

    /**
     * The ad unit IDs start empty except nativeAdID, so a null check cannot tell an unset ID from
     * a set one; test for empty text instead.
     */
    public static String bannerAdID="";
    public static String interstitialAdID="";
    public static String nativeAdID="YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String openAdId="";
    public static String rewardAdsID="";

    /**
     * search_item starts as empty text, not null.
     */
    public static String search_item = "";

    /**
     * These lists are created once at class load and shared by every reader; ArrayList is not
     * synchronized, so changing one on a background thread while another thread iterates it can
     * throw ConcurrentModificationException.
     */
    public static ArrayList<ItemSong> arrayListOfflineSongs = new ArrayList<>();
    public static ArrayList<ItemAlbums> arrayListOfflineAlbums = new ArrayList<>();
    public static ArrayList<ItemArtist> arrayListOfflineArtist = new ArrayList<>();
    public static ArrayList<ItemPage> arrayListPages = new ArrayList<>();
    public static ArrayList<ItemSubscriptionPlan> arrayListSubscription = new ArrayList<>();
}
