/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so each call returns an
 * RxJava Observable that wraps one request and its parsed reply. Each method sends a fixed
 * BASE_URL_TYPE header. Its value (common, cloud, ticket, beian, BOS or record) marks which group
 * of endpoints the method belongs to. Relative paths resolve against the base URL the Retrofit
 * instance is built with. Most replies come wrapped in Response, PageResponse or BaseResponse,
 * with the payload type as the generic argument. Some endpoints come in pairs, such as the bce-app
 * and bce-app-test JSON files, or a query step followed by a submit or confirm step.
 */
package com.baidu.bce.network.apiservice;

import com.baidu.bce.doublelist.DoubleListRequest;
import com.baidu.bce.moudel.feedback.FeedbackRequest;
import com.baidu.bce.moudel.feedback.FeedbackResult;
import com.baidu.bce.moudel.financial.entity.AlipayOrderRequest;
import com.baidu.bce.moudel.financial.entity.AlipayOrderResponse;
import com.baidu.bce.moudel.financial.entity.ApplyFinanceAccountCodeRequest;
import com.baidu.bce.moudel.financial.entity.ConsumeDetailResponse;
import com.baidu.bce.moudel.financial.entity.ExclusiveAccountResponse;
import com.baidu.bce.moudel.financial.entity.FinanceAccountMobileResponse;
import com.baidu.bce.moudel.financial.entity.ModifyAccountAlarmRequest;
import com.baidu.bce.moudel.financial.entity.ProductConsume;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoRequest;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoResponse;
import com.baidu.bce.moudel.login.entity.LoginPsotInfo;
import com.baidu.bce.moudel.main.entity.AccountStatus;
import com.baidu.bce.moudel.main.entity.AgreeContractRequest;
import com.baidu.bce.moudel.main.entity.AlarmDataRequest;
import com.baidu.bce.moudel.main.entity.AlarmDataResponse;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.ContractStatus;
import com.baidu.bce.moudel.main.entity.CountByExpireInDaysRequest;
import com.baidu.bce.moudel.main.entity.Coupon;
import com.baidu.bce.moudel.main.entity.HomePageData;
import com.baidu.bce.moudel.main.entity.IAMAuthInfo;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.LivenessStatusRequest;
import com.baidu.bce.moudel.main.entity.MyAccount;
import com.baidu.bce.moudel.main.entity.NeedPayRequest;
import com.baidu.bce.moudel.main.entity.NewsItem;
import com.baidu.bce.moudel.main.entity.PassInfo;
import com.baidu.bce.moudel.main.entity.ProductPolicy;
import com.baidu.bce.moudel.main.entity.QualifyInfo;
import com.baidu.bce.moudel.main.entity.QualifyStatusInfo;
import com.baidu.bce.moudel.main.entity.RenewListRequest;
import com.baidu.bce.moudel.main.entity.SendVerifyCodeRequest;
import com.baidu.bce.moudel.main.entity.UpdateInfo;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.moudel.main.entity.VerifyResult;
import com.baidu.bce.moudel.main.entity.VerifyStatus;
import com.baidu.bce.moudel.main.entity.VerifySubmitRequest;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.entity.ReadLetterRequest;
import com.baidu.bce.moudel.qualify.entity.UploadIDCardResult;
import com.baidu.bce.moudel.record.entity.CheckWebSiteRequest;
import com.baidu.bce.moudel.record.entity.FaceParamResponse;
import com.baidu.bce.moudel.record.entity.LivePictureRequest;
import com.baidu.bce.moudel.record.entity.LivePictureResponse;
import com.baidu.bce.moudel.record.entity.RecognitionInitiateRequest;
import com.baidu.bce.moudel.record.entity.RecordDetailRequest;
import com.baidu.bce.moudel.record.entity.SpParamRequest;
import com.baidu.bce.moudel.record.entity.SpParamResponse;
import com.baidu.bce.moudel.record.entity.ValidateRecordRequest;
import com.baidu.bce.moudel.record.entity.WebsiteInfo;
import com.baidu.bce.moudel.record.model.QualifyConfirmRequest;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.search.entity.SearchRequest;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.search.entity.SubmitRecordResponse;
import com.baidu.bce.moudel.search.entity.SuggestRequest;
import com.baidu.bce.moudel.search.entity.SuggestResponse;
import com.baidu.bce.moudel.ticket.entity.CreateTicketRequest;
import com.baidu.bce.moudel.ticket.entity.CreateTicketResponse;
import com.baidu.bce.moudel.ticket.entity.EvaluateRequest;
import com.baidu.bce.moudel.ticket.entity.FeedbackResponse;
import com.baidu.bce.moudel.ticket.entity.IssueTicket;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.ReplyRequest;
import com.baidu.bce.moudel.ticket.entity.Ticket;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketDetailRequest;
import com.baidu.bce.moudel.ticket.entity.TicketListRequest;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.entity.UpdateSecretRequest;
import com.baidu.bce.moudel.usercenter.entity.AccountInfo;
import com.baidu.bce.moudel.usercenter.entity.CreateReceiverRequest;
import com.baidu.bce.moudel.usercenter.entity.MessageReceiver;
import com.baidu.bce.moudel.usercenter.entity.ReceiverRequest;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;
import com.baidu.bce.network.response.BaseResponse;
import com.baidu.bce.network.response.PageResponse;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations. Each
 * method's Observable is cold: the request goes out when it is subscribed, and subscribing twice
 * sends it twice. Every value used inside an annotation must be a compile-time constant, which is
 * why the header strings below are built only from literals and other constants.
 */
@SuppressWarnings("DefaultFileTemplate")
public interface Api {
    String COMMON_BASE_URL_HEADER = "BASE_URL_TYPE:" + "COMMON_BASE_URL_HEADER";
    /**
     * Tags the search, suggest, feedback, login-error, info-collection and news endpoints. Each of
     * those also takes an Abtk header from the caller.
     */
    String CLOUD_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE_CLOUD";
    /**
     * Tags the ticket list, detail, create and follow-up endpoints. The issue-count endpoint
     * further down uses the common tag instead.
     */
    String TICKET_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE_TICKET";
    /**
     * The bare header name, with no value. It is concatenated with ":" and a literal on the face
     * image upload, which produces exactly the same string as FACE_BEIAN_BASE_URL_HEADER.
     */
    String BASE_URL_TYPE = "BASE_URL_TYPE";
    /**
     * Joins the prefix with the same text as the header name, so the header's value here is the
     * literal BASE_URL_TYPE and not one of the suffixed values the other tags use.
     */
    String FACE_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE";
    /**
     * Tags the face recognition initiate endpoint, whose path begins with beian/ rather than api/.
     */
    String FACE_BEIAN_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE_BEIAN";
    /**
     * Tags the static JSON and JS files fetched with GET: the update info, the home page data and
     * the hot words, in both the bce-app and bce-app-test folders.
     */
    String BOS_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE_BOS";
    /**
     * Tags the filing (beian) flow endpoints: record detail, protocol confirm, picture and video
     * upload, living-body steps, validation and submit.
     */
    String RECORD_BASE_URL_HEADER = "BASE_URL_TYPE:" + "BASE_URL_TYPE_RECORD";

    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/auth_info")
    Observable<Response<IAMAuthInfo>> getIAMAuthInfo();

    @GET("bce-app/android_update_info.json")
    @Headers(BOS_BASE_URL_HEADER)
    Observable<Response<UpdateInfo>> checkUpdate();

    //首页数据v3版本，配置等
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/system/constants/v3")
    Observable<Response<UserInfo>> getV3Data();

    //用户权限策略列表
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/user/policy/list")
    Observable<PageResponse<List<ProductPolicy>>> getPolicies();

    //用户组权限策略列表
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/user/group/policy/list")
    Observable<PageResponse<List<ProductPolicy>>> getGroupPolicies();

    //获取订单列表
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/order/list")
    Observable<PageResponse<Object>> getNeedPay(@Body NeedPayRequest requestData);

    //到期资源数量
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/resource/countByExpireInDays")
    Observable<Response<Map>> getCountByExpireInDays(@Body CountByExpireInDaysRequest requestData);

    //续费列表
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/bcc/instance/autorenew/list")
    Observable<PageResponse<Object>> getRenewList(@Body RenewListRequest requestData);

    //订阅管理-获取用户消息
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/mc/letter/list")
    Observable<PageResponse<List<Letter>>> getLetterList(@Body LetterRequest requestData);

    //安全信息
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/securityinfo")
    Observable<Response<SecurityInfo>> getSecurityInfo();

    /**
     * @param fileName 文件名称
     * @param cookie   cookie
     * @param body     上传的文件流
     * @return 上传结果
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/qualify/upload")
    Observable<Response<UploadIDCardResult>> uploadIDCard(@Header("File-Name") String fileName,
                                                          @Header("cookie") String cookie,
                                                          @Header("User-Agent") String userAgent,
                                                          @Body RequestBody body);

    /**
     * The payload is typed as Object, so the caller gets an untyped reply body. Only the wrapper's
     * own fields can be read without a cast.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/mc/letter/read")
    Observable<Response<Object>> readLetter(@Body ReadLetterRequest requestData);

    //查询配额
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/coupon/count")
    Observable<Response<Coupon>> getCouponCount();

    /**
     * Takes no arguments. The account whose activation status comes back is set only by the
     * request's session, since nothing identifies it in the call.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/account/activate/status")
    Observable<Response<AccountStatus>> checkAccountStatus();

    //获取qualify信息
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/qualify/info")
    Observable<Response<QualifyInfo>> getQualifyInfo();

    //获取qualify信息v2
    @GET("api/qualify/v2/grade/info")
    @Headers(COMMON_BASE_URL_HEADER)
    Observable<Response<QualifyStatusInfo>> getQualifyStatusInfo();

    //发送验证码
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/authcode/send")
    Observable<Response<Object>> sendMobileVerifyCode(@Body SendVerifyCodeRequest requestData);

    //提交验证码
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/authcode/verify")
    Observable<Response<VerifyResult>> submit(@Body VerifySubmitRequest requestData);

    //获取账户信息
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/account/detail")
    Observable<Response<AccountInfo>> getAccountDetail();

    /**
     * Reports the user's verify status from the noforward user detail path. The reply type is
     * VerifyStatus, not the AccountInfo that the account detail call returns.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/noforward/user/detail")
    Observable<Response<VerifyStatus>> checkVerifyStatus();

    /**
     * Shares the framework/contract path prefix with agreeContract just below. This one reads the
     * contract status, and that one posts the user's agreement.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/account/framework/contract/status")
    Observable<Response<ContractStatus>> checkContractStatus();

    /**
     * Returns the raw Response type with no generic argument, so the payload reaches the caller
     * untyped. The caller can check the wrapper's result but gets no typed data.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/account/framework/contract/permit")
    Observable<Response> agreeContract(@Body AgreeContractRequest agreeContractRequest);

    @Headers(BASE_URL_TYPE + ":" + "BASE_URL_TYPE_BEIAN")
    @Multipart
    @POST(value = "beian/file/face/upload")
    Observable<Response<Object>> uploadFaceImage(@Query("authLogUuid") String authLogUuid,
                                                 @Query("callbackKey") String callbackKey,
                                                 @Part MultipartBody.Part image);

    //account module begin
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/user/list")
    Observable<PageResponse<List<MessageReceiver>>> getMessageReceiverList(@Query("type") String type, @Body ReceiverRequest requestData);

    /**
     * Sends the notifyparty value as a query parameter next to the JSON body. If notifyParty is
     * null, Retrofit drops the parameter and sends only the body.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/iam/user/create")
    Observable<Response<MessageReceiver>> createReceiver(@Query("notifyparty") String notifyParty, @Body CreateReceiverRequest requestData);
    //account module end

    //api/finance/account/authCode
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/finance/account/authCode")
    Observable<Response> authFinanceAccountCode();

    //消费列表
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/account/stat/consumption_v2")
    Observable<Response<RecentConsumeInfoResponse>> getRecentConsumeInfo(@Body RecentConsumeInfoRequest requestData);

    //消费账单 /api/account/consume/summary
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/account/consume/summary")
    Observable<Response<ConsumeDetailResponse>> getConsumeDetailInfo(@Body ConsumeInfoRequest requestData);

    //消费账单 /api/account/product/summary
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/account/product/summary")
    Observable<PageResponse<List<ProductConsume>>> getConsumeInfo(@Body ConsumeInfoRequest requestData);

    //finance
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/finance/account/getExclusiveAccount")
    Observable<Response<ExclusiveAccountResponse>> getExclusiveAccount();

    /**
     * Reads the phone number linked to the finance account. It takes no arguments and posts an
     * empty body.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/finance/account/telephone")
    Observable<Response<FinanceAccountMobileResponse>> getFinanceAccountMobile();

    /**
     * @param requestData 充值订单请求参数
     * @return Json 对象
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/finance/app/recharge")
    Observable<Response<AlipayOrderResponse>> createAlipayOrder(@Body AlipayOrderRequest requestData);

    /**
     * @return 首页获取账户数据接口
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/account/get_myaccount")
    Observable<Response<MyAccount>> getMyAccount();

    /**
     * Posts an apply request for the exclusive finance account and, like agreeContract, gets back
     * a raw Response with an untyped payload.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/finance/account/applyExclusiveAccount")
    Observable<Response> applyFinanceAccountCode(@Body ApplyFinanceAccountCodeRequest payload);

    /**
     * Unlike most calls here, the payload is a list, one AlarmDataResponse per entry. An empty
     * list is a valid reply.
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/overview/statistic")
    Observable<Response<List<AlarmDataResponse>>> getBcmAlarms(@Body AlarmDataRequest requestData);

    /**
     * 修改账户阈值告警
     *
     * @param requestData 修改的内容
     * @return 修改结果
     */
    @Headers(COMMON_BASE_URL_HEADER)
    @POST("api/account/modify_account_alarm")
    Observable<BaseResponse> modifyAccountAlarm(@Body ModifyAccountAlarmRequest requestData);

    @Headers(CLOUD_BASE_URL_HEADER)
    @POST("api/portalsearch")
    Observable<Response<SearchResultResponse>> search(@Header("Abtk") String abtk, @Body SearchRequest requestData);


    /**
     * 首页轮播图和导航列表。
     *
     * @return 首页配置数据
     */
    @GET("bce-app/index/index.js")
    @Headers(BOS_BASE_URL_HEADER)
    Observable<Response<HomePageData>> requestHomePageData();


    /**
     * 首页轮播图和导航列表。
     *
     * @return 首页配置数据
     */
    @GET("bce-app-test/index/index.js")
    @Headers(BOS_BASE_URL_HEADER)
    Observable<Response<HomePageData>> requestSandboxHomePageData();


    /**
     * 搜索功能获取热词列表。
     *
     * @return 热词列表
     */
    @GET("bce-app/search/index.js")
    @Headers(BOS_BASE_URL_HEADER)
    Observable<Response<List<String>>> getHotWords();


    /**
     * 搜索功能获取热词列表。
     *
     * @return 热词列表
     */
    @GET("bce-app-test/search/index.js")
    @Headers(BOS_BASE_URL_HEADER)
    Observable<Response<List<String>>> getSandboxHotWords();

    /**
     * 获取备案信息详情
     *
     * @param recordDetailRequest 请求参数
     * @return 备案信息详情
     */
    @POST("api/website/detail/websiteList/pipelineId")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<List<WebsiteInfo>>> getRecordDetail(@Body RecordDetailRequest recordDetailRequest);


    /**
     * 实名认证，用户协议确认接口。
     *
     * @param validateRecordRequest 请求参数。
     * @return 实名认证，用户协议确认结果。
     */
    @POST("api/beian/digitalAuth/protocol")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response> confirmEnterRecord(@Body ValidateRecordRequest validateRecordRequest);

    /**
     * 上传主体负责人截图证明。
     *
     * @param fileName  文件名称。
     * @param pipeUuId  主体负责人uuid 。
     * @param cookie    cookie
     * @param userAgent User-Agent
     * @param body      上传的文件流。
     * @return 上传结果。
     */
    @POST("api/beian/upload")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<QualifyUploadResult> uploadRecordPicture(@Header("File-Name") String fileName,
                                                        @Header("Pipeline-Uuid") String pipeUuId,
                                                        @Header("cookie") String cookie,
                                                        @Header("User-Agent") String userAgent,
                                                        @Body RequestBody body);

    /**
     * Posts the living-body confirm step of the filing flow. Its body is a QualifyConfirmRequest,
     * even though the parameter name matches the one used on confirmEnterRecord.
     */
    @POST("api/beian/livingBody/confirm")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<Object>> confirm(@Body QualifyConfirmRequest validateRecordRequest);

    /**
     * The qualify version of the living-body parameters request. It uses the common tag and takes
     * no body, while getSpParams below uses the record tag and takes an SpParamRequest.
     */
    @POST("api/qualify/livingBody/getSpparams")
    @Headers(COMMON_BASE_URL_HEADER)
    Observable<Response<LivenessParam>> getLivenessParam();

    /**
     * Asks for the living-body parameters of the person in charge within the filing flow. The
     * request body decides which person the parameters are for.
     */
    @POST("api/beian/livingBody/chargePerson/getSpparams")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<SpParamResponse>> getSpParams(@Body SpParamRequest request);

    /**
     * Queries the living-body result pictures on the record-tagged host. The qualify version,
     * getLivenessStatus, goes to the common-tagged host with its own request type.
     */
    @POST("api/beian/livingBody/query")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<LivePictureResponse>> getLivePictures(@Body LivePictureRequest request);

    /**
     * Queries living-body status for the qualify flow. Because it carries the common tag, it goes
     * with the group that includes getLivenessParam, not with the record group.
     */
    @POST("api/qualify/livingBody/query")
    @Headers(COMMON_BASE_URL_HEADER)
    Observable<Response<LivenessStatus>> getLivenessStatus(@Body LivenessStatusRequest request);

    /**
     * Starts a face recognition session and returns its FaceParamResponse. This is the only method
     * tagged with FACE_BEIAN_BASE_URL_HEADER by name, while uploadFaceImage builds the same tag by
     * hand.
     */
    @POST("beian/face/recognition/initiate")
    @Headers(FACE_BEIAN_BASE_URL_HEADER)
    Observable<Response<FaceParamResponse>> getRecognitionInitiate(@Body RecognitionInitiateRequest request);

    /**
     * 是否需要重新录入。
     *
     * @param validateRecordRequest 校验录入信息参数。
     * @return 是否继续录入信息。
     */
    @POST("api/beian/validate/transfer/check")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<Integer>> validateRecord(@Body ValidateRecordRequest validateRecordRequest);

    /**
     * 提交录入信息。
     *
     * @param checkWebSiteRequest 录入信息参数。
     * @return 提交结果。
     */
    @POST("api/beian/digitalAuth/submit")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<SubmitRecordResponse>> submitRecord(@Body CheckWebSiteRequest checkWebSiteRequest);

    /**
     * 提交网站信息。
     *
     * @param checkWebSiteRequest 网站信息参数。
     * @return 提交结果。
     */
    @POST("api/beian/livingBody/finish")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<Object>> checkWebsite(@Body CheckWebSiteRequest checkWebSiteRequest);

    @Multipart
    @POST(value = "api/website/video")
    @Headers(RECORD_BASE_URL_HEADER)
    Observable<Response<Object>> uploadRecordVideo(@Part("id") RequestBody uuid,
                                                   @Part MultipartBody.Part video);


    /**
     * Same header pattern as search: the cloud tag plus the caller's Abtk value. The suggest body
     * is serialized as the request body.
     */
    @POST("api/suggest")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<Response<SuggestResponse>> getSuggestions(@Header("Abtk") String abtk, @Body SuggestRequest requestData);

    /**
     * 意见反馈上传图片
     *
     * @param abtk    abtk
     * @param fileUrl 上传图片的文件名
     * @param body    上传的图片流
     * @return 上传结果
     */
    @POST("/api/survey/upload")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<Response<String>> uploadFeedbackImage(@Header("File-Name") String fileUrl,
                                                     @Header("Abtk") String abtk,
                                                     @Body RequestBody body);

    /**
     * 意见反馈提交意见反馈
     *
     * @param abtk            abtk
     * @param feedbackRequest feedbackRequest
     * @return FeedbackResult
     */
    @POST(value = "/api/survey/no_need_login/apply")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<Response<FeedbackResult>> submitFeedback(@Header("Abtk") String abtk,
                                                        @Body FeedbackRequest feedbackRequest);

    /**
     * 处理中的工单数量接口
     *
     * @return 各工单数量
     */
    @GET("/api/ticket/v1/issue/numbers")
    @Headers(COMMON_BASE_URL_HEADER)
    Observable<Response<IssueTicket>> getOnProcessTickets();

    // 工单（ticket host）：列表按请求体的status区分进行中与已完成
    @POST("/api/ticket/list")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<PageResponse<List<Ticket>>> getTickets(@Query("region") String region,
                                                      @Body TicketListRequest request);

    /**
     * The ticket paths start with "/". Retrofit resolves such a path against the host root, so any
     * path segment in the base URL is dropped. The paths without the slash keep that segment.
     */
    @POST("/api/ticket/detail")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<TicketDetail>> getTicketDetail(@Body TicketDetailRequest request);

    /**
     * Creates a ticket from the request body. The new ticket's details come back in
     * CreateTicketResponse, not in a plain Object payload.
     */
    @POST("/api/ticket/create")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<CreateTicketResponse>> createTicket(@Body CreateTicketRequest request);

    /**
     * A GET with no parameters that returns the list of question types. The types shown to the
     * user come from this reply.
     */
    @GET("/api/ticket/question_types")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<List<QuestionType>>> getQuestionTypeList();

    /**
     * The return type is written with its full package name because UserInfo from the main entity
     * package is already imported for getV3Data. Without the full name, the reply would be parsed
     * into the wrong class.
     */
    @GET("/api/ticket/user/detail")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<com.baidu.bce.moudel.ticket.entity.UserInfo>> getTicketUserDetail();

    /**
     * Takes the same ReplyRequest body as feedbackTicket below. This one posts to the append path
     * and returns an untyped payload, while feedbackTicket returns a typed FeedbackResponse.
     */
    @POST("/api/ticket/append")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> appendTicket(@Body ReplyRequest request);

    /**
     * Sends the reply body to the feedback path. The result is parsed into FeedbackResponse.
     */
    @POST("/api/ticket/feedback")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<FeedbackResponse>> feedbackTicket(@Body ReplyRequest request);

    /**
     * The confirm, active, delete and hide calls all take the same TicketRequest body. Only the
     * path decides which action the server performs.
     */
    @POST("/api/ticket/confirm")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> confirmTicket(@Body TicketRequest request);

    /**
     * The only ticket action with its own EvaluateRequest body. The rating data travels there
     * instead of in a TicketRequest.
     */
    @POST("/api/ticket/evaluate")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> evaluateTicket(@Body EvaluateRequest request);

    /**
     * Posts a TicketRequest to the active path. The payload is untyped, so success can be read
     * only from the wrapper.
     */
    @POST("/api/ticket/active")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> activeTicket(@Body TicketRequest request);

    /**
     * Posts a TicketRequest to the delete path. Reusing the body type means any field added to
     * TicketRequest is also sent here.
     */
    @POST("/api/ticket/delete")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> deleteTicket(@Body TicketRequest request);

    /**
     * Posts a TicketRequest to the hide path. The reply, like the other ticket actions, carries an
     * untyped payload.
     */
    @POST("/api/ticket/hide")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> hideTicket(@Body TicketRequest request);

    /**
     * Sends an UpdateSecretRequest body to the secret update path. The payload of the reply is
     * untyped.
     */
    @POST("/api/ticket/secret/update")
    @Headers(TICKET_BASE_URL_HEADER)
    Observable<Response<Object>> updateTicketSecret(@Body UpdateSecretRequest request);

    /**
     * A parameterless POST on the common tag that returns PassInfo for the current session.
     */
    @POST("api/qualify/passinfo")
    @Headers(COMMON_BASE_URL_HEADER)
    Observable<Response<PassInfo>> getPassInfo();

    /**
     * Sends login error details as the body, with the caller's Abtk header. It is tagged for the
     * cloud host, like the other Abtk-carrying calls.
     */
    @POST("api/app/loginError")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<Response<Object>> postLoginError(@Header("Abtk") String abtk, @Body LoginPsotInfo loginPsotInfo);

    /**
     * Posts the collected DoubleListRequest, together with the Abtk header, to the portal info
     * collection path on the cloud-tagged host.
     */
    @POST("api/portal/info/collection")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<Response<Object>> collectDoubleList(@Header("Abtk") String abtk, @Body DoubleListRequest doubleListRequest);

    /**
     * A GET, so every argument is sent as a header or query parameter. pageNo and pageSize are
     * primitive ints and are always sent. The type and status strings are left out when null, so
     * they are optional filters.
     */
    @GET("api/news_list")
    @Headers(CLOUD_BASE_URL_HEADER)
    Observable<PageResponse<List<NewsItem>>> getNewsList(@Header("Abtk") String abtk,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("type") String type,
                                                         @Query("status") String status);

}
