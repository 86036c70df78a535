package net.wellavik.data_legacy.legacycode.api;

import net.wellavik.empresas.commons.legacycode.api.models.Menu;
import net.wellavik.empresas.commons.legacycode.api.models.Result;
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Endpoints of the "1.2/" API. Every call is asynchronous: the answer or the error arrives through
 * the callback.
 */
public interface DataService {

    @FormUrlEncoded
    @POST("/devices/register")
    void register(@Field("token") String token, @Field("appVersion") String appVersion, @Field("androidId") String androidId, Callback<Result<Object>> cb);

    @FormUrlEncoded
    @POST("/devices/heartbeat")
    void heartbeat(@Field("token") String token, @Field("appVersion") String appVersion, Callback<Object> cb);

    /**
     * empId is an int here but a String in sendReview. Either way it reaches the body as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/devices/bind")
    void bind(@Field("empId") int empId, @Field("deviceToken") String deviceToken, Callback<Result<Object>> cb);

    @FormUrlEncoded
    @POST("/devices/unbind")
    void unbind(@Field("deviceToken") String deviceToken, Callback<Result<Object>> cb);

    /**
     * Multipart: the file goes as its own part with its mime type, and uploadUrl and id go as
     * separate parts.
     */
    @Multipart
    @POST("/uploads")
    void appUploader(@Part("file") TypedFile file, @Part("uploadUrl") String uploadUrl, @Part("id") String id, Callback<UploadResponse> cb);

    @FormUrlEncoded
    @POST("/reviews")
    void sendReview(@Field("reviewId") String reviewId, @Field("text") String text, @Field("empId") String empId, @Field("appVersion") String appVersion, @Field("osVersion") String osVersion, @Field("device") String device, @Field("token") String token, Callback<Result> cb);

    /**
     * A GET, so empId goes in the query string, not a body.
     */
    @GET("/menu")
    void getMenu(@Query("empId") int empId, Callback<Menu> cb);
}
