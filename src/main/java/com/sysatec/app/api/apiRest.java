/*
 * Declares the HTTP endpoints as a Retrofit interface, where each method returns a Call that the
 * caller runs with execute or enqueue. Paths are relative and are resolved against the base URL of
 * the Retrofit instance that builds the interface. @Path values are URL-encoded into segments,
 * @Field values go in a form body under @FormUrlEncoded, and @Part values go in a multipart body.
 * Every path ends with the same two constant segments after its parameters. List responses and
 * ApiResponse bodies are decoded by whatever converter that Retrofit instance has.
 */
package com.sysatec.app.api;

import com.sysatec.app.entity.ApiResponse;
import com.sysatec.app.entity.Category;
import com.sysatec.app.entity.Color;
import com.sysatec.app.entity.Comment;
import com.sysatec.app.entity.Section;
import com.sysatec.app.entity.Slide;
import com.sysatec.app.entity.User;
import com.sysatec.app.entity.Wallpaper;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface apiRest {
    /**
     * Page and sort order are both path segments; order is free text and is passed as given.
     */
    @GET("wallpaper/all/{order}/{page}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperAll(@Path("order") String order, @Path("page") Integer page);

    /**
     * Has the same shape as wallpaperByUser and differs only in its path prefix.
     */
    @GET("wallpaper/me/{page}/{user}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperByMe(@Path("page") Integer page, @Path("user") Integer user);

    @GET("wallpaper/user/{page}/{user}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperByUser(@Path("page") Integer page, @Path("user") Integer user);

    @GET("comment/list/{id}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Comment>> getComments(@Path("id") Integer id);

    @FormUrlEncoded
    @POST("comment/add/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> addComment(@Field("user") String user, @Field("id") Integer id, @Field("comment") String comment);

    /**
     * The color is sent as a numeric id, not as a color string.
     */
    @GET("wallpaper/color/{page}/{color}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperByColor(@Path("page") Integer page, @Path("color") Integer color);

    @GET("wallpaper/category/{page}/{category}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperByCategory(@Path("page") Integer page, @Path("category") Integer category);

    @FormUrlEncoded
    @POST("user/token/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> editToken(@Field("user") Integer user, @Field("key") String key, @Field("token_f") String token_f);

    @GET("user/get/{user}/{me}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> getUser(@Path("user") Integer user, @Path("me") Integer me);

    @GET("rate/get/{user}/{wallpaper}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> getRate(@Path("user") String user, @Path("wallpaper") Integer wallpaper);

    /**
     * The float is turned into text for the path, so 4.5f becomes the segment "4.5".
     */
    @GET("rate/add/{user}/{wallpaper}/{value}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> addRate(@Path("user") String user, @Path("wallpaper") Integer wallpaper, @Path("value") float value);

    /**
     * The query is percent-encoded into one segment, so a space becomes %20 and a slash is encoded
     * as well rather than splitting the path.
     */
    @GET("wallpaper/query/{page}/{query}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Wallpaper>> wallpaperBysearch(@Path("page") Integer page, @Path("query") String query);

    @GET("user/check/{id}/{key}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> checkUser(@Path("id") String id, @Path("key") String key);

    @GET("category/list/{id}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Category>> categoryList(@Path("id") Integer id);

    @GET("Color/by/{id}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Color>> ColorsBy(@Path("id") Integer id);

    @GET("section/list/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Section>> SectionList();

    @GET("category/all/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Category>> categoryAll();

    @GET("category/by/{id}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Category>> CategoriesBy(@Path("id") Integer id);

    @GET("color/list/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Color>> ColorList();

    @Multipart
    @POST("wallpaper/upload/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> uploadWallpaper(@Part MultipartBody.Part photo, @Part("id") String id, @Part("key") String key, @Part("title") String title, @Part("colors") String colors, @Part("categories") String categories);

    @GET("user/follow/{user}/{follower}/{key}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> follow(@Path("user") Integer user, @Path("follower") Integer follower, @Path("key") String key);

    /**
     * All five values, including the password, are sent as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("user/register/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> register(@Field("name") String name, @Field("username") String username, @Field("password") String password, @Field("type") String type, @Field("image") String image);

    @GET("user/followers/{user}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<User>> getFollowers(@Path("user") Integer user);

    @GET("user/followings/{user}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<User>> getFollowing(@Path("user") Integer user);

    /**
     * The device token is placed in the URL path.
     */
    @GET("device/{tkn}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> addDevice(@Path("tkn") String token_f);

    @GET("wallpaper/add/set/{id}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> setWallpaper(@Path("id") String id);

    /**
     * Expects the response body to be a bare integer, not an ApiResponse.
     */
    @FormUrlEncoded
    @POST("wallpaper/add/download/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<Integer> addDownload(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("report/add/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> addReport(@Field("wallpaper") Integer wallpaper, @Field("message") String message);

    @FormUrlEncoded
    @POST("support/add/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> addSupport(@Field("email") String email, @Field("name") String name, @Field("message") String message);

    @GET("slide/all/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<List<Slide>> slideAll();

    /**
     * The code is sent as a path segment, and the result comes back as an ApiResponse.
     */
    @GET("version/check/{code}/API_TOKEN_PLACEHOLDER/PURCHASE_CODE_PLACEHOLDER/")
    Call<ApiResponse> check(@Path("code") Integer code);
}
