/*
 * Fetches another user's profile with a blocking HTTP GET to getUserInfo.action on the
 * HttpActions.EDU_MESSAGER base, sending personid and platformCode as query parameters through one
 * client shared by every call.
 */
package net.cylalix.app.eyu.recast.module.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import net.cylalix.app.eyu.utils.HttpActions;

/**
 * Synchronous requests, for callers already off the main thread.
 */
public class OkhttpRequest {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static ResponseBody getOtherUserInfoById(String personId, String loginPlatformCode) throws IOException {
        HttpUrl url = HttpUrl.get(HttpActions.EDU_MESSAGER + "usermanage/getUserInfo.action").newBuilder()
                .addQueryParameter("personid", personId)
                .addQueryParameter("platformCode", loginPlatformCode)
                .build();
        // execute blocks the calling thread until the server answers and throws IOException when
        // the network fails; an HTTP error status does not throw.
        return CLIENT.newCall(new Request.Builder().url(url).build()).execute().body();
    }
}
