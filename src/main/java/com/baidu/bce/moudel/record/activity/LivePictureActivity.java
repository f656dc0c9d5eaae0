/*
 * Lets the user pick one face-comparison photo for a filing order, upload it, and confirm it
 * against the order. onCreate builds the views, then initData reads the order extras and asks the
 * presenter for pictures. Each returned result is added to pictureList, and the adapter composes
 * the decoded photo between two asset border images when it binds an item. Tapping an item toggles
 * a single selection. Confirm compresses the selected bitmap to JPEG and uploads it, and the
 * filename in the upload reply is sent in a confirm request. When the confirm succeeds, the screen
 * sets RESULT_OK and closes.
 */
package com.baidu.bce.moudel.record.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.record.entity.LivePictureRequest;
import com.baidu.bce.moudel.record.entity.LivePictureResponse;
import com.baidu.bce.moudel.record.model.QualifyConfirmRequest;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.record.presenter.LivePicturePresenter;
import com.baidu.bce.moudel.record.view.ILivePictureView;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.Base64Utils;
import com.baidu.bce.utils.common.BitmapUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.exception.ExceptionMonitorUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LivePictureActivity extends MVPBaseActivity<ILivePictureView, LivePicturePresenter> implements ILivePictureView {

    /**
     * These are the intent extra keys that initData reads; a caller must use these names when it
     * starts this activity.
     */
    public static final String WEBSITE_ID = "websiteId";
    public static final String CALLBACK_KEY = "callbackKey";
    public static final String IS_EXEMPT = "isExempt";
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_SOURCE = "orderSource";

    private TitleView titleView;
    private RecyclerView rvPictures;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String websiteId;
    private String callbackKey;
    /**
     * This is false when the extra is absent. It is sent as the charge-person face-check exemption
     * flag in the confirm request.
     */
    private boolean isExempt = false;
    private String orderId;
    /**
     * Zero, which is also the default when the extra is absent, makes the upload send an empty
     * order id instead of orderId.
     */
    private int orderSource;

    /**
     * The adapter is built on this same list. Pictures are only ever appended to it, and the
     * selection state lives on each item.
     */
    private List<LivePictureResponse.Result> pictureList = new ArrayList<>();
    /**
     * Every bind rebuilds the item's bitmap from its base64 image before showing it, so each
     * notifyDataSetChanged decodes and composes again.
     */
    private BaseQuickAdapter<LivePictureResponse.Result, BaseViewHolder> adapter = new BaseQuickAdapter<LivePictureResponse.Result, BaseViewHolder>(R.layout.live_picture_item, pictureList) {
        @Override
        protected void convert(BaseViewHolder helper, LivePictureResponse.Result item) {
            if (item != null) {
                //拼接
                generateBitmap(item);
                //设置
                helper.setImageBitmap(R.id.image, item.getBitmap());
                // The flag icon follows item.isSelected(), so a change of selection only needs a
                // data-set refresh.
                helper.setImageResource(R.id.iv_flag, item.isSelected() ? R.drawable.icon_radio_selected : R.drawable.icon_radio_unselected);
            }
        }
    };

    /**
     * 将资料照片与左右花边拼接后存入 item
     *
     * @param item
     */
    private void generateBitmap(LivePictureResponse.Result item) {
        // An item with an empty image keeps whatever bitmap it already has; if that is null,
        // uploadPic rejects it.
        if (!TextUtils.isEmpty(item.getImage())) {
            // The photo is decoded from base64 and scaled toward 384x512 before the borders are
            // added.
            Bitmap authBitmap = BitmapUtil.scaleBitmap2RequireSize(Base64Utils.getBase64Bitmap(item.getImage()), 384, 512);
            Bitmap leftBorder = null;
            Bitmap rightBorder = null;
            try {
                AssetManager assetManager = getAssets();
                //左侧花边
                InputStream leftIs = assetManager.open("decorate_left.png");
                //右侧花边
                InputStream rightIs = assetManager.open("decorate_right.png");
                leftBorder = BitmapFactory.decodeStream(leftIs);
                rightBorder = BitmapFactory.decodeStream(rightIs);

                // If any of the three bitmaps failed to decode, the item's bitmap is left
                // unchanged.
                if (authBitmap != null && leftBorder != null && rightBorder != null) {
                    Bitmap finalBitmap = BitmapUtil.composeBitmap(leftBorder, authBitmap, rightBorder);
                    item.setBitmap(finalBitmap);
                }
            } catch (IOException e) {
                // A missing asset is reported to the exception monitor, and the item gets no new
                // bitmap.
                ExceptionMonitorUtil.sendException(e);
            }
        }
    }

    private void initData() {
        websiteId = getIntent().getStringExtra(WEBSITE_ID);
        callbackKey = getIntent().getStringExtra(CALLBACK_KEY);
        isExempt = getIntent().getBooleanExtra(IS_EXEMPT, false);
        orderId = getIntent().getStringExtra(ORDER_ID);
        orderSource = getIntent().getIntExtra(ORDER_SOURCE, 0);

        // The picture request needs only the callback key and the website id; orderId, orderSource
        // and isExempt are kept for the upload and confirm steps.
        LivePictureRequest livePictureRequest = new LivePictureRequest(callbackKey, websiteId);
        mPresenter.getLivePictures(livePictureRequest);
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        rvPictures = findViewById(R.id.rv_pictures);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        titleView.setTitle("备案资料上传及人脸比对");
        titleView.setLeftIconClickListener(view -> finish());

        rvPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPictures.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item has no leading gap, so items sit 20dp apart with no margin
                // before the first one.
                if (parent.getChildAdapterPosition(view) == 0) {
                    //如果是开头，设置边框为0
                    outRect.set(0, 0, 0, 0);
                } else {
                    //如果不是开头，左侧边距为20dp
                    outRect.set(ScreenUtil.dp2px(20), 0, 0, 0);
                }
            }
        });
        rvPictures.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A position outside the list is ignored.
            if (position < pictureList.size()) {
                boolean hasSelected = false;
                // This is a single-choice toggle. Example: with items 0 and 1 and item 0 selected,
                // tapping 1 makes 0 false, 1 true and hasSelected true. Tapping 1 again makes both
                // false and hasSelected false.
                for (int i = 0; i < pictureList.size(); i++) {
                    LivePictureResponse.Result item = pictureList.get(i);
                    //设置选中状态
                    if (i == position) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                            hasSelected = true;
                        }
                    } else {
                        item.setSelected(false);
                    }
                }
                // The refresh redraws every flag icon. hasSelected is true only when this tap left
                // an item selected, so the confirm button looks active exactly when something is
                // chosen.
                this.adapter.notifyDataSetChanged();
                //改变文案颜色
                if (hasSelected) {
                    tvConfirm.setTextColor(getResources().getColor(R.color.white));
                    tvConfirm.setBackgroundResource(R.drawable.block_blue_bg);
                } else {
                    tvConfirm.setTextColor(getResources().getColor(R.color.text_333));
                    tvConfirm.setBackgroundResource(R.drawable.block_bg);
                }
            }
        });

        tvConfirm.setOnClickListener(v -> {
            LivePictureResponse.Result selectedData = null;
            // At most one item can be selected, so the first match is the choice.
            for (LivePictureResponse.Result item : pictureList) {
                if (item.isSelected()) {
                    selectedData = item;
                    break;
                }
            }

            if (selectedData != null) {
                uploadPic(selectedData);
            } else {
                ToastUtil.show(this, "请选择图片后上传");
            }
        });

        tvCancel.setOnClickListener(v -> finish());
    }

    private void uploadPic(LivePictureResponse.Result item) {
        // A null bitmap means the image was empty or composing it failed, so there is nothing to
        // upload.
        if (item.getBitmap() == null) {
            ToastUtil.show(LivePictureActivity.this, "选择图片无效！");
            return;
        }
        //压缩为JPEG
        ByteArrayOutputStream compressOs = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 80 of 100, and the bytes are collected in
        // memory to form the request body.
        item.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, compressOs);
        //通过字节流读取图片
        byte[] bytes = compressOs.toByteArray();

        String mediaType = "image/jpeg";
        if (!TextUtils.isEmpty(mediaType)) {
            MediaType requestType = MediaType.parse("image/jpeg");
            // A random UUID gives each upload its own file name.
            String filename = UUID.randomUUID().toString() + ".jpg";
            // The user agent combines the app version name, the device manufacturer and the
            // Android release.
            String userAgent = String.format("bai du yun/%s (%s; Android %s)", AppUtil.getVersionName(), Build.MANUFACTURER, Build.VERSION.RELEASE);
            // The console session cookie is forwarded with the upload.
            String cookie = CookieUtil.getCookie("https://console.bce.baidu.com/");
            RequestBody fileBody = RequestBody.create(requestType, bytes);
            // An orderSource of 0 sends an empty order id; any other value sends orderId.
            String postOrderId = orderSource == 0 ? "" : orderId;
            mPresenter.uploadRecordPicture(filename, postOrderId, cookie, userAgent, fileBody);
        }
    }

    @Override
    public void confirmFailed() {
        ToastUtil.show(this, "提交失败");
    }

    @Override
    public void confirmSuccess() {
        // RESULT_OK tells the launching screen that the picture was confirmed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getLivePicturesSuccess(LivePictureResponse result) {
        // Each success adds one picture; a null result leaves the list unchanged.
        if (result.getResult() != null) {
            pictureList.add(result.getResult());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_picture);
        // initView runs before initData so the adapter is attached before any pictures can arrive.
        initView();
        initData();
    }

    @Override
    public void onUploadRecordPictureSuccess(QualifyUploadResult result) {
        if (result != null) {
            //从返回结果中取出 filename 参数
            String[] args = result.getResult().split("&");
            String filename = "";
            // The reply is a list of key=value pairs separated by '&'. For example,
            // "a=1&filename=x.jpg" yields "x.jpg".
            for (String arg : args) {
                if (arg.startsWith("filename=")) {
                    filename = arg.substring(arg.indexOf("filename=") + "filename=".length());
                    break;
                }
            }

            // If there is no filename pair, nothing is confirmed and no message is shown.
            if (!TextUtils.isEmpty(filename)) {
                QualifyConfirmRequest qualifyConfirmRequest = new QualifyConfirmRequest();
                // The confirm request ties the uploaded file to orderId, websiteId, the callback
                // key and the exemption flag.
                qualifyConfirmRequest.setId(orderId);
                qualifyConfirmRequest.setWebsiteId(websiteId);
                qualifyConfirmRequest.setFile(filename);
                qualifyConfirmRequest.setCallBackKey(callbackKey);
                qualifyConfirmRequest.setChargePersonFaceCheckExempt(isExempt);
                mPresenter.confirm(qualifyConfirmRequest);
            }
        } else {
            ToastUtil.show(this, "上传失败");
        }
    }

    @Override
    protected LivePicturePresenter createPresenter() {
        // Supplies a new LivePicturePresenter for the base activity.
        return new LivePicturePresenter();
    }

    /**
     * 自己生成图片
     */
    private Bitmap generateBitmap(String image) {
        // Decodes the base64 photo, then applies the same 384x512 scaling and asset borders as the
        // item version.
        Bitmap authBitmap = Base64Utils.getBase64Bitmap(image);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        //设置 Config 配制为 RGB_565 较低的存储内存
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(getResources(), R.drawable.person_bg, opts);
        opts.inSampleSize = FileUtil.calculateInSampleSize(opts, 384, 512);
        opts.inJustDecodeBounds = false;

        //图片等比缩放
        authBitmap = BitmapUtil.scaleBitmap2RequireSize(authBitmap, 384, 512);

        Bitmap leftBorder = null;
        Bitmap rightBorder = null;
        try {
            AssetManager assetManager = getAssets();
            //左侧花边
            InputStream leftIs = assetManager.open("decorate_left.png");
            //右侧花边
            InputStream rightIs = assetManager.open("decorate_right.png");
            leftBorder = BitmapFactory.decodeStream(leftIs);
            rightBorder = BitmapFactory.decodeStream(rightIs);
        } catch (IOException e) {

        }

        //拼接花边与照片
        Bitmap finalBitmap = BitmapUtil.composeBitmap(leftBorder, authBitmap, rightBorder);
        return finalBitmap;
    }
}
