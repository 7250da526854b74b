/*
 * Static helpers built around one private SharedPreferences file, named by SHARED_PREFS. It holds
 * the user id, app-open count, rating flag, API key, exit and local ad settings and share
 * counters. saveSetting copies a server Setting into that file, and the shouldShow methods later
 * read those values together with the open count to decide whether ads, the rate dialog or the
 * local ad dialog appear. The class also loads fonts, copies text and opens the share sheet.
 * Writes use apply, so later reads in the same process see them at once, while the disk write
 * happens asynchronously.
 */
package com.calvivan.dj.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import com.calvivan.dj.R;
import com.calvivan.dj.model.Setting;

public class Util {

    /**
     * Every getter and setter in this class reads or writes under these keys; renaming one leaves
     * values already stored under the old key unreachable.
     */
    public static final String USER_ID = "userid";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    /**
     * Font file names passed to getTypeface, which looks them up under assets/fonts.
     */
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    // Sharing count
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    /**
     * Together with VIDEO_SHARE_COUNT, ads are suppressed only when both counters are stored as
     * zero; see shouldShowAds.
     */
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    /**
     * Stored as an int by saveSetting; zero or an absent value disables the local ad dialog.
     */
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";


    /**
     * For example, MUKTAVANI_BOLD loads fonts/MuktaVaani-Bold.ttf; a new Typeface is created on
     * every call, with no caching.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        String path = "fonts/" + fontName;
        return Typeface.createFromAsset(context.getAssets(), path);
    }


    public static void saveUserId(Context context, String user_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, user_id);
        editor.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when no id has been saved; since putting null removes the key, a
        // stored value is never null.
        return sharedPreferences.getString(USER_ID, "");
    }

    /**
     * Reads the stored count, taking 0 when absent, and writes it back plus one, so the first call
     * stores 1; saveSetting also increments this same key.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int opencount = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, ++opencount);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }

    /**
     * Defaults to 1 when nothing is stored, the same value the first updateAppOpenCount call would
     * write.
     */
    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the apiKey string resource until saveYoutubeApiKey or saveSetting has
        // stored a key.
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    public static void copyText(Context context, String text) {
        // A null text does nothing, while an empty string is still copied and the toast still
        // shows.
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context, String title, String link) {
        // Only the link becomes the shared text and the title goes in as the subject; a null link
        // launches nothing, but a null title is still passed through.
        if (link != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * Local ad links fall back to the same default resources as the exit image, so until
     * saveSetting runs both read the same image and click target.
     */
    public static String getLocalAdImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to "app" when no type has been saved.
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }


    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int shareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int shareFbCount = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);
        // With the defaults of 10 and 1, a user with nothing stored counts as having shares; the
        // result is false only if both counters are stored as 0.
        boolean hasShareCount = !(shareCount == 0 && shareFbCount == 0);

        boolean adsVisibility = sharedPreferences.getBoolean(ADS_VISIBILITY, true);
        // All three conditions must hold: the server flag saved by saveSetting, the share
        // counters, and the ADS_VISIBILITY string resource being exactly "YES".
        return adsVisibility && hasShareCount && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }


    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean rated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        if (rated) {
            return false;
        } else {
            int openCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // Shows on every third open: counts 3, 6 and 9 give true, and the default of 1 gives
            // false.
            return openCount % 3 == 0;
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int displayCount = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // This guard is needed because openCount % 0 would throw ArithmeticException; a frequency
        // of 0 means never show.
        if(displayCount == 0){
            return false;
        }
        int openCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
        // For example, with frequency 4 the dialog appears at open counts 4, 8 and 12, and never
        // at 1, 2, 3 or 5.
        return openCount % displayCount == 0;
    }


    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());

        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // The server sends visibility as a number; any positive value such as 1 stores true, while
        // 0 or a negative value stores false.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Saving settings also counts as an app open: a stored count of 5 becomes 6, in the same
        // apply as the setting values.
        int openCount = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        editor.putInt(APP_OPEN_COUNT, openCount + 1);
        editor.apply();
    }
}
