/*
 * Screen where the user files feedback: they pick one of four question types, write a detail text
 * of at least five characters, may attach up to three pictures from the album or camera, and may
 * leave a contact. Each chosen picture is compressed to JPEG and uploaded at once through
 * FeedbackPresenter. The returned URL comes back in onUploadSuccess, which adds it both to the
 * grid list and to the answer list kept for submission. On submit the form is validated and turned
 * into a FeedbackRequest of four questions, and onSubmitSuccess closes the screen.
 */
package com.baidu.bce.moudel.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.dialog.BottomSheetDialog;
import com.baidu.bce.common.dialog.adapter.BottomMenu;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.moudel.ticket.decoration.GridDividerDecoration;
import com.baidu.bce.utils.common.BecAndroidKeyBoardUtil;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackActivity extends MVPBaseActivity<IFeedbackView, FeedbackPresenter>
        implements View.OnClickListener, IFeedbackView {
    /**
     * Campaign id set on every FeedbackRequest built in submit.
     */
    private static final String campaignId = "20190815_survey_appfeedback";
    private TitleView titleView;
    // 功能异常
    private TextView tvException;
    // 体验优化
    private TextView tvOptimize;
    // 产品建议
    private TextView tvSuggestion;
    // 其他
    private TextView tvOthers;
    // 详情输入
    private EditText edDetail;
    // 字数统计
    private TextView tvDetailLength;
    private RecyclerView rvPictures;
    private EditText edContact;
    private Button btnSubmit;
    // 页面布局
    private LinearLayout layoutContent;
    /**
     * Banner shown over the screen while a runtime permission prompt is pending; its title and
     * description are filled in per permission before it is made visible.
     */
    private LinearLayout llpermissionBg;
    private TextView tvPermissionTitle;
    private TextView tvPermissionDesc;

    /**
     * Label of the chosen question type, set by setSelectedType; it is empty until a type is
     * tapped, and submit refuses to send while it is empty.
     */
    private String selectedQuestionType = "";

    /**
     * Drawable id of the add tile; it is stored as an Integer in imageUrls, which is how the
     * adapter and the click handler tell it apart from an uploaded image URL.
     */
    private static final int resAdd = R.drawable.feed_back_add;

    /**
     * Grid data: uploaded image URLs as Strings, newest first, followed by the add tile while
     * fewer than three images exist, e.g. [url2, url1, resAdd] after two uploads.
     * uploadPictureUrls below is kept in the same order, so index i in both lists refers to the
     * same picture.
     */
    private List<Object> imageUrls = new ArrayList<>();
    // 用于最终上传的图片URL
    private List<Answer> uploadPictureUrls = new ArrayList<>();

    /**
     * Binds each grid cell: a String is loaded as a remote image with its delete icon shown, while
     * an Integer is the add tile with no delete icon. Both child views report clicks to the
     * listener set in initData.
     */
    private BaseQuickAdapter<Object, BaseViewHolder> picturesAdapter =
            new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.feed_back_picture_item, imageUrls) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    if (item instanceof String) {
                        ImageLoader.loadImage(FeedbackActivity.this, (String) item, (ImageView) helper.getView(R.id.image));
                        helper.setVisible(R.id.delete, true);
                    } else {
                        ImageLoader.loadImage(FeedbackActivity.this, (int) item, (ImageView) helper.getView(R.id.image));
                        helper.setVisible(R.id.delete, false);
                    }
                    helper.addOnClickListener(R.id.delete, R.id.image);
                }
            };

    @SuppressLint("CheckResult")
    private void initData() {
        // Seed the grid with only the add tile, so the first cell opens the picker.
        imageUrls.add(resAdd);
        rvPictures.setAdapter(picturesAdapter);
        picturesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.delete:
                    // Removing at the same position from both lists keeps them aligned, because
                    // uploaded entries sit before the add tile in imageUrls and in the same order
                    // as uploadPictureUrls.
                    imageUrls.remove(position);
                    // With three images the add tile was dropped, so deleting one leaves two items
                    // and no tile, and the tile is put back at the end. Example: [u3, u2, u1]
                    // minus u2 gives [u3, u1, resAdd].
                    if (imageUrls.size() == 2 && !imageUrls.contains(resAdd)) { // 从3张图变为2张图的时候的处理
                        imageUrls.add(resAdd);
                    }
                    uploadPictureUrls.remove(position);
                    picturesAdapter.notifyDataSetChanged();
                    break;
                // Only the last cell, when it holds an Integer (the add tile), opens the picker;
                // taps on uploaded images do nothing.
                case R.id.image:
                    // 点击添加按钮
                    if (position == imageUrls.size() - 1 && imageUrls.get(position) instanceof Integer) {
                        showSelectImageDialog();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        tvException = findViewById(R.id.tv_exception);
        tvOptimize = findViewById(R.id.tv_optimize);
        tvSuggestion = findViewById(R.id.tv_suggestion);
        tvOthers = findViewById(R.id.tv_others);
        edDetail = findViewById(R.id.ed_detail);
        tvDetailLength = findViewById(R.id.tv_detail_length);
        rvPictures = findViewById(R.id.rv_pictures);
        edContact = findViewById(R.id.ed_contact);
        btnSubmit = findViewById(R.id.btn_submit);
        layoutContent = findViewById(R.id.content_layout);
        llpermissionBg = findViewById(R.id.ll_permission_bg);
        tvPermissionTitle = findViewById(R.id.permission_title);
        tvPermissionDesc = findViewById(R.id.permission_context);
        // The four type labels and the submit button share onClick, which dispatches on the view
        // id.
        tvException.setOnClickListener(this);
        tvOptimize.setOnClickListener(this);
        tvSuggestion.setOnClickListener(this);
        tvOthers.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        titleView.setTitle("意见反馈");
        titleView.setLeftIconClickListener(view -> {
            finish();
        });
        // 设置详情输入框
        edDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text is the current length followed by the fixed text "/400".
                SpannableString spannableString = new SpannableString(s.length() + "/400");
                // From one to four characters the detail is still too short for submit, so the
                // count is red. Such a count is a single digit, so the span 0..1 covers all of it:
                // 3 characters shows "3/400" with "3" red and "/400" gray. Zero, or five and more,
                // shows all gray.
                if (s.length() < 5 && s.length() > 0) {
                    // 设置字数统计的颜色
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#db4a2c"));
                    // 设置红色部分的样式范围
                    spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // 设置灰色部分样式范围
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#4d191C3D"));
                    spannableString.setSpan(span2, 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4d191C3D"));
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tvDetailLength.setText(spannableString);
            }
        });

        // Three columns, matching the three-picture cap kept by onUploadSuccess.
        rvPictures.setLayoutManager(new GridLayoutManager(this, 3));
        rvPictures.addItemDecoration(new GridDividerDecoration());
        // 监听键盘出现和键盘消失事件的工具类
        BecAndroidKeyBoardUtil utils
                = new BecAndroidKeyBoardUtil(layoutContent);
        // 监听键盘出现和键盘消失事件的接口
        utils.addOnKeyboardChangeListener(new BecAndroidKeyBoardUtil.CallbackToInput(layoutContent));
    }

    @Override
    public void onClick(View v) {
        // Type labels map to indices 0..3 of setSelectedType.
        switch (v.getId()) {
            case R.id.tv_exception:
                setSelectedType(0);
                break;
            case R.id.tv_optimize:
                setSelectedType(1);
                break;
            case R.id.tv_suggestion:
                setSelectedType(2);
                break;
            case R.id.tv_others:
                setSelectedType(3);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four labels to gray text with a gray border, then highlights the chosen one in
     * blue and stores its label as selectedQuestionType. A type outside 0..3 leaves every label
     * gray and keeps the previous selectedQuestionType.
     */
    private void setSelectedType(int type) {
        tvException.setTextColor(Color.parseColor("#99191C3D"));
        tvOptimize.setTextColor(Color.parseColor("#99191C3D"));
        tvSuggestion.setTextColor(Color.parseColor("#99191C3D"));
        tvOthers.setTextColor(Color.parseColor("#99191C3D"));
        tvException.setBackgroundResource(R.drawable.feed_back_gray_border_bg);
        tvOptimize.setBackgroundResource(R.drawable.feed_back_gray_border_bg);
        tvSuggestion.setBackgroundResource(R.drawable.feed_back_gray_border_bg);
        tvOthers.setBackgroundResource(R.drawable.feed_back_gray_border_bg);
        switch (type) {
            case 0:
                selectedQuestionType = "功能异常";
                tvException.setTextColor(Color.parseColor("#2468F2"));
                tvException.setBackgroundResource(R.drawable.feed_back_blue_border_bg);
                break;
            case 1:
                selectedQuestionType = "体验优化";
                tvOptimize.setTextColor(Color.parseColor("#2468F2"));
                tvOptimize.setBackgroundResource(R.drawable.feed_back_blue_border_bg);
                break;
            case 2:
                selectedQuestionType = "产品建议";
                tvSuggestion.setTextColor(Color.parseColor("#2468F2"));
                tvSuggestion.setBackgroundResource(R.drawable.feed_back_blue_border_bg);
                break;
            case 3:
                selectedQuestionType = "其他";
                tvOthers.setTextColor(Color.parseColor("#2468F2"));
                tvOthers.setBackgroundResource(R.drawable.feed_back_blue_border_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: a type must be chosen, and
     * the detail must be non-empty and at least five characters. Pictures and contact are
     * optional. All four questions are always sent in a fixed order; an optional one carries an
     * empty answer list when nothing was given.
     */
    private void submit() {
        List<Answer> typeAnswer = new ArrayList<>();
        List<Answer> contentAnswer = new ArrayList<>();
        List<Answer> pictureAnswer = new ArrayList<>();
        List<Answer> contactAnswer = new ArrayList<>();
        // 反馈问题类型
        if (TextUtils.isEmpty(selectedQuestionType)) {
            ToastUtil.show(this, "请选择反馈问题类型");
            return;
        }
        typeAnswer.add(new Answer(selectedQuestionType));
        // 详情描述
        if (TextUtils.isEmpty(edDetail.getText())) {
            ToastUtil.show(this, "请输入问题详情");
            return;
        }
        if (edDetail.getText().length() < 5) {
            ToastUtil.show(this, "详情描述不得少于5个字符");
            return;
        }
        contentAnswer.add(new Answer(edDetail.getText().toString()));
        // 图片url
        if (!uploadPictureUrls.isEmpty()) {
            // Copies the answers built in onUploadSuccess, so only pictures whose upload already
            // returned a URL are sent.
            pictureAnswer.addAll(uploadPictureUrls);
        }
        // 联系方式
        if (!TextUtils.isEmpty(edContact.getText())) {
            contactAnswer.add(new Answer(edContact.getText().toString()));
        }

        List<FeedbackRequest.Question> questions = new ArrayList<>();
        questions.add(new FeedbackRequest.Question("反馈问题类型", typeAnswer));
        questions.add(new FeedbackRequest.Question("详情描述", contentAnswer));
        questions.add(new FeedbackRequest.Question("上传图片", pictureAnswer));
        questions.add(new FeedbackRequest.Question("联系方式", contactAnswer));
        FeedbackRequest request = new FeedbackRequest();
        request.setCampaignId(campaignId);
        request.setQuestions(questions);
        // The presenter calls back onSubmitSuccess only when the response reports success;
        // otherwise the screen stays open with the form intact.
        mPresenter.submit(request);
    }

    /**
     * Compresses the picked file to JPEG with FileUtil, then uploads the result under its file
     * name with a MIME type derived from the extension. The image URL arrives later in
     * onUploadSuccess.
     */
    private void uploadPic(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(this, "选择图片路径无效");
            return;
        }
        String outputPath = FileUtil.convertToJpgAndCompress(path);
        // An empty output path, or one without a slash, leaves nothing to upload, and the method
        // returns without a message.
        if (!TextUtils.isEmpty(outputPath) && outputPath.contains("/")) {
            // Example: "/a/b/x.jpg" gives the name "x.jpg", the suffix "jpg" and, from
            // MimeTypeMap, the mime type "image/jpeg".
            String name = outputPath.substring(outputPath.lastIndexOf("/") + 1);
            String suffix = name.substring(name.lastIndexOf(".") + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            File file = new File(outputPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mime), file);
            mPresenter.uploadImage(name, requestBody);
        }
    }

    /**
     * Request codes matched in onActivityResult: one for the album picker and one for the camera.
     */
    private static final int REQUEST_PICTURE = 0x123;
    private static final int REQUEST_AMERA_CODE = 0x124;

    /**
     * Shows a bottom menu where position 0 opens the album and position 1 the camera, each asking
     * for its permission first when it is not held. While the system prompt is pending, the banner
     * explains why the permission is wanted, and it is hidden again once the user answers.
     */
    public void showSelectImageDialog() {
        List<BottomMenu> bottomMenuList = new ArrayList<>();
        bottomMenuList.add(new BottomMenu("从相册选择", R.color.bottom_menu_blue));
        bottomMenuList.add(new BottomMenu("拍照", R.color.bottom_menu_blue));
        BottomSheetDialog mBottomMenu = new BottomSheetDialog(this, bottomMenuList);
        mBottomMenu.setCancelable(false);
        mBottomMenu.setOnCancleClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomMenu.dismiss();
            }
        });

        mBottomMenu.setOnItemClickListener(position -> {
            mBottomMenu.dismiss();
            switch (position) {
                case 0:
                    if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        tvPermissionTitle.setText("存储权限未开启");
                        tvPermissionDesc.setText("为了您使用相册上传反馈所需的图片，请允许示例应用APP读取您的相册。您可以通过系统“设置”进行权限管理。");
                        llpermissionBg.setVisibility(View.VISIBLE);
                        // RxPermissions emits true only when both storage permissions are granted.
                        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    llpermissionBg.setVisibility(View.GONE);
                                    if (granted) {
                                        DoubleList.postDoubleListInfo("photo");
                                        // Single-image album picker with in-picker capture turned
                                        // off; its capture strategy uses the same FileProvider
                                        // authority as openCamera.
                                        Matisse.from(FeedbackActivity.this)
                                                .choose(MimeType.ofImage())
                                                .showSingleMediaType(true)
                                                .countable(false)
                                                .captureStrategy(new CaptureStrategy(true, "com.baidu.bce.provider"))
                                                .capture(false)
                                                .maxSelectable(1)
                                                .restrictOrientation(1)
                                                .thumbnailScale(0.8f)
                                                .theme(R.style.Matisse_Dracula)
                                                .imageEngine(new GlideImageEngine())
                                                .forResult(REQUEST_PICTURE);
                                    } else {
                                        ToastUtil.show(FeedbackActivity.this, "请允许示例应用访问您的媒体资源");
                                    }
                                });
                    } else {
                        // Storage read is already granted, so the same picker opens directly and
                        // no banner is shown.
                        DoubleList.postDoubleListInfo("photo");
                        Matisse.from(FeedbackActivity.this)
                                .choose(MimeType.ofImage())
                                .showSingleMediaType(true)
                                .countable(false)
                                .captureStrategy(new CaptureStrategy(true, "com.baidu.bce.provider"))
                                .capture(false)
                                .maxSelectable(1)
                                .restrictOrientation(1)
                                .thumbnailScale(0.8f)
                                .theme(R.style.Matisse_Dracula)
                                .imageEngine(new GlideImageEngine())
                                .forResult(REQUEST_PICTURE);
                    }
                    break;
                case 1:
                    if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        tvPermissionTitle.setText("相机权限未开启");
                        tvPermissionDesc.setText("为了您使用拍照上传反馈图片，请允许示例应用APP使用您的相机。您可以通过系统“设置”进行权限管理。");
                        llpermissionBg.setVisibility(View.VISIBLE);
                        // An exception thrown by openCamera inside this consumer, such as an
                        // IOException while creating the file, is routed by RxJava to the error
                        // consumer, which shows a toast.
                        new RxPermissions(this).request(Manifest.permission.CAMERA)
                                .subscribe(granted -> {
                                    llpermissionBg.setVisibility(View.GONE);
                                    if (granted) {
                                        DoubleList.postDoubleListInfo("photo");
                                        openCamera();
                                    } else {
                                        ToastUtil.show(FeedbackActivity.this, "请允许示例应用访问您的相机");
                                    }
                                }, e -> ToastUtil.show(FeedbackActivity.this, "未获取到图片"));
                    } else {
                        // The permission is already held, so this request emits true without a
                        // prompt and no banner is shown.
                        new RxPermissions(this).request(Manifest.permission.CAMERA)
                                .subscribe(granted -> {
                                    if (granted) {
                                        DoubleList.postDoubleListInfo("photo");
                                        openCamera();
                                    } else {
                                        ToastUtil.show(FeedbackActivity.this, "请允许示例应用访问您的相机");
                                    }
                                }, e -> ToastUtil.show(FeedbackActivity.this, "未获取到图片"));
                    }
                    break;
                default:
                    break;
            }
        });
        mBottomMenu.show();
    }

    /**
     * File the camera writes into; it is kept in a field so onActivityResult can read it after the
     * camera returns.
     */
    private File photoFile;

    /**
     * Creates a temp JPEG under the app's external pictures directory, exposes it through the
     * FileProvider and starts the camera with it as EXTRA_OUTPUT. The full image then lands in
     * photoFile rather than in the result Intent.
     */
    public void openCamera() throws IOException {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create a image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile adds a random part between prefix and suffix, giving
        // JPEG_<timestamp>_<random>.jpg, so two shots in the same second do not collide.
        photoFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this, "com.baidu.bce.provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, REQUEST_AMERA_CODE);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or shot changes nothing. The album result
     * carries its paths in the Intent, while the camera result is read from photoFile, which is
     * why the camera branch does not need data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICTURE && data != null) {
                List<String> paths = Matisse.obtainPathResult(data);
                if (paths != null && !paths.isEmpty()) {
                    // maxSelectable(1) allows at most one path, so only the first is used.
                    uploadPic(paths.get(0));
                } else {
                    ToastUtil.show(this, "选择图片地址无效，请重新选择");
                }
            } else if (requestCode == REQUEST_AMERA_CODE) {
                // The camera writes photoFile itself, so the file is checked to exist before it is
                // uploaded.
                if (photoFile != null && photoFile.exists()) {
                    uploadPic(photoFile.getPath());
                } else {
                    ToastUtil.show(this, "未获取到图片");
                }
            }
        }

    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which attaches the adapter to rvPictures.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.show(this, "提交成功");
        finish();
    }

    /**
     * Puts a returned URL at the front of both lists. When that makes four grid items, index 3 is
     * the add tile and is removed, capping pictures at three: [u2, u1, resAdd] plus u3 gives [u3,
     * u2, u1, resAdd], then [u3, u2, u1]. An empty URL changes nothing.
     */
    @Override
    public void onUploadSuccess(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(0, imageUrl);
            if (imageUrls.size() > 3) {
                imageUrls.remove(3);
            }
            picturesAdapter.notifyDataSetChanged();
            uploadPictureUrls.add(0, new Answer(imageUrl));
        }
    }
}
