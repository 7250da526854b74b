/*
 * Declares the Retrofit HTTP interface for the video backend. Each method becomes a GET request
 * relative to the Retrofit base URL. Its arguments are URL-encoded as query parameters, and the
 * response body is converted into the declared model, list, String or raw ResponseBody. Most
 * endpoints carry a fixed dbname parameter built from the shared constant, while the three ad
 * endpoints send uid and package instead. Nothing is sent until a returned Call is executed or
 * enqueued, and each Call can be run only once.
 */
package com.calvivan.dj.services;

import com.calvivan.dj.model.Ad;
import com.calvivan.dj.model.Category;
import com.calvivan.dj.model.Favourite;
import com.calvivan.dj.model.Setting;
import com.calvivan.dj.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * can be concatenated into the annotation paths below; changing it changes the dbname for
     * every endpoint that uses it.
     */
    String name = "devaguru_odiaDJ";

    @GET("getUserId.php?dbname=" + ApiService.name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    /**
     * The app-open count travels with the user id on each settings request; the returned Setting
     * carries the fields that Util.saveSetting copies into local preferences.
     */
    @GET("getSettings.php?dbname=" + ApiService.name)
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int appOpenCount);

    @GET("getNotificationVideo.php?dbname=" + ApiService.name)
    Call<Video> getNotificationVideo(@Query("userid") String userId);

    /**
     * The int offset is always sent, even when zero, because a primitive cannot be null; the
     * filter string is dropped from the URL when null.
     */
    @GET("getNotificationVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getCategories.php?dbname=" + ApiService.name)
    Call<ArrayList<Category>> getCategories();

    @GET("getHomeVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("filter") String filter);

    @GET("getHDVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getSearchVideos.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId, @Query("keyword") String keyword, @Query("offset") int offset);

    /**
     * Favourite and history calls send a package parameter alongside the user id, so the same user
     * id is queried together with whatever package value the caller passes.
     */
    @GET("getFavouriteVideos2.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String packageId);

    @GET("addFavouriteVideo.php?dbname=" + ApiService.name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId, @Query("package") String packageId, @Query("videoid") String videoId);

    @GET("removeFavouriteVideo.php?dbname=" + ApiService.name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId, @Query("package") String packageId, @Query("videoid") String videoId);

    @GET("getHistoryVideos2.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("package") String packageId);

    /**
     * Argument order here is user id, video id, then package, unlike the favourite calls, which
     * take package before video id; the query names fix the URL, but callers must still pass
     * arguments in this order.
     */
    @GET("removeHistoryVideo.php?dbname=" + ApiService.name)
    Call<ResponseBody> removeHistory(@Query("userid") String userId, @Query("videoid") String videoid, @Query("package") String packageId);

    @GET("insertUserVideo.php?dbname=" + ApiService.name)
    Call<String> insertUserVideo(@Query("userid") String userId, @Query("videoid") String videoId, @Query("catid") String categoryId);

    /**
     * The category id is an int here, while insertUserVideo takes it as a String; both end up as
     * text in the query string.
     */
    @GET("getSuggestedVideos2.php?dbname=" + ApiService.name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId, @Query("videoid") String videoId, @Query("categoryid") int categoryId, @Query("package") String packageId);

    @GET("setFavouriteVideo.php?dbname=" + ApiService.name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId, @Query("videoid") String videoId);

    @GET("saveReview.php?dbname=" + ApiService.name)
    Call<String> saveReview(@Query("userid") String userId, @Query("review") String review);

    @GET("aboutus.php?dbname=" + ApiService.name)
    Call<String> aboutUs();

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + ApiService.name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    @GET("getCategories2.php?dbname=" + ApiService.name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + ApiService.name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subCategoryId, @Query("filter") String filter);


    /**
     * These three ad calls carry no dbname and name the user parameter uid rather than userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userId, @Query("package") String packageId);

    /**
     * A raw ResponseBody holds the underlying connection until it is read or closed, so whoever
     * handles the response must close it.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userId, @Query("package") String packageId, @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userId, @Query("package") String packageId, @Query("adid") String adId);

    /**
     * Reason comes first in the argument list, ahead of the video and user ids.
     */
    @GET("updateVideoError.php?dbname=" + ApiService.name)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoId, @Query("userid") String userId);
}
