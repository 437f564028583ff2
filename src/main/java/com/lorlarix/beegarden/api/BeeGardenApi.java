/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method's annotations set
 * the request method, the path relative to the base URL, and where each argument goes: the query
 * string, a form field, a header or a raw body. Each method returns an RxJava 1 Observable, and a
 * converter turns the response body into the declared type. Most methods carry an auth_token
 * string, so a caller normally needs one before using them; the login and registration calls and a
 * few catalogue calls go without it. The interface holds no state, so calls share nothing on the
 * client side and need no set order.
 */
package com.lorlarix.beegarden.api;

import com.google.gson.JsonObject;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.model.ConfigurationModel;
import com.lorlarix.beegarden.model.ConfigureMode;
import com.lorlarix.beegarden.model.DouYinModel;
import com.lorlarix.beegarden.model.ExclusiveNoticeModel;
import com.lorlarix.beegarden.model.FastBuyTimeModel;
import com.lorlarix.beegarden.model.GuessLikeModel;
import com.lorlarix.beegarden.model.HighCommisionModel;
import com.lorlarix.beegarden.model.HomeAdModel;
import com.lorlarix.beegarden.model.HomePageModel;
import com.lorlarix.beegarden.model.HotLabelsModel;
import com.lorlarix.beegarden.model.HotSearchModel;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.MissionModel;
import com.lorlarix.beegarden.model.NewHomeModel;
import com.lorlarix.beegarden.model.NewIncomeReportMode;
import com.lorlarix.beegarden.model.PointsLogMode;
import com.lorlarix.beegarden.model.SearchGoodsModel;
import com.lorlarix.beegarden.model.SearchGoodsModelV2;
import com.lorlarix.beegarden.model.ShareTempModel;
import com.lorlarix.beegarden.model.SoloSearchModel;
import com.lorlarix.beegarden.model.SuggestModel;
import com.lorlarix.beegarden.model.TBTranUrlModel;
import com.lorlarix.beegarden.model.TbCompareInfo;
import com.lorlarix.beegarden.model.TeamDataModel;
import com.lorlarix.beegarden.model.TeamMemberModel;
import com.lorlarix.beegarden.model.UpgradeEarnModel;
import com.lorlarix.beegarden.model.VersionModel;
import com.lorlarix.beegarden.model.WalletDetailMode;
import com.lorlarix.beegarden.model.WalletLogMode;
import com.lorlarix.beegarden.model.WithdrawActivityListMode;
import com.lorlarix.beegarden.model.WithdrawListMode;
import com.lorlarix.beegarden.model.collectModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.AdResponse;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponseV2;
import com.lorlarix.beegarden.model.rsp.BeeAddResponse;
import com.lorlarix.beegarden.model.rsp.BeeDetailResponse;
import com.lorlarix.beegarden.model.rsp.BeeGoodsResponse;
import com.lorlarix.beegarden.model.rsp.BeeMsgResponse;
import com.lorlarix.beegarden.model.rsp.BeeReplyResponse;
import com.lorlarix.beegarden.model.rsp.BeeResponse;
import com.lorlarix.beegarden.model.rsp.BrandResponse;
import com.lorlarix.beegarden.model.rsp.CategorysResponse;
import com.lorlarix.beegarden.model.rsp.CommonResponse;
import com.lorlarix.beegarden.model.rsp.FansResponse;
import com.lorlarix.beegarden.model.rsp.FollowStatusResponse;
import com.lorlarix.beegarden.model.rsp.GoodsDetailResponse;
import com.lorlarix.beegarden.model.rsp.HongbaoKlResponse;
import com.lorlarix.beegarden.model.rsp.InComeDetailResponse;
import com.lorlarix.beegarden.model.rsp.InComeResponse;
import com.lorlarix.beegarden.model.rsp.KoulingResponse;
import com.lorlarix.beegarden.model.rsp.LoginResponse;
import com.lorlarix.beegarden.model.rsp.MediaStatusResponse;
import com.lorlarix.beegarden.model.rsp.MsgResponse;
import com.lorlarix.beegarden.model.rsp.MyGroupResponse;
import com.lorlarix.beegarden.model.rsp.MyTeamResponse;
import com.lorlarix.beegarden.model.rsp.OrdersResponse;
import com.lorlarix.beegarden.model.rsp.RedPacketsResponse;
import com.lorlarix.beegarden.model.rsp.SchoolColumnResponse;
import com.lorlarix.beegarden.model.rsp.ShareHaibaoResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.model.rsp.SignInPageResponse;
import com.lorlarix.beegarden.model.rsp.SignInResponse;
import com.lorlarix.beegarden.model.rsp.StudyImgResponse;
import com.lorlarix.beegarden.model.rsp.SubTeamListResponse;
import com.lorlarix.beegarden.model.rsp.TeamMemberDetailResponse;
import com.lorlarix.beegarden.model.rsp.TeamNumberResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.model.rsp.UserCenterResponse;
import com.lorlarix.beegarden.model.rsp.VInComeResponse;
import com.lorlarix.beegarden.model.rsp.VideoResponse;
import com.lorlarix.beegarden.model.rsp.WithdrawHistoryResponse;
import com.lorlarix.beegarden.model.rsp.WithdrawResponse;
import com.lorlarix.beegarden.model.rsp.ZeroBuyGoodsHistoryResponse;
import com.lorlarix.beegarden.model.rsp.ZeroBuyGoodsResponse;
import com.lorlarix.beegarden.model.rsp.ZeroBuyOrderResponse;
import com.lorlarix.beegarden.model.rsp.checkResponse;
import com.lorlarix.beegarden.wxapi.model.WXOpenidModel;
import com.lorlarix.beegarden.wxapi.model.WXUserModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface BeeGardenApi {

    // Taobao API
    @GET("h5/mtop.taobao.detail.getdesc/6.0/")
    Observable<String> getTaobaoDescription(
            @Query("jsv") String jsv, @Query("appKey") String appKey, @Query("t") String t,
            @Query("api") String api, @Query("v") String v, @Query("type") String type,
            @Query("dataType") String dataType, @Query("timeout") String timeout, @Query("callback") String callback,
            @Query("data") String data, @Query("qq-pf-to") String qqPfTo);

    @GET
    Observable<VideoResponse> fetchVideo(@Url String url);

    @GET
    Observable<WXOpenidModel> fetchWxOpenId(@Url String url);

    @GET
    Observable<WXUserModel> fetchWxUserInfo(@Url String url);

    /**
     * The path has no leading slash, so it is appended to the base URL's own path. A null code or
     * q is left out of the query string instead of being sent as text.
     */
    @GET("sug")
    Observable<SuggestModel> getSuggestions(@Query("code") String code, @Query("q") String q);

    /**
     * The Java parameters md5 and type are sent under the field names device_value and
     * device_type. pn goes as a String, so passing null drops the page field from the form body.
     */
    @FormUrlEncoded
    @POST("api/item/guess/like/")
    Observable<GuessLikeModel> getGuessLike(@Field("auth_token") String authToken, @Field("pn") String pn,
                                            @Field("device_value") String md5, @Field("device_type") String type);

    /**
     * Both values are primitive ints, so page and brandcat are always present in the query string.
     * There is no overload that leaves either out.
     */
    @GET("api/get/brand/info/")
    Observable<BrandResponse> getBrandInfo(@Query("page") int pn, @Query("brandcat") int category);

    /**
     * This is a GET, so auth_token travels in the URL's query string, unlike the form-encoded POST
     * methods, which put it in the request body.
     */
    @GET("api/console/message/by/app")
    Observable<ExclusiveNoticeModel> getExclusiveNotice(@Query("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/limit/rise")
    Observable<VersionModel> getVersion(@Field("auth_token") String authToken);

    /**
     * Form fields are written in parameter order, so tid comes before auth_token in the body. The
     * server reads them by name, not by position.
     */
    @FormUrlEncoded
    @POST("api/topic/detail")
    Observable<BeeDetailResponse> getTopicDetail(@Field("tid") int tid, @Field("auth_token") String authToken);

    /**
     * The If-Modified-Since header is set per call from the argument. A null argument leaves the
     * header off the request. Any other value is sent verbatim, so the caller is responsible for
     * the HTTP date format. The payload arrives wrapped in BaseResponseV2.
     */
    @GET("api/appConfigure/appConfigurInfo")
    Observable<BaseResponseV2<ConfigurationModel>> getAppConfiguration(@Header("If-Modified-Since") String ifModifiedSince,
                                                                       @Query("name") String name);

    /**
     * Retrofit hands the full generic return type, CommonResponse<MissionModel>, to the converter.
     * That lets the inner MissionModel be parsed without casting.
     */
    @GET("api/task/detail")
    Observable<CommonResponse<MissionModel>> taskDetail(@Query("auth_token") String authToken, @Query("taskid") int taskId);

    @GET("api/task/tips")
    Observable<ShortResponse> getTaskTips(@Query("auth_token") String authToken);

    /**
     * Rows here use the nested JdTbGoodsModel.DataBean.RowsBean type, the same as getSaleType and
     * activityJump. Results from all three can therefore be handled as one Java type. hour_type is
     * an int and is always sent.
     */
    @GET("api/fastbuy/info")
    Observable<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>> getFastbuyInfo(@Query("auth_token") String authToken,
                                                                                  @Query("hour_type") int type);

    /**
     * Takes no parameters and no token, so every subscription asks for the same content again.
     */
    @GET("api/ftbuy/content")
    Observable<BaseListResponse<FastBuyTimeModel>> getFtBuyContent();

    /**
     * All three ints are always sent. A call that wants no particular category still has to pass
     * some cate_id value.
     */
    @GET("api/douhuo/list")
    Observable<DouYinModel> getDouYinList(@Query("page") int page, @Query("pagesize") int pageSize, @Query("cate_id") int cateId);

    /**
     * GET with an int sale_type and page. Like getFastbuyInfo, it returns the list wrapped in
     * BaseListResponse.
     */
    @GET("api/sale/type")
    Observable<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>> getSaleType(@Query("auth_token") String authToken,
                                                                               @Query("sale_type") int saleType, @Query("page") int page);

    @GET("api/task/report")
    Observable<ShortResponse> taskReport(@Query("auth_token") String authToken);

    @GET("api/get/hot/keys")
    Observable<HotSearchModel> getHotSearchInfo();

    @POST("api/configure/get")
    Observable<ConfigureMode> getConfigure();

    /**
     * advertMax and position are ints, so both are always in the form. Only auth_token can be left
     * out, by passing null.
     */
    @FormUrlEncoded
    @POST("api/common/v2/getAdverts")
    Observable<AdResponse> getAdvertInfo(@Field("auth_token") String authToken, @Field("advertMax") int advertMax,
                                         @Field("position") int position);

    /**
     * Shares the appSearch path with searchGoods below but sends a different field set, including
     * isPrecise, type, isDiscount and page size. It parses into
     * BaseResponseV2<SearchGoodsModelV2>. pageNo and pageSize are Strings, so null drops them from
     * the form.
     */
    @FormUrlEncoded
    @POST("api/goods/appSearch")
    Observable<BaseResponseV2<SearchGoodsModelV2>> search(@Field("auth_token") String authToken,
                                                          @Field("search") String key, @Field("shop") String shop,
                                                          @Field("isPrecise") int isPrecise, @Field("type") int type,
                                                          @Field("sortType") String sortType,
                                                          @Field("isDiscount") int isDiscount,
                                                          @Field("pageNo") String pn, @Field("pageSize") String ps
                                                       );

    /**
     * The same search as a page of SearchGoodsModel rows, sorted by a field name (sales, rate,
     * priceAfterCoupons; blank for the default ranking) in sortType's order.
     */
    @FormUrlEncoded
    @POST("api/goods/appSearch")
    Observable<SearchGoodsModel> searchGoods(@Field("auth_token") String authToken, @Field("search") String key,
                                             @Field("shop") String shop, @Field("sort") String sort,
                                             @Field("sortType") String sortType, @Field("pageNo") int pn);

    /**
     * An overload of the name search with only two String arguments, so the compiler picks it by
     * parameter count. It posts to a different path and sends the term under key, not search.
     */
    @FormUrlEncoded
    @POST("api/search/appSearchList")
    Observable<SoloSearchModel> search(@Field("auth_token") String authToken, @Field("key") String key);

    /**
     * max is a String, so null sends no limit field and leaves the count to the server.
     */
    @FormUrlEncoded
    @POST("api/item/getHotlabels")
    Observable<HotLabelsModel> getHotLabels(@Field("max") String max);

    /**
     * No auth_token is sent; the result depends only on module_type and source.
     */
    @FormUrlEncoded
    @POST("api/app/home/get/carousel/app")
    Observable<HomeAdModel> getHomeAds(@Field("module_type") int moduleType,
                                       @Field("source") String source);

    /**
     * Posts to the same path as getJdTbGoods but sends the int fields pn, ps and myrate, and it
     * reads the reply as HighCommisionModel rather than JdTbGoodsModel.
     */
    @FormUrlEncoded
    @POST("api/search/goods/")
    Observable<HighCommisionModel> searchHighCommision(@Field("auth_token") String authToken, @Field("pn") int pn,
                                                       @Field("ps") int ps, @Field("myrate") int myRate,
                                                       @Field("sort") String sort, @Field("sortType") String sortType);

    /**
     * Sent without an auth_token: phone and code travel together with the WX identity fields and
     * device details, and the reply is a LoginResponse. sex is an int, so it is always sent, while
     * null String fields are dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/user/v3/WXlogin")
    Observable<LoginResponse> wxlogin(@Field("phone") String phone, @Field("code") String code,
                                      @Field("areaCode") String areaCode,
                                      @Field("unionid") String unionid, @Field("openid") String openid,
                                      @Field("nickname") String nickname,
                                      @Field("avatar") String avatar,
                                      @Field("city") String city, @Field("province") String province,
                                      @Field("country") String country, @Field("sex") int sex,
                                      @Field("registrationId")String registrationId,
                                      @Field("up") String up,
                                      @Field("device") String device);

    /**
     * Takes the same field set as wxlogin except that uid replaces code, and it posts to the WXreg
     * path. The two calls share the LoginResponse type.
     */
    @FormUrlEncoded
    @POST("api/user/v3/WXreg")
    Observable<LoginResponse> wxreg(@Field("phone") String phone, @Field("uid") String uid,
                                    @Field("areaCode") String areaCode,
                                    @Field("unionid") String unionid, @Field("openid") String openid,
                                    @Field("nickname") String nickname,
                                    @Field("avatar") String avatar,
                                    @Field("city") String city, @Field("province") String province,
                                    @Field("country") String country, @Field("sex") int sex,
                                    @Field("registrationId")String registrationId,
                                    @Field("up") String up,
                                    @Field("device") String device);

    /**
     * Sends only the WX identity, push registration and device fields, with no phone number or
     * code.
     */
    @FormUrlEncoded
    @POST("api/user/v3/WXUserLogin")
    Observable<LoginResponse> wxUserLogin(@Field("unionid") String unionid, @Field("openid") String openid,
                                          @Field("nickname") String nickname,
                                          @Field("avatar") String avatar, @Field("city") String city,
                                          @Field("province") String province, @Field("country") String country,
                                          @Field("sex") int sex, @Field("up") String up,
                                          @Field("registrationId")String registrationId,
                                          @Field("device") String device);

    /**
     * The compiler tells this overload apart from the setPhone at 659 by its int uid. It
     * identifies the user by uid rather than by token, uses the v3 path and returns a
     * LoginResponse instead of a BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/user/v3/setPhone")
    Observable<LoginResponse> setPhone(@Field("phone") String phone, @Field("uid") int uid, @Field("areaCode") String areaCode,
                                       @Field("code") String code);

    /**
     * Identifies the user by both uid and auth_token. sex and uid are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("api/user/v3/updateInfoWX")
    Observable<BaseResponse> updateInfoWX(@Field("uid") int uid, @Field("auth_token") String authToken,@Field("unionid") String unionid,
                                          @Field("openid") String openid, @Field("nickname") String nickname,@Field("avatar") String avatar,
                                          @Field("city") String city, @Field("province") String province, @Field("country") String country,
                                          @Field("sex") int sex, @Field("up") String up, @Field("registrationId") String registrationId);

    /**
     * The boolean superSearch is turned into text with toString, so the form carries "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("api/user/v2/transfer")
    Observable<TransferResponse> transfer(@Field("auth_token") String authToken, @Field("id") String id,
                                          @Field("sku") String sku, @Field("shop") String shop, @Field("superSearch") boolean superSearch);

    /**
     * Returns the same TransferResponse type as transfer and transferUrl, so their results can be
     * handled alike.
     */
    @FormUrlEncoded
    @POST("api/user/v2/buyItem")
    Observable<TransferResponse> buyItem(@Field("auth_token") String authToken, @Field("sku") String sku,
                                         @Field("shop") String shop, @Field("supplierCode") String supplierCode,
                                         @Field("superSearch") boolean superSearch);

    @FormUrlEncoded
    @POST("api/user/shareMaterial")
    Observable<BaseResponse> shareCount(@Field("auth_token") String authToken, @Field("id") int id);

    /**
     * Every paging and filter value is a String, so any one passed as null is left out of the
     * form, and the server applies its own default.
     */
    @FormUrlEncoded
    @POST("api/search/goods/")
    Observable<JdTbGoodsModel> getJdTbGoods(@Field("auth_token") String authToken, @Field("pn") String pn,
                                            @Field("ps") String ps, @Field("key") String key,
                                            @Field("sort") String sort, @Field("sortType") String sortType,
                                            @Field("catId") String catId, @Field("commissionType") String commissionType);

    /**
     * commissionType and pn are ints here, while getJdTbGoods takes them as Strings. On the wire
     * both become plain decimal text.
     */
    @FormUrlEncoded
    @POST("api/item/new/activity/jump")
    Observable<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>> activityJump(@Field("auth_token") String authToken,
                                                                                @Field("commissionType") int commissionType,
                                                                                @Field("pn") int pn, @Field("sort") String sort,
                                                                                @Field("sortType") String sortType);

    /**
     * Returns the same BeeHoneyModel as getHoneySchool. This call filters by type and catid, that
     * one by column.
     */
    @FormUrlEncoded
    @POST("api/item/getHoneys")
    Observable<BeeHoneyModel> getHoneys(@Field("auth_token") String authToken, @Field("pn") String pn,
                                        @Field("ps") String ps, @Field("type") int type,
                                        @Field("catid") int catId);

    @FormUrlEncoded
    @POST("api/item/getHoneySchools")
    Observable<BeeHoneyModel> getHoneySchool(@Field("auth_token") String authToken, @Field("pn") String pn,
                                             @Field("ps") String ps, @Field("column") int column);

    /**
     * The overload without superSearch sends no superSearch field at all. The one below always
     * sends it as "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/item/getItems")
    Observable<JdTbGoodsModel> items(@Field("auth_token") String authToken, @Field("pn") String pn,
                                     @Field("ps") String ps, @Field("key") String key,
                                     @Field("sort") String sort, @Field("sortType") String sortType,
                                     @Field("catId") String catId, @Field("commissionType") String commissionType,
                                     @Field("shop") String shop
    );

    @FormUrlEncoded
    @POST("api/item/getItems")
    Observable<JdTbGoodsModel> items(@Field("auth_token") String authToken, @Field("pn") String pn,
                                     @Field("ps") String ps, @Field("key") String key,
                                     @Field("sort") String sort, @Field("sortType") String sortType,
                                     @Field("catId") String catId, @Field("commissionType") String commissionType,
                                     @Field("shop") String shop, @Field("superSearch") boolean superSearch
    );

    /**
     * Sent without an auth_token; only the text field is posted.
     */
    @FormUrlEncoded
    @POST("api/command/findCommand")
    Observable<KoulingResponse> findCommand(@Field("text") String text);

    @POST("api/topic/add")
    Observable<BeeAddResponse> topicAdd(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/user/sendSms")
    Observable<AccountInfoResponse> sendSms(@Field("auth_token") String authToken, @Field("phone") String phone);

    /**
     * ipaddress, time and autograph are all sent exactly as given, so the caller must compute them
     * in the form the server checks. type is an int and is always present.
     */
    @FormUrlEncoded
    @POST("api/user/newSendCommonSms")
    Observable<AccountInfoResponse> sendCommonSms(@Field("auth_token") String authToken,
                                                  @Field("phone") String phoneNumber,
                                                  @Field("areaCode") String areaCode,
                                                  @Field("type") int type,
                                                  @Field("ipaddress") String ip,
                                                  @Field("time") String time,
                                                  @Field("autograph") String autograph
                                                  );

    /**
     * pn is sent as an int here, while many listing calls take it as a String.
     */
    @FormUrlEncoded
    @POST("api/item/goodsCollect")
    Observable<collectModel> goodsCollect(@Field("auth_token") String authToken, @Field("shop") String shop,
                                          @Field("type") int type, @Field("sku") String sku,
                                          @Field("pn") int pn,
                                          @Field("superSearch") boolean superSearch
                                          );

    /**
     * The payload is a list of strings inside BaseResponseV2, and the converter builds it from the
     * full generic type.
     */
    @FormUrlEncoded
    @POST("api/item/getItemInfoUrlById")
    Observable<BaseResponseV2<List<String>>> getItemInfoUrls(@Field("auth_token") String authToken,
                                                             @Field("sku") String sku,
                                                             @Field("supplierCode") String supplierCode,
                                                             @Field("shop") String shop);

    @FormUrlEncoded
    @POST("api/item/new/indexInfo/v2")
    Observable<HomePageModel> getHomePageInfo(@Field("auth_token") String authToken, @Field("source") String source);

    /**
     * max and itemMax are Strings, so null leaves either limit off the request.
     */
    @FormUrlEncoded
    @POST("api/item/v3/indexInfo")
    Observable<CommonResponse<NewHomeModel>> getPaginationHomeInfo(@Field("auth_token") String authToken,
                                                                   @Field("max") String max,
                                                                   @Field("itemMax") String itemMax);

    /**
     * The v2 path takes only sku and shop. goodsDetail below also sends an id and a superSearch
     * flag, and both return GoodsDetailResponse.
     */
    @FormUrlEncoded
    @POST("api/item/getItemById/v2")
    Observable<GoodsDetailResponse> goodsDetailV2(@Field("auth_token") String authToken,
                                                  @Field("sku") String sku, @Field("shop") String shop);

    @FormUrlEncoded
    @POST("api/item/getItemById")
    Observable<GoodsDetailResponse> goodsDetail(@Field("auth_token") String authToken,
                                                @Field("id") String id,
                                                @Field("sku") String sku,
                                                @Field("shop") String shop,
                                                @Field("superSearch") boolean superSearch);

    /**
     * The trailing slash is part of the path as written and is kept in the request URL.
     */
    @FormUrlEncoded
    @POST("api/visit/log/")
    Observable<BaseResponse> visitLog(@Field("auth_token") String authToken, @Field("goods_id") String goodsId);

    /**
     * The price and the rate are sent as Strings, verbatim, so their number format is set by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/item/taoBijia")
    Observable<BaseResponseV2<TbCompareInfo>> taoBijia(@Field("auth_token") String authToken, @Field("sku") String sku,
                                                       @Field("priceAfterCoupons") String priceAfterCoupons,
                                                       @Field("rate") String rate);

    /**
     * The name differs from transferURL below only in letter case. This one posts to the v2 path
     * and returns TransferResponse, while the other returns ShortResponse.
     */
    @FormUrlEncoded
    @POST("api/common/v2/transferURL")
    Observable<TransferResponse> transferUrl(@Field("auth_token") String authToken, @Field("url") String url, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/common/transferURL")
    Observable<ShortResponse> transferURL(@Field("auth_token") String authToken, @Field("url") String url, @Field("type") int type);

    /**
     * The Java parameter longUrl goes out as the field longurl.
     */
    @FormUrlEncoded
    @POST("api/user/shorturl")
    Observable<ShortResponse> shortUrl(@Field("auth_token") String authToken,
                                                @Field("longurl") String longUrl);

    /**
     * The call identifies the item by goodsId. The caller learns the outcome only from the
     * BaseResponse it gets back.
     */
    @FormUrlEncoded
    @POST("api/zero/buy/doGetGoods")
    Observable<BaseResponse> getZeroBuyThings(@Field("auth_token") String authToken,
                                               @Field("goodsId") String goodsId);

    @FormUrlEncoded
    @POST("api/zero/buy/getZeroBuyAward")
    Observable<BaseResponse> getZeroBuyAward(@Field("auth_token") String authToken,
                                             @Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/zero/buy/popularize/bindOrder")
    Observable<BaseResponse> bindZeroBuyOrder(@Field("auth_token") String authToken,
                                              @Field("orderNo") String orderNo);

    /**
     * The only field is auth_token. Passing null would leave a form-encoded request with an empty
     * body.
     */
    @FormUrlEncoded
    @POST("api/zero/buy/goods")
    Observable<ZeroBuyGoodsResponse> getZeroBuyGoods(@Field("auth_token") String authToken);

    /**
     * page is an int, so it is always sent; the first page number is whatever the server expects.
     */
    @FormUrlEncoded
    @POST("api/zero/buy/expired/goods")
    Observable<ZeroBuyGoodsHistoryResponse> getZeroBuyGoodsHistory(@Field("auth_token") String authToken,
                                                                   @Field("page") int page);

    @FormUrlEncoded
    @POST("api/zero/buy/orders")
    Observable<ZeroBuyOrderResponse> getZeroBuyOrders(@Field("auth_token") String authToken,
                                                      @Field("page") int page);

    /**
     * This overload sends no status field. The next one, with the same name and path, adds an int
     * status, and the compiler picks between them by argument count.
     */
    @FormUrlEncoded
    @POST("api/user/grouporders")
    Observable<OrdersResponse> orders(@Field("auth_token") String authToken,@Field("page") int pn,
                                       @Field("valid") int valid,
                                       @Field("orderno") String order);

    @FormUrlEncoded
    @POST("api/user/grouporders")
    Observable<OrdersResponse> orders(@Field("auth_token") String authToken,@Field("page") int pn,
                                      @Field("valid") int valid, @Field("status") int status,
                                      @Field("orderno") String order);

    /**
     * Mirrors the orders overloads on the myorders path: this version sends no status, and the
     * next adds it.
     */
    @FormUrlEncoded
    @POST("api/user/myorders")
    Observable<OrdersResponse> myorders(@Field("auth_token") String authToken,@Field("page") int pn,
                                        @Field("valid") int valid,
                                        @Field("orderno") String order);

    @FormUrlEncoded
    @POST("api/user/myorders")
    Observable<OrdersResponse> myorders(@Field("auth_token") String auth_token,@Field("page") int pn,
                                        @Field("valid") int valid, @Field("status") int status,
                                        @Field("orderno") String order);

    /**
     * The payload is a bare String inside CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/user/queryOrdersForWx")
    Observable<CommonResponse<String>> queryOrders(@Field("auth_token") String authToken, @Field("orderid") String order);

    /**
     * The payload is kept as a raw Gson JsonObject, so the caller reads its keys itself instead of
     * mapping it to a model. fee is an int.
     */
    @FormUrlEncoded
    @POST("api/user/preparePayForWx")
    Observable<CommonResponse<JsonObject>> preparePayForWx(@Field("auth_token") String authToken, @Field("fee") int fee);

    @FormUrlEncoded
    @POST("api/user/mygroup")
    Observable<MyGroupResponse> mygroup(@Field("auth_token") String authToken);

    /**
     * notice and mynotice take the same page and size fields but parse into different types,
     * BeeMsgResponse and MsgResponse.
     */
    @FormUrlEncoded
    @POST("api/common/notice")
    Observable<BeeMsgResponse> notice(@Field("auth_token") String authToken,
                                      @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/common/mynotice")
    Observable<MsgResponse> mynotice(@Field("auth_token") String authToken,
                                     @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/common/getShareHaibao")
    Observable<ShareHaibaoResponse> getShareHaibao(@Field("auth_token") String authToken);

    /**
     * Sends the command text for the server to judge. filmCommandStatus below returns the state as
     * MediaStatusResponse.
     */
    @FormUrlEncoded
    @POST("api/common/judgeFilmCommand")
    Observable<BaseResponse> judgeFilmCommand(@Field("auth_token") String authToken, @Field("command") String command);

    @FormUrlEncoded
    @POST("api/common/filmCommandStatus")
    Observable<MediaStatusResponse> filmCommandStatus(@Field("auth_token") String authToken);


    /**
     * shop is an int here, while many other calls take shop as a String. Either way it becomes
     * decimal text in the form.
     */
    @FormUrlEncoded
    @POST("api/common/getCoursePics")
    Observable<StudyImgResponse> getCoursePics(@Field("auth_token") String authToken, @Field("shop") int shop);

    /**
     * roleNames and userid are Strings, so null drops either one from the form.
     */
    @FormUrlEncoded
    @POST("api/user/myGroupInfo")
    Observable<TeamMemberDetailResponse> teamMemberDetail(@Field("auth_token") String authToken,
                                                          @Field("roleNames") String roleNames,
                                                          @Field("userid") String userId);

    /**
     * startDate and endDate are sent verbatim as Strings, so the caller fixes their format. shop
     * and type are ints and are always present.
     */
    @FormUrlEncoded
    @POST("api/user/income")
    Observable<VInComeResponse> income(@Field("auth_token") String authToken, @Field("startDate") String start,
                                       @Field("endDate") String end, @Field("shop") int shop,
                                       @Field("type") int type);

    @FormUrlEncoded
    @POST("api/user/modec/withdrawdeails")
    Observable<InComeDetailResponse> withdrawDetails(@Field("auth_token") String authToken,
                                                     @Field("pn") int pn);

    /**
     * amount and shop are both Strings, so an amount passes through exactly as formatted by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/user/upgradeEarn/v2")
    Observable<UpgradeEarnModel> upgradeEarn(@Field("auth_token") String authToken,@Field("amount") String amount,
                                      @Field("shop") String shop);

    /**
     * Both times are longs and are always sent. The Java parameter monthTime goes out under the
     * field name given in the annotation.
     */
    @FormUrlEncoded
    @POST("api/user/newincomeReport")
    Observable<NewIncomeReportMode> newIncomeReport(@Field("auth_token") String authToken, @Field("time") long time,
                                                    @Field("monehtime") long monthTime);

    @FormUrlEncoded
    @POST("api/user/focus/isInterested")
    Observable<FollowStatusResponse> isInterested(@Field("auth_token") String authToken,
                                                  @Field("iuid") int iuid);

    /**
     * The same iuid that isInterested checks. type is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("api/user/focus/add")
    Observable<BaseResponse> followUp(@Field("auth_token") String authToken, @Field("iuid") int iuid, @Field("type") int type);

    /**
     * Takes the same pn and ps fields as fansList, and both parse into FansResponse.
     */
    @FormUrlEncoded
    @POST("api/user/focus/list ")
    Observable<FansResponse> focusList(@Field("auth_token") String authToken, @Field("pn") int pn,
                                       @Field("ps") int ps);

    @FormUrlEncoded
    @POST("api/user/myfans")
    Observable<FansResponse> fansList(@Field("auth_token") String authToken, @Field("pn") int pn,
                                      @Field("ps") int ps);

    /**
     * Three withdraw listing calls use different paths and models: withdrawList sends page and
     * size, withdrawListV2 and withdrawActivityLog send only page.
     */
    @FormUrlEncoded
    @POST("api/user/v2/withdraw")
    Observable<WithdrawResponse> withdraw(@Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/user/v2/withdraw/list")
    Observable<WithdrawHistoryResponse> withdrawList(@Field("auth_token") String authToken,
                                                     @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/html/v2/withdraw/list")
    Observable<WithdrawListMode> withdrawListV2(@Field("auth_token") String authToken,
                                                @Field("page") int page);

    @FormUrlEncoded
    @POST("api/html/activityWalletWithdrawLog")
    Observable<WithdrawActivityListMode> withdrawActivityLog(@Field("auth_token") String authToken,
                                                             @Field("page") int page);

    /**
     * getRedPackets and getRedPacketsAmount post only auth_token and share the RedPacketsResponse
     * type.
     */
    @FormUrlEncoded
    @POST("api/user/modec/redPackets")
    Observable<RedPacketsResponse> getRedPackets(@Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/user/modec/redPacketsAmount")
    Observable<RedPacketsResponse> getRedPacketsAmount(@Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/user/modec/redpacketswithdraw")
    Observable<BaseResponse> withdrawRedPackets(@Field("auth_token") String authToken);

    /**
     * signInPage loads the page state; clickSignIn posts the sign-in and returns its own
     * SignInResponse type.
     */
    @FormUrlEncoded
    @POST("api/user/signin")
    Observable<SignInPageResponse> signInPage(@Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/user/signin/click")
    Observable<SignInResponse> clickSignIn(@Field("auth_token") String authToken);

    /**
     * uid and sort are ints; rolenames is a String that is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("api/user/my/mygroupList/V2")
    Observable<CommonResponse<TeamMemberModel>> teamList(@Field("auth_token") String authToken,
                                                         @Field("uid") int uid, @Field("sort") int sort,
                                                         @Field("page") int page, @Field("rolenames") String roleNames);

    /**
     * Returns AccountInfoResponse, the same type that sendSms and sendCommonSms return.
     */
    @FormUrlEncoded
    @POST("api/user/my/V2")
    Observable<AccountInfoResponse> account(@Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("api/user/usercenter")
    Observable<UserCenterResponse> userCenter(@Field("auth_token") String authToken,
                                              @Field("uid") int uid, @Field("status") int status);

    /**
     * Sends the same sku, shop, supplierCode and superSearch fields as buyItem but returns
     * ShareTempModel.
     */
    @FormUrlEncoded
    @POST("api/user/v2/shareItem")
    Observable<ShareTempModel> share(@Field("auth_token") String authToken,@Field("sku") String sku,
                                            @Field("shop") String shop, @Field("supplierCode") String supplierCode,
                                               @Field("superSearch") boolean superSearch
                                               );
    /**
     * schoolColumn and schoolCategories both parse into SchoolColumnResponse. One takes an id, the
     * other a type.
     */
    @FormUrlEncoded
    @POST("api/item/getSchoolColumn")
    Observable<SchoolColumnResponse> schoolColumn(@Field("auth_token") String authToken,
                                                  @Field("id") int id);

    @FormUrlEncoded
    @POST("api/item/getHoneysCateList")
    Observable<SchoolColumnResponse> schoolCategories(@Field("auth_token") String authToken, @Field("type") int type);

    /**
     * rootid and pid are ints and are always sent, so even a top-level comment has to pass some
     * value for them.
     */
    @FormUrlEncoded
    @POST("api/topic/addComment")
    Observable<BaseResponse> addComment(@Field("auth_token") String authToken, @Field("tid") int tid,
                                        @Field("rootid") int rootId, @Field("pid") int pid,
                                        @Field("content") String content);

    /**
     * Every int filter is always present. key is the only filter that can be left out, by passing
     * null.
     */
    @FormUrlEncoded
    @POST("api/topic/list")
    Observable<BeeResponse> notes(@Field("auth_token") String authToken, @Field("pn") int pn,
                                  @Field("ps") int ps, @Field("type") int type,
                                  @Field("key") String key, @Field("tuid") int tuid,
                                  @Field("status") int status);

    @FormUrlEncoded
    @POST("api/topic/listComment")
    Observable<BeeReplyResponse> notesReply(@Field("auth_token") String authToken, @Field("tid") int tid,
                                            @Field("pid") int pid, @Field("rootid") int rootid, @Field("pn") int pn,
                                            @Field("ps") int ps);

    /**
     * addZan targets a topic by tid. addCommentZan below also sends tcid to target one comment,
     * and both take an int type.
     */
    @FormUrlEncoded
    @POST("api/topic/addZan")
    Observable<BaseResponse> addZan(@Field("auth_token") String authToken, @Field("tid") int tid,
                                    @Field("type") int type);

    @FormUrlEncoded
    @POST("api/topic/addCommentZan")
    Observable<BaseResponse> addCommentZan(@Field("auth_token") String authToken, @Field("tid") int tid,
                                           @Field("tcid") int tcid, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/topic/getTopicGoods")
    Observable<BeeGoodsResponse> getTopicGoods(@Field("auth_token") String authToken, @Field("tid") int tid);

    /**
     * The type field is an int, so it is always present in the form.
     */
    @FormUrlEncoded
    @POST("api/topic/addCollect")
    Observable<BaseResponse> addCollect(@Field("auth_token") String authToken, @Field("tid") int tid,
                                        @Field("type") int type);

    @FormUrlEncoded
    @POST("api/topic/shareTopic")
    Observable<BaseResponse> shareTopic(@Field("auth_token") String authToken, @Field("tid") int tid);

    /**
     * The auth_token overload of setPhone. The compiler separates it from the v3 version because
     * this one takes four Strings.
     */
    @FormUrlEncoded
    @POST("api/user/setPhone")
    Observable<BaseResponse> setPhone(@Field("auth_token") String authToken, @Field("phone") String phone,
                                      @Field("areaCode") String areaCode,
                                      @Field("code") String code);

    /**
     * The Java parameter wechat is sent as the field kefu. In updateWx below, a parameter with the
     * same name is sent as weChat.
     */
    @FormUrlEncoded
    @POST("api/user/updateKefu")
    Observable<BaseResponse> updateKefu(@Field("auth_token") String auth_token,
                                        @Field("kefu") String wechat);

    @FormUrlEncoded
    @POST("api/user/updateWx")
    Observable<BaseResponse> updateWx(@Field("auth_token") String auth_token,
                                        @Field("weChat") String wechat);

    @FormUrlEncoded
    @POST("api/user/updateRegistrationId")
    Observable<BaseResponse> updateRegistrationId(@Field("auth_token") String auth_token,
                                                  @Field("registrationId") String registrationId);

    /**
     * pageNo and pageSize are ints and are always sent, unlike the String page fields elsewhere.
     */
    @FormUrlEncoded
    @POST("api/user/myGroupList")
    Observable<SubTeamListResponse> subTeamList(@Field("auth_token") String auth_token,
                                                @Field("roleNames") String roleNames,
                                                @Field("pageNo") int pageNo,
                                                @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/user/applyshopkeeper")
    Observable<BaseResponse> applyShopKeeper(@Field("auth_token") String auth_token,
                                             @Field("phone") String phone, @Field("code") String code);

    /**
     * Identifies the user by an int userid without a token. URL paths are case-sensitive, so the
     * capital W in the path must match the server.
     */
    @FormUrlEncoded
    @POST("api/Wait/v1/insert")
    Observable<BaseResponse> waitInsert(@Field("userid") int uid, @Field("sku") String sku,
                                            @Field("shop") String shop);

    @FormUrlEncoded
    @POST("api/item/new/offical/activity")
    Observable<TBTranUrlModel> getTbTranUrlForOfficialActivity(@Field("auth_token") String authToken,
                                                               @Field("activity_id") String activityId);

    /**
     * Sends text and uid with no auth_token.
     */
    @FormUrlEncoded
    @POST("api/command/addmoney")
    Observable<HongbaoKlResponse> addMoney(@Field("text") String text, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("api/task/list")
    Observable<BaseListResponse<MissionModel>> taskList(@Field("auth_token") String authToken,
                                                        @Field("pn") int pn, @Field("ps") int ps,
                                                        @Field("type") int type);

    /**
     * taskApply returns BaseResponse, while taskUnApply below returns ShortResponse, so their
     * results cannot be handled as one type.
     */
    @FormUrlEncoded
    @POST("api/task/apply")
    Observable<BaseResponse> taskApply(@Field("auth_token") String authToken, @Field("taskid") int taskId);

    @FormUrlEncoded
    @POST("api/task/unapply")
    Observable<ShortResponse> taskUnApply(@Field("auth_token") String authToken,
                                      @Field("taskid") int taskId);

    /**
     * Posts phone, code and device details to the v4 login path and returns the same LoginResponse
     * type as the WX sign-in calls.
     */
    @FormUrlEncoded
    @POST("api/user/v4/login")
    Observable<LoginResponse> reg(@Field("phone") String phone, @Field("code") String code,
                                  @Field("areaCode") String areaCode,
                                  @Field("registrationId")String registrationId, @Field("up") String up,
                                  @Field("device") String device);

    // 活动提现申请
    @FormUrlEncoded
    @POST("api/html/activity/withdraw/submit")
    Observable<BaseResponse> activityWithdraw(@Field("auth_token") String authToken,
                                              @Field("method") int type, @Field("realname") String realname,
                                              @Field("alipay") String alipay);

    // 提现申请
    @FormUrlEncoded
    @POST("api/user/v2/withdraw/submit")
    Observable<BaseResponse> submitWithdraw(@Field("auth_token") String authToken,
                                            @Field("method") int type, @Field("realname") String realname,
                                            @Field("alipay") String alipay);

    // 提现申请
    @FormUrlEncoded
    @POST("api/html/v2/withdraw/submit")
    Observable<BaseResponse> submitHtmlWithdraw(@Field("auth_token") String authToken,
                                                @Field("method") int type, @Field("realname") String realname,
                                                @Field("alipay") String alipay);

    /**
     * Sent without an auth_token; puid is the only field.
     */
    @FormUrlEncoded
    @POST("api/user/v3/checkPuid")
    Observable<checkResponse> checkPuid(@Field("puid") String puid);

    @FormUrlEncoded
    @POST("api/item/getCats")
    Observable<CategorysResponse> categorys(@Field("shop") String shop);

    /**
     * The Java parameter platform goes out as the field shop.
     */
    @FormUrlEncoded
    @POST("api/user/myincome")
    Observable<InComeResponse> myIncome(@Field("auth_token") String authToken,
                                        @Field("shop") int platform);

    /**
     * This path starts with app/web rather than api, and it resolves against the same base URL.
     */
    @FormUrlEncoded
    @POST("app/web/userSub")
    Observable<TeamNumberResponse> getMyTeamInfo(@Field("auth_token") String authToken, @Field("uid")  int uid);

    /**
     * Identifies the user only by an int uid with no auth_token. sort, sequence, page and pageSize
     * are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("app/web/teamInfo")
    Observable<CommonResponse<TeamDataModel>> getMyTeamData(@Field("uid") int uid, @Field("time")  String time,
                                                            @Field("sort") int sort, @Field("sequence") int sequence,
                                                            @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/user/myGroupZong")
    Observable<MyTeamResponse> getTeamInfo(@Field("auth_token") String authToken);

    /**
     * The three log calls take the same auth_token and page fields. They differ only in path and
     * in the model each result parses into.
     */
    @FormUrlEncoded
    @POST("api/html/walletLog")
    Observable<WalletDetailMode> getWalletLog(@Field("auth_token") String authToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/html/activityWalletLog")
    Observable<WalletLogMode> getActivityWalletLog(@Field("auth_token") String authToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/html/pointsLog")
    Observable<PointsLogMode> getPointsLog(@Field("auth_token") String authToken, @Field("page") int page);
}
