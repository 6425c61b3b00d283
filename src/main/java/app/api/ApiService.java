package app.api;

import k.d_2;
import k.h0.c_2;
import k.h0.e_2;
import k.h0.f_2;
import k.h0.i_2;
import k.h0.o;
import k.h0.y;

import okhttp3.ResponseBody;

/**
 * Endpoint paths here are relative to the base address set in ApiFactory.
 */
public interface ApiService {

    @e_2
    @o("apis/tv/jp/v1/app.php")
    d_2<ResponseBody> getTypes(@c_2("authkey") String authKey, @c_2("get_types") String types);

    @e_2
    @o("apis/tv/jp/v1/tv.php")
    d_2<ResponseBody> getTvChannel(@c_2("accesskey") String accessKey, @c_2("id") String id);

    @f_2
    d_2<ResponseBody> fetchUrl(
            @y String url,
            @i_2("type") String type
    );
}
