/*
 * Retrofit endpoints for private messages, each returning an Observable<Object> that issues its
 * request once subscribed. The touid, id, otherid and oldestid values are longs, written as
 * decimal text into the query string or form body.
 */
package com.caldetec.mobile.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApiService {

    /**
     * 顾问列表.
     */
    @GET("/m-pm/teachers")
    Observable<Object> getTeachers();

    /**
     * 最新消息列表.
     */
    @GET("/m-pm/customers")
    Observable<Object> getCustomers(@Query("page") int page);

    @GET("/m-pm/detail")
    Observable<Object> getMessageDetail(@Query("touid") long touid,@Query("id") long id);

    @FormUrlEncoded
    @POST("/m-pm/send")
    Observable<Object> sendMessage(@Field("touid") long touid,@Field("msg") String msg);

    @GET("/m-pm/history")
    Observable<Object> getMessageHistory(@Query("otherid") long otherid, @Query("oldestid") long oldestid);

}
