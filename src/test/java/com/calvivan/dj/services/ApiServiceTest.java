/*
 * Runs the ApiService calls synchronously against the stub server and checks results as
 * comma-joined ids, so order and paging are checked in one comparison. Tests that depend on
 * per-user state (favourites, history, seen ads) first create a fresh user, so they do not see
 * each other's changes. All tests share the static client from ApiClient.
 */
package com.calvivan.dj.services;

import static org.junit.Assert.*;

import android.app.Application;

import com.calvivan.dj.model.Ad;
import com.calvivan.dj.model.Category;
import com.calvivan.dj.model.Favourite;
import com.calvivan.dj.model.Video;
import com.calvivan.dj.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** Runs each call through ApiClient against stubs/server.py, which the build starts. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Package name sent with the favourite, history, suggestion and ad calls.
     */
    private static final String PACKAGE = "com.calvivan.dj";

    private final Application context = RuntimeEnvironment.getApplication();
    private final ApiService api = ApiClient.getApiService(context);

    /**
     * execute blocks on the test thread; for a non-2xx reply Retrofit's body() is null, so such a
     * failure surfaces later as a null pointer.
     */
    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    /**
     * For example, videos 11 and 12 become "11,12".
     */
    private static String ids(List<Video> videos) {
        return videos.stream().map(Video::getId).collect(Collectors.joining(","));
    }

    private String newUser() throws IOException {
        // A null device id still yields a new user on the stub server.
        return body(api.getUserId(null));
    }

    @Test
    public void feedsComeInTheirOrdersAndPages() throws IOException {
        String user = newUser();
        // Offset 0 returns the first ten of twelve videos, and offset 10 the remaining two.
        assertEquals("1,2,3,4,5,6,7,8,9,10", ids(body(api.getHomeVideos(user, 0, null))));
        assertEquals("11,12", ids(body(api.getHomeVideos(user, 10, null))));
        // "DANCE" here and "dance" below select the same four videos, each in its own feed's
        // order.
        assertEquals("1,3,8,11", ids(body(api.getHomeVideos(user, 0, "DANCE"))));
        // Latest is newest first: descending ids from 12, cut at ten.
        assertEquals("12,11,10,9,8,7,6,5,4,3", ids(body(api.getLatestVideos(0, null))));
        assertEquals("5,8,2,11,3,9,4,7,1,12", ids(body(api.getTrendingVideos(0, null))));
        assertEquals("8,11,3,1", ids(body(api.getTrendingVideos(0, "dance"))));
        assertEquals("1,3,5,8,11", ids(body(api.getHDVideos(0))));
        assertEquals("2,5,9,12", ids(body(api.getNotificationVideos(user, 0, null))));
        assertEquals("12", body(api.getNotificationVideo(user)).getId());
    }

    @Test
    public void categoriesListTheirVideos() throws IOException {
        List<Category> categories = body(api.getCategories());
        assertEquals("Films", categories.get(1).getName());
        assertEquals(4, body(api.getCategories2()).get(0).getId());
        // The second category is "Films", and its id selects videos 6, 8, 10 and 12.
        assertEquals("6,8,10,12", ids(body(api.getHomeVideosByCategoryId(0, categories.get(1).getId(), null))));
        assertEquals("1,2,7", ids(body(api.getHomeVideosBySubCategoryId(0, 4, null))));
    }

    @Test
    public void searchFindsTitlesByKeyword() throws IOException {
        String user = newUser();
        assertEquals("2,4,7,10", ids(body(api.getSearchVideos(user, "song", 0))));
        assertTrue(body(api.getSearchVideos(user, "nothing like it", 0)).isEmpty());
    }

    @Test
    public void favouritesAreKeptByUser() throws IOException {
        String user = newUser();
        // These calls return a raw body, which is closed to release the response.
        body(api.addFavouriteVideo(user, PACKAGE, "3")).close();
        body(api.addFavouriteVideo(user, PACKAGE, "5")).close();
        body(api.removeFavouriteVideo(user, PACKAGE, "3")).close();
        assertEquals("5", ids(body(api.getFavouriteVideos(user, PACKAGE))));
        // An unknown video gives 404; code() is read because body() would be null here.
        assertEquals(404, api.addFavouriteVideo(user, PACKAGE, "999").execute().code());

        // setFavouriteVideo toggles: the first call reports 1, and the second (below) reports 0.
        assertEquals(1, body(api.setFavouriteVideo(user, "7")).getFavourite());
        Favourite suggested = body(api.getSuggestedVideos(user, "7", 1, PACKAGE));
        assertEquals(1, suggested.getFavourite());
        assertEquals("1,2,3,4,11", ids(suggested.getVideos()));
        assertEquals(0, body(api.setFavouriteVideo(user, "7")).getFavourite());
        assertEquals(0, body(api.getSuggestedVideos(user, "7", 1, PACKAGE)).getFavourite());
    }

    @Test
    public void historyKeepsLatestFirstOnceEach() throws IOException {
        String user = newUser();
        body(api.insertUserVideo(user, "2", "1"));
        body(api.insertUserVideo(user, "5", "3"));
        // Watching video 2 again moves it to the front without a duplicate, so history reads
        // "2,5".
        body(api.insertUserVideo(user, "2", "1"));
        assertEquals("2,5", ids(body(api.getHistoryVideos(user, 0, PACKAGE))));
        body(api.removeHistory(user, "2", PACKAGE)).close();
        assertEquals("5", ids(body(api.getHistoryVideos(user, 0, PACKAGE))));
    }

    @Test
    public void reviewsErrorsAboutAndAdFree() throws IOException {
        String user = newUser();
        assertEquals("success", body(api.saveReview(user, "Good songs")));
        // The apostrophe and ampersand check that the text is encoded and comes back accepted.
        assertEquals("success", body(api.updateVideoError("won't play & stops", "4", user)));
        assertFalse(body(api.aboutUs()).isEmpty());

        // Ads show at first; after the ad-free update, fresh settings turn them off.
        Util.saveSetting(context, body(api.getSettings(user, 1)));
        assertTrue(Util.shouldShowAds(context));
        body(api.updateOnServerThatUserMadeAdFree(user));
        Util.saveSetting(context, body(api.getSettings(user, 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void seenAdsGiveTheNext() throws IOException {
        String user = newUser();
        Ad ad = body(api.getAds(user, PACKAGE));
        assertEquals("1", ad.getId());
        // Marking ad 1 as seen makes getAds return ad 2 next.
        body(api.updateAdsSeen(user, PACKAGE, ad.getId())).close();
        assertEquals("2", body(api.getAds(user, PACKAGE)).getId());
        // Read with string() because this call's body comes back as raw text.
        assertEquals("success", body(api.updateBackAdsSeen(user, PACKAGE, "2")).string());
    }
}
