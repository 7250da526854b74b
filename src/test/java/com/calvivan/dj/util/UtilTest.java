/*
 * Checks Util's preference-backed helpers under Robolectric, which gives each test a fresh
 * application, so every test starts with empty preferences. The tests cover the user id, open
 * counting and the dialogs it drives, the defaults when no setting is stored, ad visibility, the
 * clipboard, the share chooser and asset typefaces.
 */
package com.calvivan.dj.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.calvivan.dj.R;
import com.calvivan.dj.model.Setting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Gson's fromJson(String) is lenient, so unquoted keys and single quotes parse, and absent
     * fields stay 0 or null.
     */
    private static Setting setting(String json) {
        return new Gson().fromJson(json, Setting.class);
    }

    /**
     * Writes raw ints straight into the preferences; commit is synchronous, so the next read sees
     * the value.
     */
    private void putInt(String key, int value) {
        context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Each call counts one app open.
     */
    private void openTimes(int times) {
        for (int i = 0; i < times; i++) {
            Util.updateAppOpenCount(context);
        }
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "42");
        assertEquals("42", Util.getUserId(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        // The count reads 1 before any open and still 1 after the first, so counting starts at 1.
        // The dialog shows when the count is a multiple of three: 1 false, 3 true, 4 false, 6
        // true.
        assertEquals(1, Util.getAppOpenCount(context));
        openTimes(1);
        assertEquals(1, Util.getAppOpenCount(context));
        assertFalse(Util.shouldShowRateDialog(context));
        openTimes(2);
        assertTrue(Util.shouldShowRateDialog(context));
        openTimes(1);
        assertFalse(Util.shouldShowRateDialog(context));
        openTimes(2);
        assertEquals(6, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowRateDialog(context));
        // Once the app is rated, the dialog stays off whatever the count.
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void youtubeKeyFallsBackToBundledOne() {
        // Until a key is saved, the bundled R.string.apiKey is returned.
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "server-key");
        assertEquals("server-key", Util.getYoutubeApiKey(context));
    }

    @Test
    public void copyTextFillsClipboardAndToasts() {
        // Null text copies nothing and shows no toast.
        Util.copyText(context, null);
        assertEquals(0, ShadowToast.shownToastCount());
        Util.copyText(context, "hello");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsChooserWithLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null link starts no activity.
        Util.shareIntent(activity, "Title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "Title", "http://video/1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://video/1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void adLinksDefaultAndLocalAdFrequency() {
        // With nothing saved, the exit links and local ad links fall back to the same two default
        // strings, and the type to "app".
        String image = context.getString(R.string.exit_ad_image_default_link);
        String click = context.getString(R.string.exit_ad_image_click_default_link);
        assertEquals(image, Util.getExitImageLink(context));
        assertEquals(click, Util.getExitImageClickLink(context));
        assertEquals(image, Util.getLocalAdImageLink(context));
        assertEquals(click, Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));

        // With a frequency of 0 the dialog never shows. With 4, saveSetting counts open 1, and
        // three more opens reach 4 (true), 5 (false) and then 8 (true).
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting("{local_ad_frequency:4}"));
        openTimes(3);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        openTimes(1);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        openTimes(3);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void adsShowUnlessTurnedOffOrNothingShared() {
        // Ads show by default, and hide only when both share counts are stored as 0. Raising
        // either count brings them back, while ads_visibility 0 hides them regardless.
        assertTrue(Util.shouldShowAds(context));
        putInt(Util.VIDEO_SHARE_COUNT, 0);
        assertTrue(Util.shouldShowAds(context));
        putInt(Util.VIDEO_FB_SHARE_COUNT, 0);
        assertFalse(Util.shouldShowAds(context));
        putInt(Util.VIDEO_SHARE_COUNT, 2);
        assertTrue(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{ads_visibility:0}"));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void saveSettingStoresEveryFieldAndCountsAnOpen() {
        // Every string field round-trips through storage, and ads_visibility 1 keeps ads on.
        Util.saveSetting(context, setting("{exit_image_link:'e', exit_image_click_link:'ec', youtube_api_key:'k',"
                + " local_ad_click_link:'lc', local_ad_img_type:'web', local_ad_img_link:'l',"
                + " ads_visibility:1}"));
        assertEquals("e", Util.getExitImageLink(context));
        assertEquals("ec", Util.getExitImageClickLink(context));
        assertEquals("k", Util.getYoutubeApiKey(context));
        assertEquals("lc", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        assertEquals("l", Util.getLocalAdImageLink(context));
        assertTrue(Util.shouldShowAds(context));
        assertEquals(1, Util.getAppOpenCount(context));
        // Each saveSetting counts an open (1, then 2), and -1 turns ads off.
        Util.saveSetting(context, setting("{ads_visibility:-1}"));
        assertEquals(2, Util.getAppOpenCount(context));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void typefacesLoadFromAssets() {
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        // A font file absent from assets is expected to throw a RuntimeException rather than
        // return null.
        assertThrows(RuntimeException.class, () -> Util.getTypeface(context, "Missing.ttf"));
    }
}
