/*
 * Screen for creating a support ticket. onCreate builds the views, then asks the presenter for the
 * question types and the user's details; these come back through onGetQuestionTypeList and
 * onGetUserInfo, which prefills phone and email. Type and feature are picked in two child
 * activities started for a result, and a feature can only be picked once a type is set. Pictures
 * are picked with Matisse, compressed and uploaded by a direct OkHttp multipart call. Each success
 * is recorded in two lists kept at matching indexes: imageUrls for the grid and
 * pictureUploadResults for the attachment titles. submit validates the form, sends a
 * CreateTicketRequest and disables the submit button until a success or failure callback.
 */
package com.baidu.bce.moudel.ticket.activity;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.ticket.decoration.GridDividerDecoration;
import com.baidu.bce.moudel.ticket.entity.CreateTicketRequest;
import com.baidu.bce.moudel.ticket.entity.CreateTicketResponse;
import com.baidu.bce.moudel.ticket.entity.PictureUploadResult;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.UserInfo;
import com.baidu.bce.moudel.ticket.presenter.CreateTicketPresenter;
import com.baidu.bce.moudel.ticket.view.ICreateTicketView;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.ConfigBaseUrlInterceptor;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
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

public class CreateTicketActivity extends MVPBaseActivity<ICreateTicketView, CreateTicketPresenter> implements ICreateTicketView, View.OnClickListener {
    /**
     * The three request codes are distinct so onActivityResult can tell which child activity
     * returned.
     */
    private static final int REQUEST_PICTURE = 293;
    private static final int REQUEST_SELECT_FEATURE = 292;
    private static final int REQUEST_SELECT_TYPE = 291;
    /**
     * Extra keys the child activities must use to return their selection.
     */
    public static final String SELECTED_FEATURE = "selected_feature";
    public static final String SELECTED_TYPE = "selected_type";
    /**
     * Drawable for the add cell. It is stored as an Integer in imageUrls, which is how the adapter
     * tells it apart from String paths.
     */
    private static final int resAdd = R.drawable.add;
    private EditText edDes;
    private EditText edEmail;
    private EditText edPhone;
    private EditText edSecret;
    private EditText edTitle;
    private LinearLayout llFeature;
    private LinearLayout llType;
    /**
     * The type last shown in tvType, compared with a new choice to decide whether the feature text
     * must be cleared.
     */
    private QuestionType.Children preSelectedChildren;
    /**
     * Null until the presenter delivers it; clicking the type row before then shows a network
     * error toast.
     */
    private List<QuestionType> questionTypeList;
    private RecyclerView rvPics;
    private QuestionType.Children selectedChildren;
    private QuestionType.Children.Feature selectedFeature;
    private TitleView titleView;
    private TextView tvFeature;
    private TextView tvType;
    private PictureAdapter pictureAdapter = new PictureAdapter();
    // Uploaded picture paths, newest first, followed by the add button while fewer than three are attached.
    private List<Object> imageUrls = new ArrayList<>();
    /**
     * Newest first, at the same indexes as the String entries in imageUrls, so a delete can remove
     * the same position from both lists.
     */
    private List<PictureUploadResult> pictureUploadResults = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView delete;
        ImageView image;

        ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.delete = (ImageView) view.findViewById(R.id.delete);
        }
    }

    /**
     * Renders imageUrls directly, so the item count includes the add cell while it is present.
     */
    public class PictureAdapter extends RecyclerView.Adapter<ViewHolder> {
        public PictureAdapter() {
        }

        public int getItemCount() {
            return CreateTicketActivity.this.imageUrls.size();
        }

        /**
         * Each listener captures the bound position. Every change ends in notifyDataSetChanged,
         * which rebinds all cells and refreshes those positions.
         */
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            Object item = CreateTicketActivity.this.imageUrls.get(position);
            if (item instanceof String) {
                ImageLoader.loadImage(CreateTicketActivity.this, (String) item, viewHolder.image);
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.loadImage(CreateTicketActivity.this, ((Integer) item).intValue(), viewHolder.image);
                viewHolder.delete.setVisibility(View.GONE);
            }
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Both lists drop the same index. Example: with [c, b, a] (three pictures, no
                    // add cell), deleting position 1 gives [c, a]; size 2 with no add cell, so it
                    // becomes [c, a, add].
                    CreateTicketActivity.this.imageUrls.remove(position);
                    if (CreateTicketActivity.this.imageUrls.size() == 2 && !CreateTicketActivity.this.imageUrls.contains(Integer.valueOf(CreateTicketActivity.resAdd))) {
                        CreateTicketActivity.this.imageUrls.add(Integer.valueOf(CreateTicketActivity.resAdd));
                    }
                    CreateTicketActivity.this.pictureUploadResults.remove(position);
                    notifyDataSetChanged();
                }
            });
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only the last cell, and only when it holds the add drawable, opens the
                    // picker; tapping a picture does nothing.
                    if (position == CreateTicketActivity.this.imageUrls.size() - 1 && CreateTicketActivity.this.imageUrls.get(position) instanceof Integer) {
                        // Storage and camera access are requested together, and the picker opens
                        // only if all are granted.
                        new RxPermissions(CreateTicketActivity.this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
                            public void accept(Boolean granted) {
                                if (granted.booleanValue()) {
                                    // Picks a single image, with camera capture through the given
                                    // file provider authority; the result returns to
                                    // onActivityResult under REQUEST_PICTURE.
                                    Matisse.from(CreateTicketActivity.this).choose(MimeType.ofImage()).showSingleMediaType(true).capture(true).captureStrategy(new CaptureStrategy(true, "com.baidu.bce.provider")).countable(false).maxSelectable(1).restrictOrientation(1).thumbnailScale(0.8f).theme(R.style.Matisse_Dracula).imageEngine(new GlideImageEngine()).forResult(CreateTicketActivity.REQUEST_PICTURE);
                                } else {
                                    ToastUtil.show(CreateTicketActivity.this, "请允许访问媒体资源");
                                }
                            }
                        });
                    }
                }
            });
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(CreateTicketActivity.this).inflate(R.layout.ticket_picture_item, null, false));
        }
    }

    /**
     * Checks, in order, type, feature, description, phone and email; the first empty one shows its
     * own toast and returns false. Title, pictures and secret info are optional.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(this.tvType.getText())) {
            ToastUtil.show(this, "请选择工单类型");
            return false;
        } else if (TextUtils.isEmpty(this.tvFeature.getText())) {
            ToastUtil.show(this, "请选择工单特征");
            return false;
        } else if (TextUtils.isEmpty(this.edDes.getText())) {
            ToastUtil.show(this, "请填写工单描述");
            return false;
        } else if (TextUtils.isEmpty(this.edPhone.getText())) {
            ToastUtil.show(this, "请填写手机号码");
            return false;
        } else if (!TextUtils.isEmpty(this.edEmail.getText())) {
            return true;
        } else {
            ToastUtil.show(this, "请填写邮箱");
            return false;
        }
    }

    private void initView() {
        this.titleView = (TitleView) findViewById(R.id.title_view);
        this.tvType = (TextView) findViewById(R.id.tv_type);
        this.llType = (LinearLayout) findViewById(R.id.ll_type);
        this.tvFeature = (TextView) findViewById(R.id.tv_feature);
        this.llFeature = (LinearLayout) findViewById(R.id.ll_feature);
        this.edTitle = (EditText) findViewById(R.id.ed_title);
        this.edDes = (EditText) findViewById(R.id.ed_des);
        this.edPhone = (EditText) findViewById(R.id.ed_phone);
        this.edEmail = (EditText) findViewById(R.id.ed_email);
        this.rvPics = (RecyclerView) findViewById(R.id.rv_pics);
        this.edSecret = (EditText) findViewById(R.id.ed_secret);
        this.llType.setOnClickListener(this);
        this.llFeature.setOnClickListener(this);
        this.rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvPics.addItemDecoration(new GridDividerDecoration());
        this.imageUrls.add(Integer.valueOf(resAdd));
        this.rvPics.setAdapter(this.pictureAdapter);
    }

    /**
     * Clearing the feature text when the type id changes makes checkParams demand a fresh feature
     * for the new type.
     */
    private void setQuestionType() {
        QuestionType.Children previous = this.preSelectedChildren;
        if (previous != null && previous.getId() != this.selectedChildren.getId()) {
            this.tvFeature.setText("");
        }
        // Searches every parent type's children for the selected id. On a match it shows
        // "parent/child" and records it; with no match tvType keeps its old text.
        Iterator<QuestionType> typeIterator = this.questionTypeList.iterator();
        while (typeIterator.hasNext()) {
            QuestionType type = typeIterator.next();
            if (type.getChildren() != null) {
                Iterator<QuestionType.Children> childIterator = type.getChildren().iterator();
                while (childIterator.hasNext()) {
                    QuestionType.Children children = childIterator.next();
                    if (this.selectedChildren.getId() == children.getId()) {
                        this.tvType.setText(String.format("%s/%s", type.getValue(), this.selectedChildren.getValue()));
                        this.preSelectedChildren = this.selectedChildren;
                    }
                }
            }
        }
    }

    /**
     * The back icon goes through back(), so unsaved input still asks for confirmation; the right
     * text submits.
     */
    private void setTitleView() {
        this.titleView.setTitle("创建工单");
        this.titleView.setLeftIconClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CreateTicketActivity.this.back();
            }
        });
        this.titleView.setRightText("提交", R.color.text_333);
        this.titleView.setRightClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CreateTicketActivity.this.submit();
            }
        });
    }

    /**
     * The type sent is the displayed "parent/child" text. selectedFeature is non-null here because
     * the feature text is only ever set together with it, and checkParams rejects an empty feature
     * text.
     */
    private void submit() {
        if (checkParams()) {
            CreateTicketRequest createTicketRequest = new CreateTicketRequest();
            createTicketRequest.setType(this.tvType.getText().toString());
            createTicketRequest.setTypeFeatureId(this.selectedFeature.getId());
            createTicketRequest.setTitle(this.edTitle.getText().toString());
            createTicketRequest.setContent(this.edDes.getText().toString());
            createTicketRequest.setTelephone(this.edPhone.getText().toString());
            createTicketRequest.setEmail(this.edEmail.getText().toString());
            List<String> attaches = new ArrayList<>();
            // Attachments are the titles from the upload results, newest first.
            for (PictureUploadResult result : this.pictureUploadResults) {
                attaches.add(result.getTitle());
            }
            createTicketRequest.setAttaches(attaches);
            createTicketRequest.setSecretInfo(TextUtils.isEmpty(this.edSecret.getText()) ? "" : this.edSecret.getText().toString());
            this.mPresenter.createTicket(createTicketRequest);
            // Disabled to block a second submit while the request runs; onCreateTicketFailed and
            // onCreateTicketSuccess turn it back on.
            this.titleView.setRightEnable(false);
        }
    }

    private void uploadPic(String path) {
        // The suffix check is case-sensitive, so a path ending in ".JPG" is rejected.
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            ToastUtil.show(this, "选择的图片格式不正确,只支持jpg和png格式图片");
            return;
        }
        final String filePath = FileUtil.convertToJpgAndCompress(path);
        if (filePath == null) {
            ToastUtil.show(this, "选择文件异常");
            return;
        }
        // Name and MIME type come from the converted path. Example: "/a/b/pic.jpg" gives the name
        // "pic.jpg" and the extension "jpg", which MimeTypeMap maps to "image/jpeg".
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf('.') + 1));
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.show(this, "选择文件异常");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("image", fileName, RequestBody.create(MediaType.parse(mimeTypeFromExtension), file));
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("Host", "ticket.cloud.example");
        // The upload carries the session cookie stored for the common base URL, since it does not
        // go through the app's usual network client.
        headersBuilder.add("Cookie", CookieUtil.getCookie(ConfigBaseUrlInterceptor.COMMON_BASE_URL));
        Request request = new Request.Builder().url("https://ticket.cloud.example/api/service/ticket/image_upload?action=uploadimage").headers(headersBuilder.build()).post(builder.build()).build();
        // A new client is built per upload with the app's DNS resolver and logging interceptor;
        // OkHttp runs the callbacks off the main thread.
        new OkHttpClient.Builder().dns(OkHttpDns.getInstance(App.getApp())).addInterceptor(LoggingInterceptorHolder.getInterceptor()).build().newCall(request).enqueue(new Callback() {
            @SuppressLint({"CheckResult"})
            public void onFailure(Call call, IOException exception) {
                // Switches to the main thread before showing the toast.
                Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    public void accept(Integer value) {
                        ToastUtil.show(CreateTicketActivity.this, "上传失败");
                    }
                });
            }

            @SuppressLint({"CheckResult"})
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and is reported through the same failure
                // path.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body() != null) {
                    // The body can be read only once. A body that is not JSON shows the failure
                    // message; a missing body or a null parse result ends the upload with no message.
                    final PictureUploadResult uploadResult;
                    try {
                        uploadResult = new Gson().fromJson(response.body().string(), PictureUploadResult.class);
                    } catch (JsonParseException e) {
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (uploadResult != null) {
                        // Hands the parsed result to the main thread, where both lists are
                        // changed.
                        Observable.just(uploadResult).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PictureUploadResult>() {
                            public void accept(PictureUploadResult result) throws Exception {
                                // The state is compared with "SUCCESS" ignoring case; any other
                                // state shows the failure toast and adds nothing.
                                if ("SUCCESS".equalsIgnoreCase(result.getState())) {
                                    // New paths go in front. Example: [b, a, add] becomes [c, b,
                                    // a, add], and removing index 3 drops the add cell, so three
                                    // pictures end the picking.
                                    CreateTicketActivity.this.imageUrls.add(0, filePath);
                                    if (CreateTicketActivity.this.imageUrls.size() > 3) {
                                        CreateTicketActivity.this.imageUrls.remove(3);
                                    }
                                    CreateTicketActivity.this.pictureAdapter.notifyDataSetChanged();
                                    // Inserted at index 0 like the path, which keeps the two lists
                                    // at matching indexes.
                                    CreateTicketActivity.this.pictureUploadResults.add(0, uploadResult);
                                    return;
                                }
                                ToastUtil.show(CreateTicketActivity.this, "上传失败");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Cancelled results and null intents are ignored, and only the first picked path is uploaded.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == REQUEST_SELECT_TYPE) {
                // setQuestionType reads selectedChildren, so it must be assigned first.
                this.selectedChildren = (QuestionType.Children) intent.getSerializableExtra(SELECTED_TYPE);
                setQuestionType();
            } else if (requestCode == REQUEST_SELECT_FEATURE) {
                QuestionType.Children.Feature feature = (QuestionType.Children.Feature) intent.getSerializableExtra(SELECTED_FEATURE);
                this.selectedFeature = feature;
                // The feature text is set only here and always together with selectedFeature.
                this.tvFeature.setText(feature.getValue());
            } else if (requestCode == REQUEST_PICTURE) {
                List<String> paths = Matisse.obtainPathResult(intent);
                if (paths == null || paths.isEmpty()) {
                    ToastUtil.show(this, "选择图片地址无效，请重新选择");
                } else {
                    uploadPic(paths.get(0));
                }
            }
        }
    }

    public void onBackPressed() {
        back();
    }

    /**
     * A feature needs a selected type, which is passed as the "children" extra. The type row needs
     * the loaded list, which is passed as the "QuestionTypes" extra.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.ll_feature) {
            if (id == R.id.ll_type) {
                List<QuestionType> list = this.questionTypeList;
                if (list == null) {
                    ToastUtil.show(this, "网络异常!");
                    return;
                }
                Intent intent = new Intent(this, SelectQuestionTypeActivity.class);
                intent.putExtra("QuestionTypes", (Serializable) list);
                startActivityForResult(intent, REQUEST_SELECT_TYPE);
            }
        } else if (this.selectedChildren == null) {
            ToastUtil.show(this, "请先选择工单类型");
        } else {
            Intent featureIntent = new Intent(this, SelectFeatureActivity.class);
            featureIntent.putExtra("children", this.selectedChildren);
            startActivityForResult(featureIntent, REQUEST_SELECT_FEATURE);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_create_ticket);
        // Views are bound before the presenter calls, because their callbacks write to tvType,
        // edPhone and edEmail.
        initView();
        setTitleView();
        this.mPresenter.getQuestionTypeList();
        this.mPresenter.getUserDetail();
    }

    public void onCreateTicketFailed() {
        this.titleView.setRightEnable(true);
    }

    /**
     * The button is turned back on, then the screen returns -1 (RESULT_OK) to its caller and
     * closes.
     */
    public void onCreateTicketSuccess(CreateTicketResponse createTicketResponse) {
        this.titleView.setRightEnable(true);
        Monitor.event("工单", "提交成功");
        ToastUtil.show(this, "创建工单成功!");
        setResult(-1);
        finish();
    }

    public void onGetQuestionTypeList(List<QuestionType> list) {
        this.questionTypeList = list;
    }

    /**
     * Prefills phone and email, the two fields checkParams requires that a user may not type.
     */
    public void onGetUserInfo(UserInfo userInfo) {
        this.edPhone.setText(userInfo.getMobilePhone());
        this.edEmail.setText(userInfo.getEmail());
    }

    protected CreateTicketPresenter createPresenter() {
        return new CreateTicketPresenter();
    }

    /**
     * Leaves at once only when type, feature, title and description are empty and nothing is
     * uploaded. Phone, email and secret are ignored, since the first two are prefilled. Otherwise
     * a confirm dialog asks, and its positive button finishes the screen.
     */
    private void back() {
        if (TextUtils.isEmpty(this.tvType.getText()) && TextUtils.isEmpty(this.tvFeature.getText()) && TextUtils.isEmpty(this.edTitle.getText()) && TextUtils.isEmpty(this.edDes.getText()) && this.pictureUploadResults.isEmpty()) {
            super.onBackPressed();
        } else {
            new ConfirmDialog.Builder().setContext(this).setTitle("提示").setContent("返回将丢失所填内容,您确定要离开吗?").setContentTextAlign(2).setPositiveListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CreateTicketActivity.this.finish();
                }
            }).build().show();
        }
    }
}
