/*
 * Lets the user answer a ticket in one of three modes, chosen by the type extra: adding more
 * information, replying to the service's question, or rating the ticket. onCreate reads the ticket
 * and the mode, and initView shows the sections that mode needs. The title bar's right action runs
 * checkedParams, then submit builds a request and passes it to the presenter. The presenter
 * answers through the IReplyView callbacks: on success the screen sets RESULT_OK and finishes, and
 * on failure it shows a toast. Evaluate mode chains two calls, confirming the ticket first and
 * sending the rating from onConfirmSuccess. Pictures are chosen through a permission request and
 * Matisse, uploaded directly with OkHttp in uploadPic, and kept in two parallel lists that the
 * grid adapter and the request builders share.
 */
package com.baidu.bce.moudel.ticket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.ticket.decoration.GridDividerDecoration;
import com.baidu.bce.moudel.ticket.entity.EvaluateRequest;
import com.baidu.bce.moudel.ticket.entity.PictureUploadResult;
import com.baidu.bce.moudel.ticket.entity.ReplyRequest;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketRequest;
import com.baidu.bce.moudel.ticket.presenter.ReplyPresenter;
import com.baidu.bce.moudel.ticket.view.IReplyView;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.ConfigBaseUrlInterceptor;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReplyActivity extends MVPBaseActivity<IReplyView, ReplyPresenter> implements IReplyView {

    public static final String REPLY_TYPE = "replyType"; // 工单类型
    public static final String TICKET_DETAIL = "ticketDetail";//工单详情
    /**
     * Ticket passed in by the caller. Its id goes into every request, and the submit action does
     * nothing while it is null.
     */
    private TicketDetail ticketDetail;
    /**
     * Holds one of the REPLY_TYPE_* values. It picks the visible sections in initView, the checks
     * in checkedParams and the request in submit; any other value leaves the layout's own
     * visibility and makes submit do nothing.
     */
    private String replyType;
    public static final String REPLY_TYPE_SUPPLY = "supply";//	新增补充信息
    public static final String REPLY_TYPE_REPLY = "reply";//工单回复
    public static final String REPLY_TYPE_EVALUATE = "evaluate";//工单评价
    private SimpleRatingBar productRatingBar, serviceRatingBar;
    private RecyclerView recyclerView;
    /**
     * Drawable id of the add tile. It is stored in imageUrls as an Integer so the adapter can tell
     * it apart from uploaded picture paths, which are Strings.
     */
    private static final int resAdd = R.drawable.add;
    /**
     * Grid contents: local paths of uploaded pictures, newest first, followed by the add tile
     * while fewer than three pictures are held. With three pictures the add tile is dropped, so
     * the list never shows more than three entries.
     */
    private List<Object> imageUrls = new ArrayList<>();
    private PictureAdapter pictureAdapter = new PictureAdapter();
    private EditText edReplyContent;
    private LinearLayout llEvaluate, llAttaches, llServerAsk;
    private TitleView titleView;
    private TextView tvName, tvServerAskContent, tvTime;
    /**
     * Upload results for the pictures, index-aligned with the String entries of imageUrls. Both
     * lists insert at index 0 on upload, and the delete handler removes the same position from
     * both.
     */
    private List<PictureUploadResult> pictureUploadResults = new ArrayList<>();

    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 0x123;

    @Override
    protected ReplyPresenter createPresenter() {
        return new ReplyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Both extras must be read before initView, which uses them to lay out the screen.
        ticketDetail = (TicketDetail) getIntent().getSerializableExtra(TICKET_DETAIL);
        replyType = getIntent().getStringExtra(REPLY_TYPE);
        initView();
    }

    @SuppressLint("SimpleDateFormat")
    private void initView() {
        titleView = findViewById(R.id.title_view);
        tvName = findViewById(R.id.tv_name);
        edReplyContent = findViewById(R.id.ed_reply_content);
        llEvaluate = findViewById(R.id.ll_evaluate);
        productRatingBar = findViewById(R.id.product_rating_bar);
        serviceRatingBar = findViewById(R.id.service_rating_bar);
        llAttaches = findViewById(R.id.ll_attaches);
        recyclerView = findViewById(R.id.rv);
        llServerAsk = findViewById(R.id.ll_server_ask);
        tvServerAskContent = findViewById(R.id.tv_server_ask_content);
        tvTime = findViewById(R.id.tv_time);

        // Three-column grid. The add tile is put in the list before the adapter is attached, so
        // the first layout already shows it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridDividerDecoration());
        imageUrls.add(Integer.valueOf(resAdd));
        recyclerView.setAdapter(pictureAdapter);

        titleView.setRightText("提交", R.color.text_333);
        // Each mode toggles three sections: ratings (evaluate only), attachments (supply and
        // reply) and the service's question (reply only, and only when there is one).
        switch (replyType) {
            case REPLY_TYPE_SUPPLY:
                llEvaluate.setVisibility(View.GONE);
                llAttaches.setVisibility(View.VISIBLE);
                llServerAsk.setVisibility(View.GONE);
                titleView.setTitle("补充信息");
                tvName.setText("补充内容");
                break;
            case REPLY_TYPE_REPLY:
                llEvaluate.setVisibility(View.GONE);
                llAttaches.setVisibility(View.VISIBLE);
                titleView.setTitle("反馈信息");
                tvName.setText("反馈内容");
                // Only the first communication entry is shown. A null or empty list, or a null
                // first entry, hides the question section.
                if (ticketDetail.getCommunication() != null && !ticketDetail.getCommunication().isEmpty() && ticketDetail.getCommunication().get(0) != null) {
                    TicketDetail.CommunicationItem communicationItem = ticketDetail.getCommunication().get(0);
                    llServerAsk.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(communicationItem.getAsk())) {
                        HtmlUtil.setTicketTextFromHtml(this, tvServerAskContent, communicationItem.getAsk(),
                                null);
                    }
                    if (!TextUtils.isEmpty(communicationItem.getAskTime())) {
                        // The ask time goes through DateTimeUtils.utcToCST with the given pattern
                        // before it is shown; an empty time leaves the field as laid out.
                        tvTime.setText(DateTimeUtils.utcToCST(communicationItem.getAskTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    llServerAsk.setVisibility(View.GONE);
                }
                break;
            case REPLY_TYPE_EVALUATE:
                llEvaluate.setVisibility(View.VISIBLE);
                llAttaches.setVisibility(View.GONE);
                llServerAsk.setVisibility(View.GONE);
                titleView.setTitle("评价");
                tvName.setText("评价内容");
                break;
            default:
                break;
        }

        titleView.setLeftIconClickListener(v -> {
            finish();
        });
        // A tap submits only when a ticket is present and checkedParams passes; otherwise
        // checkedParams has already shown its prompt, or nothing happens.
        titleView.setRightClickListener(v -> {
            if(ticketDetail != null) {
                if (checkedParams()) {
                    submit();
                }
            }
        });
    }


    /**
     * 参数校验
     */
    private boolean checkedParams() {
        // Supply and reply need text that is not blank after trimming. Evaluate needs both star
        // ratings and leaves the text optional. Any other mode passes.
        switch (replyType) {
            case REPLY_TYPE_SUPPLY:
            case REPLY_TYPE_REPLY:
                String content = edReplyContent.getText().toString();
                if (content == null || TextUtils.isEmpty(content.trim())) {
                    ToastUtil.show(this, "请输入内容");
                    return false;
                }
                break;
            case REPLY_TYPE_EVALUATE:
                // A rating below 1 on either bar blocks submission, and the user sees a dialog
                // rather than a toast.
                if (productRatingBar.getRating() < 1 || serviceRatingBar.getRating() < 1) {
                    new AlertDialog.Builder()
                            .setContext(this)
                            .setTitle("提示")
                            .setContent("请您对我们的产品和服务进行评分，您的评价是指导我们提升的最大动力！")
                            .build()
                            .show();
                    return false;
                }
                break;
        }
        return true;
    }

    private void submit() {
        // The text is read once and routed by mode. Evaluate mode does not send it here, because
        // confirm must succeed first and onConfirmSuccess reads the field again.
        String content = edReplyContent.getText().toString();
        switch (replyType) {
            case REPLY_TYPE_SUPPLY:
                supply(content);
                break;
            case REPLY_TYPE_REPLY:
                reply(content);
                break;
            case REPLY_TYPE_EVALUATE:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * 补充信息提交
     */
    private void supply(String content) {
        ReplyRequest supplyRequest = new ReplyRequest();
        supplyRequest.setId(ticketDetail.getId());
        supplyRequest.setContent(content);
        List<String> ids = new ArrayList<>();
        // Attachment ids are the titles returned by the upload endpoint, newest first like the
        // grid. With no pictures an empty list is sent, not null.
        if(pictureUploadResults != null && !pictureUploadResults.isEmpty()) {
            for (PictureUploadResult result : pictureUploadResults) {
                ids.add(result.getTitle());
            }
        }

        supplyRequest.setAttaches(ids);
        mPresenter.append(supplyRequest);
    }

    /**
     * 回复
     */
    private void reply(String content) {
        ReplyRequest replyRequest = new ReplyRequest();
        replyRequest.setId(ticketDetail.getId());
        replyRequest.setContent(content);
        List<String> ids = new ArrayList<>();
        // Same attachment list as in supply; only the presenter call differs.
        if(pictureUploadResults != null && !pictureUploadResults.isEmpty()) {
            for (PictureUploadResult result : pictureUploadResults) {
                ids.add(result.getTitle());
            }
        }

        replyRequest.setAttaches(ids);
        mPresenter.reply(replyRequest);
    }

    /**
     * 确认结单
     */
    private void confirm() {
        // Only the ticket id is sent. The rating follows from onConfirmSuccess, so a failed
        // confirm shows a toast and no evaluation is sent.
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setId(ticketDetail.getId());
        mPresenter.confirm(ticketRequest);
    }

    /**
     * 评价
     */
    private void evaluate(String content) {
        EvaluateRequest evaluateRequest = new EvaluateRequest();
        evaluateRequest.setTicketId(ticketDetail.getId());
        evaluateRequest.setComment(content);
        // Ratings are cast to int, which truncates: 4.5 stars becomes 4.
        evaluateRequest.setProduct((int)productRatingBar.getRating());
        evaluateRequest.setService((int) serviceRatingBar.getRating());
        mPresenter.evaluate(evaluateRequest);
    }

    @Override
    public void onConfirmSuccess() {
        // Runs after a successful confirm and sends the current text, or an empty string when
        // there is none.
        String content = edReplyContent.getText().toString();
        evaluate(TextUtils.isEmpty(content) ? "" : content);
    }

    @Override
    public void onConfirmFailed() {
        ToastUtil.show(this, "数据异常");
    }

    @Override
    public void onReplySuccess() {
        // RESULT_OK tells the launching screen that the submission went through; the other two
        // success callbacks do the same.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onReplyFailed() {
        ToastUtil.show(this, "回复失败，请重试");
    }

    @Override
    public void onAppendSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAppendFailed() {
        ToastUtil.show(this, "补充信息失败，请重试");
    }

    @Override
    public void onEvaluateSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEvaluateFailed() {
        ToastUtil.show(this, "评价失败，请重试");
    }

    /**
     * Binds imageUrls to the grid. String entries load a picture with a delete button, and the
     * Integer entry shows the add tile, which opens the picker.
     */
    public class PictureAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each entry is either a String path or the Integer drawable id, so its type decides
            // both the image source and whether the delete button shows.
            Object item = imageUrls.get(position);
            if (item instanceof String) {
                ImageLoader.loadImage(ReplyActivity.this, (String) item, holder.image);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.loadImage(ReplyActivity.this, (int) item, holder.image);
                holder.delete.setVisibility(View.GONE);
            }

            // Worked case: removing position 1 from [C, B, A] gives [C, A]. Two entries with no
            // add tile means the tile is appended, giving [C, A, add]. The same position is
            // removed from pictureUploadResults, which lines up because both lists insert new
            // pictures at index 0. notifyDataSetChanged rebinds every holder, so each captured
            // position is refreshed.
            holder.delete.setOnClickListener((v) -> {
                imageUrls.remove(position);
                if(imageUrls.size() == 2 && !imageUrls.contains(resAdd)) {
                    imageUrls.add(resAdd);
                }
                pictureUploadResults.remove(position);
                notifyDataSetChanged();
            });

            holder.image.setOnClickListener((v) -> {
                // Only the trailing add tile opens the picker; tapping a picture does nothing.
                if(position == (imageUrls.size() -1) && imageUrls.get(position) instanceof Integer) {
                    // Storage and camera permissions are requested together. RxPermissions emits
                    // true only when all of them are granted.
                    new RxPermissions(ReplyActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Single-image picker with camera capture, which stores photos through
                            // the given file provider authority. The result returns in
                            // onActivityResult under SELECT_PICTURE.
                            Matisse.from(ReplyActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.baidu.bce.provider"))
                                    .autoHideToolbarOnSingleTap(false)
                                    .maxSelectable(1)
                                    .spanCount(1)
                                    .thumbnailScale(0.8f)
                                    .theme(R.style.Matisse_Dracula)
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(SELECT_PICTURE);
                        } else {
                            ToastUtil.show(ReplyActivity.this, "请允许访问媒体资源");
                        }
                    });

                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ReplyActivity.this).inflate(R.layout.ticket_picture_item, null, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }
    }

    /**
     * Holds the picture view and its delete button for one grid cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,delete;
        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            delete = view.findViewById(R.id.delete);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with SELECT_PICTURE is handled. Only the first path is uploaded,
        // which matches maxSelectable(1).
        if(resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            if(data == null) {
                return;
            }
            List<String> resultList = Matisse.obtainPathResult(data);
            if(resultList == null || resultList.isEmpty()) {
                ToastUtil.show(this, "选择图片地址无效，请重新选择");
                return;
            }
           uploadPic(resultList.get(0));
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic(final String filePath) {
        // The check is case-sensitive, so photo.png passes while photo.JPG and photo.jpeg are
        // rejected.
        if(!filePath.endsWith(".jpg") && !filePath.endsWith(".png")) {
            ToastUtil.show(ReplyActivity.this, "选择的图片格式不正确,只支持jpg和png格式图片");
            return;
        }
        // FileUtil returns the path of the file to send, or null on failure. The name and
        // extension come from that path, not from filePath: /a/img_1.jpg gives name img_1.jpg and
        // extension jpg, which MimeTypeMap maps to image/jpeg.
        String path = FileUtil.convertToJpgAndCompress(filePath);
        if (path == null) {
            ToastUtil.show(ReplyActivity.this, "选择文件异常");
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String mMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.show(ReplyActivity.this, "选择文件异常");
            return;
        }

        // The file is sent as a single form part named image.
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("image", name,
                RequestBody.create(MediaType.parse(mMineType), file));

        // The cookie stored for the common base URL is added by hand. The client built below sets
        // no cookie jar, and OkHttp sends no cookies by default.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Host", "ticket.cloud.example");
        headerBuilder.add("Cookie", CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL));

        Request request = new Request.Builder()
                .url("https://ticket.cloud.example/api/service/ticket/image_upload?action=uploadimage")
                .headers(headerBuilder.build())
                .post(requestBody.build())
                .build();
        // A new client is built for each upload with the app's DNS resolver and logging
        // interceptor. enqueue runs the call off the main thread and calls back on a background
        // thread.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @SuppressLint("CheckResult")
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs on an OkHttp thread, so the toast is posted to the main thread
                // through a one-item Observable.
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            ToastUtil.show(ReplyActivity.this, "上传失败");
                        });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    final PictureUploadResult uploadFile;
                    try {
                        // The body can be read only once. A JSON error is passed on to onFailure,
                        // so the user sees the same upload-failed toast.
                        uploadFile = gson.fromJson(response.body().string(),
                                PictureUploadResult.class);
                    } catch (JsonParseException e) {
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (uploadFile != null) {
                        Observable.just(uploadFile)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<PictureUploadResult>() {
                                    @Override
                                    public void accept(PictureUploadResult result) throws Exception {
                                        // Any case of SUCCESS is accepted; every other state only
                                        // shows a toast and leaves both lists unchanged.
                                        if("SUCCESS".equalsIgnoreCase(result.getState())) {
                                            // Worked case: adding C to [B, A, add] gives [C, B, A,
                                            // add]. The size is now 4, so index 3, the add tile,
                                            // is dropped, leaving three pictures and no way to add
                                            // more until one is deleted. The result also goes to
                                            // index 0 to stay aligned with its path.
                                            imageUrls.add(0, path);
                                            if (imageUrls.size() > 3) {
                                                imageUrls.remove(3);
                                            }
                                            pictureAdapter.notifyDataSetChanged();
                                            pictureUploadResults.add(0, uploadFile);
                                        } else {
                                            ToastUtil.show(ReplyActivity.this, "上传失败");
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }
}
