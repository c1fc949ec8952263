package net.cylalix.app.eyu.recast.module.api;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;
import net.cylalix.app.eyu.ui.register.model.ApplyListResponse;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * The backend's Retrofit services, each on the base address its caller names.
 */
public class HttpApi {

    private static HttpApi instance;

    public static synchronized HttpApi Instanse() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    public <S> S create(String baseUrl, Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(OkhttpRequest.CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public RegisterService2 getRegisterService2(String baseUrl) {
        return create(baseUrl, RegisterService2.class);
    }

    public TimService getTimService(String baseUrl) {
        return create(baseUrl, TimService.class);
    }

    public CmsGatewayService getCmsGatewayService() {
        return create(HttpActions.NETDISK_CMS_GATEWAY, CmsGatewayService.class);
    }

    /** The user's own aamif service. */
    public ChooseApi getChooseApi(JyUser user) {
        return create(user.getAamifUrl(), ChooseApi.class);
    }

    public interface RegisterService2 {
        @GET
        Flowable<ApplyListResponse> queryLinked(@Url String path);

        /** Body: personid (the parent), account (the child's). */
        @POST("aamif/rest/link/bind")
        Flowable<BaseResponse> bindChild(@Body Map<String, Object> body);

        /** Body: personid (the parent), userId (the child), name. */
        @POST("aamif/rest/link/rename")
        Flowable<BaseResponse> renameChild(@Body Map<String, Object> body);
    }

    public interface TimService {
        /** Body: personids, the ids to look up; answers result and userinfolist. */
        @POST("aamif/rest/user/list")
        Flowable<ResponseBody> getUserInfoList(@Body Map<String, Object> body);

        /** path: aamif/rest/user/{personid}; answers result and userinfo. */
        @GET
        Flowable<ResponseBody> getUserInfoById(@Url String path);

        @GET("usermanage/getUserInfo.action")
        Flowable<ResponseBody> getOtherUserInfoById(@Query("personid") String personId, @Query("platformCode") String platformCode);

        /** On EDU_MESSAGER: whether personid turned off messages from targetid; answers result and data.disturb. */
        @GET("disturb/getDisturb.action")
        Flowable<ResponseBody> getDisturb(@Query("personid") String personId, @Query("targetid") String targetId);

        /** On EDU_MESSAGER: the user's groups and discussions; answers result and grouplist. */
        @GET("group/list.action")
        Flowable<ResponseBody> getGroupList(@Query("personid") String personId);

        /** On EDU_MESSAGER: answers result and data, null while the user has not seen the group's tip. */
        @GET("group/getTipState.action")
        Flowable<ResponseBody> getGroupTipState(@Query("groupid") String groupId, @Query("personid") String personId);
    }

    public interface ChooseApi {
        /** Body: groupId, type, start, end; a page of the class's students with their linked parents. */
        @POST("aamif/rest/link/students")
        Flowable<StudentLinkInfoResp> getStudentLinkInfo(@Body Map<String, Object> body);
    }

    public interface CmsGatewayService {
        @POST("cms-gateway/netdisk/create")
        Flowable<CreateNetdiskResult> createNetdisk(@Body CreateNetdiskBody body);

        /** By personId (recent=1: the newest of all theirs, else their netdisk) or chapterId and type; answers result and data. */
        @GET("cms-gateway/resource/list")
        Flowable<ResponseBody> getResourceList(@QueryMap Map<String, String> query);

        /** The textbooks and their chapters; answers result and data. */
        @GET("cms-gateway/textbook/list")
        Flowable<ResponseBody> getTextbookList();
    }
}
