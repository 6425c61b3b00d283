/*
 * Declares three server calls, each returning the raw, unparsed response body. Two are
 * form-encoded POSTs to fixed relative paths, resolved against the base URL set in ApiFactory. The
 * third is a GET to a caller-supplied URL that carries a "type" header.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @FormUrlEncoded
    @POST("apis/tv/jp/v1/app.php")
    Call<ResponseBody> getTypes(@Field("authkey") String authKey, @Field("get_types") String types);

    @FormUrlEncoded
    @POST("apis/tv/jp/v1/tv.php")
    Call<ResponseBody> getTvChannel(@Field("accesskey") String accessKey, @Field("id") String id);

    @GET
    Call<ResponseBody> fetchUrl(
            @Url String url,
            @Header("type") String type
    );
}
