/*
 * Starts MainActivity twice against the stub server. The first start must save a user id and the
 * server's settings. The second must keep that id and count one more open.
 */
package com.calvivan.dj;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.calvivan.dj.util.Util;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Retrofit answers on OkHttp's threads: wait for what the start stores. */
    private static void await(BooleanSupplier stored) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about ten seconds), then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !stored.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(stored.getAsBoolean());
    }

    @Test
    public void startSavesUserIdAndServerSettings() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The key comes only from the server's settings, so seeing it means both the id and
        // settings calls have finished.
        await(() -> "stub-youtube-key".equals(Util.getYoutubeApiKey(context)));
        String userId = Util.getUserId(context);
        assertFalse(userId.isEmpty());
        // Util.saveSetting counts an open, so one settings save gives 1.
        assertEquals(1, Util.getAppOpenCount(context));
        assertEquals(4, context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE)
                .getInt(Util.LOCAL_AD_IMG_FREQUENCY, 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        // With an id now stored, this start goes straight to loadSettings; the second save raises
        // the count to 2.
        await(() -> Util.getAppOpenCount(context) == 2);
        assertEquals(userId, Util.getUserId(context));
    }
}
