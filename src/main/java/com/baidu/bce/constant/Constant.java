/*
 * Gathers the app's fixed URLs, HTML text, feature keys and integration identifiers as fields of
 * one interface, so every field is implicitly public, static and final. Literal fields are
 * compile-time constants that get copied into the code of any class reading them. Fields built
 * with String.format or a ternary are computed once, when the interface is first initialized. Most
 * console page URLs are made by placing ULR_POSTFIX between a base address and a hash route, so
 * the device query parameter sits before the fragment.
 */
package com.baidu.bce.constant;

public interface Constant {

    boolean IS_DEBUG = false;
    /**
     * Being a compile-time constant, a change here takes effect only after recompiling the classes
     * that read it. In this interface it switches only TICKET and BCE_REGISTER_URL; the two login
     * page addresses are not chosen by it here.
     */
    boolean IS_SANDBOX = false;

    /**
     * Ends with a slash, so the formats below append relative paths such as index_bce_app.html
     * directly, without adding one.
     */
    String BCE_BASE_URL = "https://console.bce.baidu.com/";

    String CLOUD_BASE_URL = "https://cloud.baidu.com/";

    String BCE_HOST = "bce.baidu.com";

    String BCE_LOGIN_URL = "https://login.bce.baidu.com/app/android/login.html";

    /**
     * Has no trailing slash, which is why SUB_BAIDU_LOGIN inserts one before its path.
     */
    String BCE_LOGIN = "https://login.bce.baidu.com";

    String BCE_IAM_LOGIN = "https://login.bce.baidu.com/login";

    String BCE_POST_LOGIN_URL = "https://login.bce.baidu.com/postlogin?redirect=https%3A%2F%2Fconsole.bce.baidu.com";

    String LOGIN_TYPE = "bce-login-type";

    /**
     * Starts with a question mark, so it opens the query string. Formats that add more parameters
     * after it, as the register URLs and NEED_PAY do, join them with an ampersand.
     */
    String ULR_POSTFIX = "?device=ANDROID";

    String LOGIN_ONLINE = "https://login.bce.baidu.com/app/android/login.html";

    String LOGIN_SAND_BOX = "https://login.bcetest.baidu.com/app-test/android/login.html";

    /**
     * The postfix lands between the page path and the hash route, giving the page path, then the
     * device parameter, then the fragment.
     */
    String TICKET_SAND_BOX = String.format("https://ticket.bcetest.baidu.com/app/index.html%s#/ticketList", Constant.ULR_POSTFIX);

    String TICKET_ONLINE = String.format("https://ticket.bce.baidu.com/app/index%s#/ticketList", Constant.ULR_POSTFIX);

    String REGISTER_SANBOX = String.format("https://login.bcetest.baidu.com/m_uc_reg.html%s&redirect=ANDROID#/ucRegister", Constant.ULR_POSTFIX);

    String REGISTER_ONLINE = String.format("https://login.bce.baidu.com/m_uc_reg.html%s&redirect=ANDROID#/ucRegister", Constant.ULR_POSTFIX);

    /**
     * Resolved once at interface initialization; with IS_SANDBOX false this holds TICKET_ONLINE.
     */
    String TICKET = IS_SANDBOX ? TICKET_SAND_BOX : TICKET_ONLINE;

    String BCE_REGISTER_URL = IS_SANDBOX ? REGISTER_SANBOX : REGISTER_ONLINE;

    /**
     * Unlike the index_bce_app pages, this address omits ULR_POSTFIX; its options are written
     * inside the route after a tilde.
     */
    String ACTIVE_ACCOUNT = String.format("%siam/#/iam/user/v2/activate~hideBar=1&redirect=Android", Constant.BCE_BASE_URL);

    /**
     * Shares the order route with ORDER_MANAGE but adds status=0 after the postfix, so the two
     * differ only in that query parameter.
     */
    String NEED_PAY = String.format("%sindex_bce_app.html%s&status=0#/orderManger", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String RENEWAL = String.format("%sindex_bce_app.html%s#/renewHome", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * EXCEPTION, LACK_DATA, SECURITY and BUG format identical strings, so all four open the same
     * route.
     */
    String EXCEPTION = String.format("%sindex_bce_app.html%s#/bcmConsole", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String LACK_DATA = String.format("%sindex_bce_app.html%s#/bcmConsole", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String SECURITY = String.format("%sindex_bce_app.html%s#/bcmConsole", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String BUG = String.format("%sindex_bce_app.html%s#/bcmConsole", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * ACCOUNT_CENTER and CONTACT_MANAGER resolve to the same address.
     */
    String ACCOUNT_CENTER = String.format("%sindex_bce_app.html%s#/accountInfo", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String ACCOUNT_LOG_OFF = String.format("%sindex_bce_app.html%s#/account/close/agreement", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String CONTACT_MANAGER = String.format("%sindex_bce_app.html%s#/accountInfo", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String COUPON = String.format("%sindex_bce_app.html%s#/couponList", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String FINANCIAL_OVERVIEW = String.format("%sindex_bce_app.html%s#/billingOverview", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String MONTH_CONSUME = String.format("%sindex_bce_app.html%s#/monthList", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String ORDER_MANAGE = String.format("%sindex_bce_app.html%s#/orderManger", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String BILL_MANAGE = String.format("%sindex_bce_app.html%s#/billingList", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * Takes one argument, an icon name, which is placed before the .png suffix when a caller
     * formats it.
     */
    String IMG_ADDRESS_FORMAT = "https://bce.bdstatic.com/bce-app/icons/%s.png";

    String IDENTITY = String.format("%sindex_bce_app.html%s#/personQualify", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String COMPANY_IDENTITY = String.format("%sindex_bce_app.html%s#/companyQualify", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String QUALIFY_SYNC_PASS = String.format("%sindex_bce_app.html%s#/qualifySyncPass", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String OFFLINE_REMIT = String.format("%sindex_bce_app.html%s#/exclusive", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * Each product instance page follows the same pattern as the other console pages, differing
     * only in the hash route.
     */
    String URL_BOS = String.format("%sindex_bce_app.html%s#/bosInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_BCD = String.format("%sindex_bce_app.html%s#/bcdUserAsset", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_RDS = String.format("%sindex_bce_app.html%s#/rdsInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_BCC = String.format("%sindex_bce_app.html%s#/bccInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_CDN = String.format("%sindex_bce_app.html%s#/cdnInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_BAEPRO = String.format("%sindex_bce_app.html%s#/baeproInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_LSS = String.format("%sindex_bce_app.html%s#/lssInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_VOD = String.format("%sindex_bce_app.html%s#/vodInstance", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String URL_MESSAGE_CENTER = String.format("%sindex_bce_app.html%s#/mcList", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);
    String DOMAIN_TOOL = String.format("%sindex_bce_app.html%s#/bcdIndex", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String BDPUSH_KEY = "YOUR_BDPUSH_KEY";

    /**
     * Contains HTML entities, line breaks and anchor tags, so it must be shown through an
     * HTML-aware renderer for the spacing and the two links to appear as intended.
     */
    String PRIVACY = "&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用百度智能云App！在您使用时，需要连接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。百度智能云非常重视您的隐私保护和个人信息保护。在您使用百度智能云App的服务前，请认真阅读<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none'>《百度智能云隐私政策》</a>和<a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none'>《百度智能云用户服务协议》</a>中的全部条款，在您同意并接受全部条款后再开始使用我们的服务。</br>&nbsp;&nbsp;&nbsp;&nbsp;您可以使用百度智能云App进行产品管理。我们帮助开发者监控产品情况，获取最新讯息，快速处理产品问题。为了提供以上服务，我们需要读写设备的存储卡。为了给您提供更加便捷的刷脸实名认证和扫码登录功能，我们需要申请您的摄像头权限。若您遇到任何问题，可随时拨打应用中的客服电话或提交工单联系我们，因此我们需要申请通过设备拨打电话的权限。以上说明中涉及到的权限，您都可以在设备系统的“设置”中进行管理。更多权限信息的详细说明，请您点击查看完整版 <a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none'>《百度智能云隐私政策》</a>和<a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none'>《百度智能云用户服务协议》</a>。";

    /**
     * Like PRIVACY, this text and the next carry inline link styles, including a link color,
     * inside the markup.
     */
    String WELCOME_PRIVACY_AGREEMENT = "欢迎您使用百度智能云APP！<br/>在您使用时，需要连接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。我们非常重视您的隐私保护和个人信息保护。在您使用百度智能云APP服务前，请认真阅读<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a> 和 <a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none;color:#2299ff'>《百度智能云用户服务协议》</a>全部条款，在您同意并接受全部条款后开始使用我们提供的服务。";

    String AGAIN_PRIVACY_AGREEMENT = "百度智能云APP非常注重您的隐私保护和个人信息保护，您的信息仅会被用于提供服务和改善体验。我们将全力保障您的信息安全。<br/>请认真阅读<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a> 和 <a href='https://cloud.baidu.com/doc/APP/s/7k7473pox' style='text-decoration:none;color:#2299ff'>《百度智能云用户服务协议》</a>全部条款，在您同意并接受全部条款后开始使用我们提供的服务。";

    String PRIVACY_AGREEMENT = "https://cloud.baidu.com/event/app/privacyAgreement.html";

    String ORDER_AGREEMENT = "https://cloud.baidu.com/doc/Agreements/s/Tjwvy200q";

    String USER_SERVICES_AGREEMENT = "https://cloud.baidu.com/doc/APP/s/7k7473pox";

    String NEWS_LIST = String.format("%snews/list_m.html?type=productNews", Constant.CLOUD_BASE_URL);

    int UC_APP_ID = 0;

    int UC_CLIENT_ID = 0;

    String PROMOTION_ACTIVITY = String.format("%scampaign/PromotionActivity/index.html", Constant.CLOUD_BASE_URL);

    String SERVICE_CONSULT = String.format("%ssurvey/ywzx.html", Constant.CLOUD_BASE_URL);

    String FEED_BACK = String.format("%ssurvey/yjfk.html", Constant.CLOUD_BASE_URL);

    String ALL_PRODUCTS = String.format("%sproducts/all_m.html", Constant.CLOUD_BASE_URL);

    String SEVER_BCC = String.format("%spurchase/bcc", Constant.CLOUD_BASE_URL);

    String RECORD_BASE_URL = "https://beian.bce.baidu.com/";

    String RECORD_LIST = String.format("%sapp/index.html%s#/beianList", Constant.RECORD_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * Ends at the equals sign of beianId, so a record id can be appended directly by string
     * concatenation.
     */
    String RECORD_ACTION_URL = "https://beian.bce.baidu.com/app/index.html#/beian/pc-to-wap/verify?beianId=";

    String HELP_DOC = String.format("%sdoc/index.html", Constant.CLOUD_BASE_URL);

    String QUICK_START = String.format("%sdoc/StartGuide/index.html", Constant.CLOUD_BASE_URL);

    /**
     * Holds the same address as PRIVACY_AGREEMENT.
     */
    String RECORD_AGREEMENT = "https://cloud.baidu.com/event/app/privacyAgreement.html";

    String IAM_ACCOUNT_INTRODUCTION = "https://cloud.baidu.com/doc/IAM/s/2jwvyc4oi#%E8%B4%A6%E6%88%B7%E5%88%AB%E5%90%8D%E8%AE%BE%E7%BD%AE";

    String RECORD_PRIVACY_AGREEMENT = "尊敬的百度智能云用户：<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎您使用百度智能云APP进行ICP备案，我们非常重视您的个人信息和隐私保护。在备案开始前，请您仔细阅读并充分理解<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a>各条款内容，同意并接受全部条款后再继续下一步操作。为完成您的ICP备案手续，我们将通过百度智能云APP收集与ICP备案工作相关的图像、文字等信息，并将收集到的您的信息汇入生成二维码的百度智能云账号，在该账号内显示与您本次ICP备案申请有关的所有信息。百度智能云不会超范围收集及处理您的备案信息，如因第三方泄露您的信息或发生其他数据安全事件，由第三方承担全部法律责任。本次信息收集的目的及使用范围仅限于ICP备案工作，点击“确认”按钮表示您本人已知晓、理解并同意我们通过以上方式收集、存储和使用您本人提供的信息；如对上述信息收集有异议，可点击“取消”按钮退出本次操作。您可通过提交工单或电话等途径详细咨询。";

    String VIDEO_COURSE = "https://cloud.baidu.com/video-center/index.html";

    /**
     * Adds the slash that BCE_LOGIN lacks, then a collaborator path with a query parameter.
     */
    String SUB_BAIDU_LOGIN = String.format("%s/collaborator?display_login_only=true", BCE_LOGIN);

    String PROFESSOR_URL = String.format("%sproduct/ACA/expert.html", Constant.CLOUD_BASE_URL);

    String ROBOT_URL = String.format("%sznzs/znzs-app", Constant.BCE_BASE_URL);

    /**
     * Resolves to the same address as BILL_MANAGE.
     */
    String BILLING_DETAIL = String.format("%sindex_bce_app.html%s#/billingList", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    String RECEIPTS_AND_PAYMENTS = String.format("%sindex_bce_app.html%s#/billing/records", Constant.BCE_BASE_URL, Constant.ULR_POSTFIX);

    /**
     * A plain key string rather than a URL.
     */
    String ENABLE_NOTIFICATION = "enableNotification";

    int sofireHostID = 0;
    String sofireAppKey = "YOUR_SOFIRE_APP_KEY";
    String sofireSecKey = "YOUR_SOFIRE_SEC_KEY";

    String SENTRY_DSN = "YOUR_SENTRY_DSN";

    String rimid = "YOUR_RIM_ID";
    String appkey = "YOUR_APP_KEY";
    String appid = "1";
    String tpl = "bce_cloud";

    String ABYMG_AK = "YOUR_ABYMG_AK";

    String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";

    String PUSH_APP_SECRET_KEY = "YOUR_PUSH_APP_SECRET_KEY";

    String mtjKey = "YOUR_MTJ_KEY";

    /**
     * The timestamp is read once, when the interface is initialized, so the t parameter stays
     * fixed for the life of the process rather than changing per request.
     */
    String TICKET_LIST_URL = "https://ctssmartprogram.baidu.com/ticket/h5/index.html?t=" + System.currentTimeMillis();

    /**
     * The from parameter sits inside the hash fragment, which browsers do not send to the server.
     * It therefore reaches only the page's client-side routing. The same holds for
     * QUALITY_FAIL_URL.
     */
    String QUALITY_URL = String.format("%squalify/#/qualify/index?from=baiduyunapp", Constant.BCE_BASE_URL);

    String QUALITY_FAIL_URL = String.format("%squalify/#/qualify/result?from=baiduyunapp", Constant.BCE_BASE_URL);

}
