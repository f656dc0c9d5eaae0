/*
 * Lists the websites of one filing order with each site's contact, and runs the identity steps for
 * each contact before the order can move on. onCreate calls getRecordDetail(orderId), and
 * onGetRecordDetail fills the list, sets contactVerified and enables or greys the next button. A
 * face check runs doQualify, onGetSpParams, toQualify, showConfirmDialog, uploadPic,
 * onUploadRecordPictureSuccess and confirm, and confirmSuccess then reloads the list. rimResultId,
 * rimCallbackKey and chargePersonFaceCheckExempt carry state between those steps. A video runs
 * through the camera, onActivityResult, VideoCompressAsyncTask and uploadVideo, keyed by
 * currentWebSiteId. orderSource picks the app flow (checkWebsite) or the PC flow (agreement
 * checkboxes, then submitRecord).
 */
package com.baidu.bce.moudel.record.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.record.entity.CheckWebSiteRequest;
import com.baidu.bce.moudel.record.entity.SpParamResponse;
import com.baidu.bce.moudel.record.entity.WebsiteInfo;
import com.baidu.bce.moudel.record.model.QualifyConfirmRequest;
import com.baidu.bce.moudel.record.model.QualifyUploadResult;
import com.baidu.bce.moudel.record.presenter.WebsiteContactListPresenter;
import com.baidu.bce.moudel.record.view.IWebsiteContactListView;
import com.baidu.bce.moudel.search.entity.SubmitRecordResponse;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.Base64Utils;
import com.baidu.bce.utils.common.BitmapUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.DialogUtil;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.FormatUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.baidu.fsg.api.BaiduRIM;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import com.iceteck.silicompressorr.SiliCompressor;
import c.n.a.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteContactListActivity extends MVPBaseActivity<IWebsiteContactListView, WebsiteContactListPresenter>
        implements IWebsiteContactListView {

    /**
     * Preference key read through SpUtil. Once it is true, tapping a qualify button skips the
     * explanation sheet and goes straight to doQualify. Only the checkbox in
     * showWebPicQualifyAlertDialog sets it.
     */
    private static final String DONT_NOTICE_CONFIRM = "DONT_NOTICE_CONFIRM";

    /**
     * Request codes that onActivityResult uses to tell the live-picture screen apart from the
     * system camera. They must stay distinct from each other.
     */
    private static final int REQUEST_CONFIRM_PICTURE = 0x123;
    private static final int REQUEST_RECORD_VIDEO = 0x124;
    private TitleView titleView;
    private TextView btnPre, btnNext;
    private RecyclerView recyclerView;
    private String orderId;
    private BaseQuickAdapter<WebsiteInfo, BaseViewHolder> adapter;
    private List<WebsiteInfo> websiteInfoList;
    /**
     * Both are written in the BaiduRIM callback in toQualify and read later in
     * onUploadRecordPictureSuccess, after the photo upload round trip. A second face check that
     * succeeds before that upload returns overwrites them.
     */
    private String rimResultId, rimCallbackKey;
    private LinearLayout llProtocol;
    private CheckBox cbCommitment, cbAgreement;
    private TextView tvCommitment, tvAgreement;
    /**
     * Each %s is filled in initView with a document link that embeds orderId. The text goes
     * through Html.fromHtml, so the anchors become links, and HtmlUtil.setHtmlClick handles taps
     * on them.
     */
    private static final String commitment = "我已阅读并同意对<a href='%s'>《网站承诺书》</a>中内容作出承诺";
    private static final String agreement = "同意并已阅读 <a href='%s'>《信息安全管理协议》</a>和 <a href='%s'>《协助更改备案信息服务在线服务条款》</a>";

    /**
     * Set to true by onGetRecordDetail once every contact has passed the face check and uploaded
     * any required video. The two checkbox listeners need it, together with both boxes ticked,
     * before they enable the next button in the PC flow.
     */
    private boolean contactVerified = false;
    /**
     * Sent to confirm as the face-check exemption. It is set to false when RIM returns code 0, and
     * set to true only when the user picks "continue" after a -302 face mismatch.
     */
    private boolean chargePersonFaceCheckExempt = false;
    /**
     * A single dialog shared by video compression and video upload. The tag given to showLoading
     * records which phase opened it, so each completion callback dismisses it only when its own
     * tag is showing.
     */
    private LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Stays APP when the launching intent has no ORDER_SOURCE extra. Values other than APP and PC
     * leave the button text and protocol row as they are in the layout.
     */
    private int orderSource = ORDER_SOURCE_APP;

    /**
     * Public intent extra keys and values that callers use to start this screen.
     */
    public static final String ORDER_SOURCE = "order_source";
    public static final int ORDER_SOURCE_PC = 1;
    public static final int ORDER_SOURCE_APP = 0;
    public static final String ORDER_ID = "order_id";
    /**
     * Id of the website whose reading video is being recorded. showRecordVideoDialog sets it, and
     * uploadVideo later sends it as the websiteId form part. That works because only one recording
     * runs at a time.
     */
    private String currentWebSiteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_contact_list);
        // orderId and orderSource have to be read before initView, because initView builds the
        // document links from orderId and picks the title from orderSource.
        Intent data = getIntent();
        if (data != null) {
            orderId = data.getStringExtra(ORDER_ID);
            orderSource = data.getIntExtra(ORDER_SOURCE, ORDER_SOURCE_APP);
        }
        initView();
        // With no order id, or no presenter, the screen only shows a toast and an empty list.
        // Nothing is loaded.
        if (TextUtils.isEmpty(orderId) || mPresenter == null) {
            ToastUtil.show(this, "数据异常，请重新提交");
        } else {
            mPresenter.getRecordDetail(orderId);
        }
        // The app flow hides the agreement row and labels the button as the next step. The PC flow
        // shows the checkboxes and labels the button as submitting materials.
        if (orderSource == ORDER_SOURCE_APP) {
            llProtocol.setVisibility(View.GONE);
            btnNext.setText("下一步");
        } else if (orderSource == ORDER_SOURCE_PC) {
            llProtocol.setVisibility(View.VISIBLE);
            btnNext.setText("提交资料");
        }
        // Runs after initView because it needs recyclerView, and because setHeader reads
        // orderSource when it picks the step labels.
        initAdapter();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        btnPre = findViewById(R.id.btn_pre);
        btnNext = findViewById(R.id.btn_next);
        recyclerView = findViewById(R.id.rv_list);
        llProtocol = findViewById(R.id.ll_protocol);
        cbCommitment = findViewById(R.id.cb_commitment);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvCommitment = findViewById(R.id.tv_commitment);
        tvAgreement = findViewById(R.id.tv_agreement);

        // Three document links that differ only in their type parameter. Each carries orderId,
        // which is already set when onCreate calls this method.
        String commitmentURL = "https://beian.bce.baidu.com/app/index.html#/beianDocument?type=persion&beianId=" + orderId;
        String agreement1URL = "https://beian.bce.baidu.com/app/index.html#/beianDocument?type=security&beianId=" + orderId;
        String agreement2URL = "https://beian.bce.baidu.com/app/index.html#/beianDocument?type=service&beianId=" + orderId;
        tvCommitment.setText(Html.fromHtml(String.format(commitment, commitmentURL)));
        HtmlUtil.setHtmlClick(this, tvCommitment);
        tvAgreement.setText(Html.fromHtml(String.format(agreement, agreement1URL, agreement2URL)));
        HtmlUtil.setHtmlClick(this, tvAgreement);

        titleView.setLeftIconClickListener(view -> finish());
        if (orderSource == ORDER_SOURCE_APP) {
            titleView.setTitle("新建备案");
        } else {
            titleView.setTitle("备案资料上传及人脸比对");
        }
        titleView.setLeftIconClickListener(view -> finish());
        // The back button returns the custom result code 100 instead of RESULT_OK or
        // RESULT_CANCELED, so the caller can tell this exit apart from the others.
        btnPre.setOnClickListener(v -> {
            setResult(100);
            finish();
        });
        // The app flow sends the order id to checkWebsite, which ends in checkWebsiteSuccess. The
        // PC flow sends it to submitRecord, which ends in onSubmitRecordSuccess.
        btnNext.setOnClickListener(v -> {
            CheckWebSiteRequest request = new CheckWebSiteRequest();
            request.setId(orderId);
            if (orderSource == ORDER_SOURCE_APP) {
                mPresenter.checkWebsite(request);
            } else if (orderSource == ORDER_SOURCE_PC) {
                mPresenter.submitRecord(request);
            }
        });
        // The button is enabled only when contactVerified is true and both boxes are ticked. The
        // same three-way test appears in the cbCommitment listener and in onGetRecordDetail, so a
        // change to it has to be made in all three places.
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (contactVerified && isChecked && cbCommitment.isChecked()) {
                btnNext.setEnabled(true);
                btnNext.setBackgroundColor(Color.parseColor("#2164ED"));
                btnNext.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnNext.setEnabled(false);
                btnNext.setBackgroundColor(Color.parseColor("#EBEBEB"));
                btnNext.setTextColor(getResources().getColor(R.color.text_999));
            }
        });
        cbCommitment.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (contactVerified && isChecked && cbAgreement.isChecked()) {
                btnNext.setEnabled(true);
                btnNext.setBackgroundColor(Color.parseColor("#2164ED"));
                btnNext.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnNext.setEnabled(false);
                btnNext.setBackgroundColor(Color.parseColor("#EBEBEB"));
                btnNext.setTextColor(getResources().getColor(R.color.text_999));
            }
        }));
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each row shows the contact's masked name and ID number. It then toggles the face-check
        // views and the optional video-recording views according to the contact's flags.
        adapter = new BaseQuickAdapter<WebsiteInfo, BaseViewHolder>(R.layout.website_contact_item) {
            @Override
            protected void convert(BaseViewHolder holder, WebsiteInfo item) {
                WebsiteInfo.Contact contact = item.getContact();
                // A row with a null contact keeps whatever view state it was inflated or recycled
                // with, and gets no click ids registered.
                if (contact != null) {
                    String idNum = FormatUtil.starFormatIDNum(contact.getIdentification());
                    holder.setText(R.id.tv_name, FormatUtil.starFormatName(contact.getName()))
                            .setText(R.id.tv_num, String.format("身份证:%s", idNum))
                            .addOnClickListener(R.id.tv_to_qualify)
                            .addOnClickListener(R.id.tv_re_qualify);
                    //实人认证状态
                    if (contact.isHasFaceAuth()) {
                        // Verified contacts show the verified label and the re-verify button.
                        // Unverified contacts show only the start-verify button.
                        holder.setGone(R.id.tv_to_qualify, false);
                        holder.setVisible(R.id.tv_qualified, true);
                        holder.setVisible(R.id.tv_re_qualify, true);
                    } else {
                        holder.setGone(R.id.tv_qualified, false);
                        holder.setGone(R.id.tv_re_qualify, false);
                        holder.setVisible(R.id.tv_to_qualify, true);
                    }
                    //判断是否需要录制视频
                    if (contact.isNeedUploadCheckVideo()) {
                        holder.setVisible(R.id.rl_record_video, true);
                        if (contact.isUploadCheckVideo()) {
                            holder.setGone(R.id.tv_to_record, false);
                            holder.setVisible(R.id.tv_re_record, true);
                            holder.setVisible(R.id.tv_recorded, true);
                        } else {
                            holder.setVisible(R.id.tv_to_record, true);
                            holder.setGone(R.id.tv_re_record, false);
                            holder.setGone(R.id.tv_recorded, false);
                        }
                        // The record click ids are registered only while the video section is
                        // visible, so hidden buttons never reach the click listener.
                        holder.addOnClickListener(R.id.tv_to_record)
                                .addOnClickListener(R.id.tv_re_record);
                    } else {
                        holder.setVisible(R.id.rl_record_video, false);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
        // Called after the adapter exists, because setHeader attaches its view with
        // adapter.addHeaderView.
        setHeader();
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores clicks that arrive before the first onGetRecordDetail has filled
            // websiteInfoList.
            if (websiteInfoList == null || websiteInfoList.isEmpty()) {
                return;
            }
            WebsiteInfo item = websiteInfoList.get(position);
            if (item == null) {
                return;
            }
            //网站人脸核查
            switch (view.getId()) {
                case R.id.tv_re_qualify:
                case R.id.tv_to_qualify:
                    //未勾选“不再提示”时，需要弹窗拦截
                    if (!SpUtil.getBoolean(DONT_NOTICE_CONFIRM)) {
                        showWebPicQualifyAlertDialog(item);
                    } else {
                        doQualify(item);
                    }
                    break;
                case R.id.tv_to_record:
                case R.id.tv_re_record:
                    // Both the first recording and the re-recording open the same script dialog,
                    // which fixes currentWebSiteId to this item.
                    showRecordVideoDialog(item);
                    break;
            }
        });
    }

    //网站人脸核查
    private void showWebPicQualifyAlertDialog(WebsiteInfo item) {
        // A bottom sheet that names the contact. Its start button dismisses the sheet, saves the
        // opt-out if the box is ticked, and then starts the face check for the item.
        Dialog webPicAlertDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.web_pic_alert_dialog, null, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        Button createRecord = view.findViewById(R.id.btn_start_qualify);
        createRecord.setOnClickListener(v -> {
            webPicAlertDialog.dismiss();
            if (checkBox.isChecked()) {
                SpUtil.putBoolean(DONT_NOTICE_CONFIRM, true);
            }
            doQualify(item);
        });

        // Relies on getContact() being non-null. convert registers the qualify click ids only for
        // rows that have a contact.
        tvName.setText(item.getContact().getName());
        webPicAlertDialog.setContentView(view);
        webPicAlertDialog.setCanceledOnTouchOutside(true);
        webPicAlertDialog.show();
        Window dialogWindow = webPicAlertDialog.getWindow();
        if (dialogWindow != null) {
            // Pins the sheet to the bottom of the screen at full width, with height fitted to its
            // content, and uses the slide-in animation style.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.bottom_in_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }


    /**
     * Builds the horizontal step indicator and adds it as the list's header row, so it scrolls
     * with the contacts.
     */
    private void setHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.website_contact_list_header, null, false);
        RecyclerView rvTop = view.findViewById(R.id.rv_top);
        rvTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<String> infos = new ArrayList<>();
        // The app flow has six steps and the PC flow has three. Each flow puts this screen at the
        // step that tempIndex below marks as current.
        if (orderSource == ORDER_SOURCE_APP) {
            infos.add("备案类型");
            infos.add("备案资源");
            infos.add("主体信息");
            infos.add("网站信息");
            infos.add("实人认证");
            infos.add("核对提交");
        } else if (orderSource == ORDER_SOURCE_PC) {
            infos.add("确认信息");
            infos.add("上传资料");
            infos.add("人脸比对");
        }
        rvTop.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_top_info, infos) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // indexOf gives each label's position. That works only because each flow's labels
                // are distinct strings.
                int index = infos.indexOf(item);
                helper.setText(R.id.tv_index, index + 1 + "");
                // tempIndex is the current step: 4 (the fifth, real-person verification) for the
                // app flow and 2 (the third, face comparison) for PC. In the app flow, index 2
                // gets the filled blue "done" style, index 4 the hollow blue "current" style, and
                // index 5 the grey "pending" style.
                int tempIndex = 0;
                if (orderSource == ORDER_SOURCE_APP) {
                    tempIndex = 4;
                } else if (orderSource == ORDER_SOURCE_PC) {
                    tempIndex = 2;
                }
                if (index < tempIndex) {
                    helper.setTextColor(R.id.tv_index, getResources().getColor(R.color.white));
                    helper.setBackgroundRes(R.id.tv_index, R.drawable.text_solid_round_blue_bg);
                    helper.setText(R.id.tv_name, item);
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_blue));
                    helper.setGone(R.id.iv_arrow, true);
                } else if (index == tempIndex) {
                    helper.setTextColor(R.id.tv_index, getResources().getColor(R.color.text_blue));
                    helper.setBackgroundRes(R.id.tv_index, R.drawable.text_hollow_round_blue_bg);
                    helper.setText(R.id.tv_name, item);
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_blue));
                    helper.setGone(R.id.iv_arrow, true);
                } else {
                    helper.setTextColor(R.id.tv_index, Color.parseColor("#999999"));
                    helper.setBackgroundRes(R.id.tv_index, R.drawable.text_hollow_round_gray_bg);
                    helper.setText(R.id.tv_name, item);
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#999999"));
                }
                // The arrow after a step is hidden only on the last one. This overrides the
                // visibility set in the branches above.
                if (index == infos.size() - 1) {
                    helper.setGone(R.id.iv_arrow, false);
                } else {
                    helper.setGone(R.id.iv_arrow, true);
                }
            }
        });
        adapter.addHeaderView(view);
        // Scrolls the strip toward position 5, the last step of the app flow, so the later steps
        // come into view.
        rvTop.scrollToPosition(5);
    }

    @Override
    public void onGetRecordDetail(List<WebsiteInfo> list) {
        // The same list object is reused on every reload. It is cleared and refilled, then handed
        // to the adapter.
        if (websiteInfoList == null) {
            websiteInfoList = new ArrayList<>(list.size());
        }
        websiteInfoList.clear();
        // verifySucceed stays true only if every contact has passed the face check and has
        // uploaded any video it needs. Items with no contact do not block it. For example, one
        // verified contact plus one contact still owing a required video gives false, so the
        // button is greyed.
        boolean verifySucceed = true;
        for (WebsiteInfo item : list) {
            if (item.getContact() != null) {
                if (!item.getContact().isHasFaceAuth()) {
                    verifySucceed = false;
                }
                if (item.getContact().isNeedUploadCheckVideo()) {
                    if (!item.getContact().isUploadCheckVideo()) {
                        verifySucceed = false;
                    }
                }
            }
            websiteInfoList.add(item);
        }
        //根据处理结果, 来设置按钮的颜色
        if (verifySucceed) {
            contactVerified = true;
            // The app flow enables the button as soon as all contacts are verified. The PC flow
            // also needs both agreement checkboxes, matching the checkbox listeners.
            if (orderSource == ORDER_SOURCE_APP) {
                btnNext.setEnabled(true);
                btnNext.setBackgroundColor(Color.parseColor("#2164ED"));
                btnNext.setTextColor(getResources().getColor(R.color.white));
            } else {
                if (cbAgreement.isChecked() && cbCommitment.isChecked()) {
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundColor(Color.parseColor("#2164ED"));
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    btnNext.setTextColor(getResources().getColor(R.color.text_999));
                }
            }
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundColor(Color.parseColor("#EBEBEB"));
            btnNext.setTextColor(getResources().getColor(R.color.text_999));
        }
        // setNewData is skipped when the response holds no items.
        if (!websiteInfoList.isEmpty()) {
            adapter.setNewData(websiteInfoList);
        }
    }


    // 展示录制视频的弹框
    @SuppressLint("CheckResult")
    private void showRecordVideoDialog(WebsiteInfo item) {
        // Remembers which website the coming video belongs to, because the camera and compression
        // steps pass only the file path.
        currentWebSiteId = item.getId();
        // The dialog body is the script from buildContent, which the contact has to copy out and
        // read aloud. The right button requests camera, audio and storage permissions and then
        // opens the system video camera.
        DialogUtil.show(this, "提示", buildContent(item), "取消", "已抄写，去录制",
                2, true, true,
                true, null,
                right -> {
                    new RxPermissions(this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // Value 1 for MediaStore.EXTRA_VIDEO_QUALITY asks for high
                                    // quality. The other two extras are plain keys passed on to
                                    // whichever camera app handles the intent.
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    intent.putExtra("camerasensortype", 2);
                                    intent.putExtra("autofocus", true);

                                    // When no installed app handles ACTION_VIDEO_CAPTURE, nothing
                                    // is started and no message is shown.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
                                    }
                                } else {
                                    ToastUtil.show(this, "录制视频需要使用您的相机");
                                }
                            });
                });
    }

    /**
     * Shows the decorated face photo for the user to approve. Tapping confirm dismisses the dialog
     * and uploads the same bitmap that is on screen.
     */
    private void showConfirmDialog(String image) {

        // Decoded once here and shared by the preview and the upload, so both use the composed
        // image.
        Bitmap bitmap = generateBitmap(image);

        final Dialog dialog = new Dialog(this, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.qualify_confirm_dialog, null, false);
        ImageView pic = content.findViewById(R.id.image);
        TextView tvLeft = content.findViewById(R.id.tv_left);
        TextView tvRight = content.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(v -> dialog.dismiss());
        tvRight.setOnClickListener(v -> {
            dialog.dismiss();
            uploadPic(bitmap);
        });

        pic.setImageBitmap(bitmap);
        dialog.setContentView(content);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog width is 80% of the screen width, so a 1080 px wide screen gives 864 px.
            lp.width = (int) (ScreenUtil.getScreenWidth() * 0.8); // 宽度
            lp.gravity = Gravity.CENTER;
        }
        // Does not show the dialog while the activity is finishing, because its window is then
        // going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private Bitmap generateBitmap(String image) {
        // The image is the base64 originimage string taken from the RIM result in toQualify.
        Bitmap bmp = Base64Utils.getBase64Bitmap(image);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(getResources(), R.drawable.person_bg, options);

        options.inSampleSize = FileUtil.calculateInSampleSize(options, 384, 512);
        options.inJustDecodeBounds = false;

        // Scales the face photo to the 384 by 512 size before the decorations are added around it.
        bmp = BitmapUtil.scaleBitmap2RequireSize(bmp, 384, 512);

        // Loads the two edge decorations from assets. On an IOException, whichever decoration was
        // not loaded stays null and is passed to composeBitmap as it is.
        AssetManager assets = getAssets();
        Bitmap decorateLeft = null, decorateRight = null;
        try {
            InputStream left = assets.open("decorate_left.png");
            decorateLeft = BitmapFactory.decodeStream(left);
            InputStream right = assets.open("decorate_right.png");
            decorateRight = BitmapFactory.decodeStream(right);
        } catch (IOException e) {
            // do nothing
        }

        // Joins the left decoration, the photo and the right decoration into the single bitmap
        // that is both previewed and uploaded.
        bmp = BitmapUtil.composeBitmap(decorateLeft, bmp, decorateRight);
        return bmp;
    }

    @Override
    protected WebsiteContactListPresenter createPresenter() {
        return new WebsiteContactListPresenter();
    }


    //获取参数（方案）
    private void doQualify(WebsiteInfo item) {
        // The website id is the uid the presenter uses to fetch the RIM parameters. They come back
        // in onGetSpParams.
        final String uid = item.getId();
        mPresenter.getSpParams(uid);
    }

    // 跳转活体拍照页面
    private void confirmPicture(String websiteId, String callbackKey, boolean isExempt) {
        if (TextUtils.isEmpty(websiteId) || TextUtils.isEmpty(callbackKey)) {
            return;
        }
        Intent intent = new Intent(this, LivePictureActivity.class);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("websiteId", websiteId);
        intent.putExtra("isExempt", isExempt);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderSource", orderSource);
        startActivityForResult(intent, REQUEST_CONFIRM_PICTURE);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onGetSpParams(final SpParamResponse response) {
        // A null response stops the flow with a toast, before any permission prompt.
        if (response == null) {
            ToastUtil.show(this, "获取参数异常");
            return;
        }
        // Asks for camera, audio and storage permissions, because the liveness check records video
        // and audio. A refusal shows a toast and nothing else.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // A full-screen attention page with a progress bar that acts as a
                        // countdown. toQualify starts only when the countdown completes.
                        final Dialog attentionDialog = new Dialog(this, R.style.full_screen_dialog);
                        attentionDialog.getWindow().setLayout(-1, -1);
                        View contentView = LayoutInflater.from(this).inflate(R.layout.attention_live, null);
                        TitleView attentionTitle = contentView.findViewById(R.id.title_view);
                        final ProgressBar progressBar = contentView.findViewById(R.id.progress_bar);
                        attentionDialog.setContentView(contentView);
                        attentionTitle.setTitle("人脸核验");
                        attentionTitle.setLeftIconClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attentionDialog.dismiss();
                            }
                        });
                        // Each tick adds 10 to the progress until getProgress reports at least
                        // 5000. At one tick per 10 ms that is 500 ticks, about 5 seconds, after
                        // which toQualify runs on the timer thread.
                        Timer timer = new Timer();
                        final TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                int current = progressBar.getProgress();
                                if (current < 5000) {
                                    progressBar.setProgress(current + 10);
                                } else {
                                    timer.cancel();
                                    toQualify(response);
                                    // The attention page is closed a second later through
                                    // titleView.postDelayed, which runs the dismissal on the UI
                                    // thread after RIM has been launched.
                                    titleView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            attentionDialog.dismiss();
                                        }
                                    }, 1000);
                                }
                            }
                        };

                        attentionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // The timer starts only once the dialog is visible, and it starts
                                // from zero progress.
                                progressBar.setProgress(0);
                                timer.schedule(task, 0, 10);
                            }
                        });
                        attentionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the page early, for example with the back arrow, cancels
                                // the timer, so toQualify is never reached.
                                timer.cancel();
                            }
                        });
                        attentionDialog.show();
                    } else {
                        ToastUtil.show(this, "实人认证需要使用您的相机拍照录像");

                    }

                });
    }

    private void toQualify(final SpParamResponse response) {
        //初始化参数
        Map<String, String> params = new HashMap<>();
        // Requests a liveness check with identity matching and recording. The name, ID number, id
        // and token come from the presenter's response, and the remaining values are fixed flags
        // passed on to the RIM service.
        params.put("method", "startLivenessRecognize");
        params.put("recogType", "certinfo");
        params.put("realName", response.getName());
        params.put("idCardNo", response.getIdentification());
        params.put("exuid", response.getId());
        params.put("showGuidePage", "0");
        params.put("imageFlag", "2");
        params.put("spParams", response.getToken());
        params.put("randomLiveness", "1");
        params.put("recordLiveness", "1");
        params.put("recordAudio", "1");
        params.put("recordVideo", "1");
        params.put("randomAction", "1");
        BaiduRIM.getInstance().accessRimService(this, params,
                (code, rimData) -> {

                    // A result that arrives after the activity has started finishing is dropped.
                    if (isFinishing()) {
                        return;
                    }
                    if (rimData != null) {
                        try {
                            // On success, the result string is JSON that must hold both
                            // callbackkey and originimage. When either is empty, the user is asked
                            // to retry and nothing is stored for confirm.
                            String result = (String) rimData.get("result");
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject resultJsonObj = new JSONObject(result);
                                rimCallbackKey = resultJsonObj.optString("callbackkey");
                                String pic = resultJsonObj.optString("originimage");
                                if (TextUtils.isEmpty(rimCallbackKey) || TextUtils.isEmpty(pic)) {
                                    showMessage("未能识别到图像，请重试");
                                    return;
                                }
                                // Stored as the website id that confirm will send once the photo
                                // upload returns.
                                rimResultId = response.getId();
                                // Code 0 is a pass. Code -302 is a face mismatch the user may
                                // override, which sets the exemption flag. Any other code is shown
                                // as a liveness failure.
                                if (code == 0) {
                                    chargePersonFaceCheckExempt = false;
                                    //核验通过，确认照片后上传并调用后端confirm
                                    showConfirmDialog(pic);
                                } else if (code == -302) {
                                    //人脸不匹配，由用户确认是否继续提交
                                    new ConfirmDialog.Builder()
                                            .setContext(WebsiteContactListActivity.this)
                                            .setTitle("人脸对比不通过")
                                            .setContent("请确认在网站负责人脸对比过程，比对人和网站负责人证件是否为同一人。如需修改请点击“返回修改”，确认信息无误，请点击“继续提交”，全部备案信息填写完成并提交后，将进入人工核验环节。")
                                            .setNegativeName("返回修改")
                                            .setPositiveName("继续提交")
                                            .setPositiveListener(v -> {
                                                chargePersonFaceCheckExempt = true;
                                                showConfirmDialog(pic);
                                            })
                                            .build().show();

                                } else {
                                    //活体识别验证失败
                                    showMessage("活体认证失败");
                                }
                            } else {
                                // Without a result string, RIM's retMsg is shown when present.
                                // Otherwise the failure passes silently.
                                String errorMsg = (String) rimData.get("retMsg");
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    showMessage(errorMsg);
                                }
                            }
                        } catch (JSONException e) {
                            // A result string that is not valid JSON gets the same retry message
                            // as a missing image.
                            showMessage("未能识别到图像，请重试");
                        }
                    }
                });

    }

    private void uploadPic(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 80 and sent as the raw request body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bytes = bos.toByteArray();

        String imgType = "jpg";
        // The upload is abandoned silently if the platform has no MIME type for the jpg extension.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imgType);
        if (TextUtils.isEmpty(mimeType)) {
            return;
        }
        MediaType mediaType = MediaType.parse(mimeType);
        // A random UUID gives each upload a unique file name, such as one ending in .jpg.
        String fileName = UUID.randomUUID().toString() + "." + imgType;
        // The User-Agent string carries the app version, the device manufacturer and the Android
        // release.
        String userAgent = String.format("bai du yun/%s (%s; Android %s)", AppUtil.getVersionName(), Build.MANUFACTURER, Build.VERSION.RELEASE);
        String cookies = CookieUtil.getCookie("https://console.bce.baidu.com/");
        RequestBody body = RequestBody.create(mediaType, bytes);
        // The app flow sends an empty order id, and the PC flow sends the real orderId.
        String _orderId = "";
        if (orderSource == ORDER_SOURCE_APP) {
            _orderId = "";
        } else {
            _orderId = orderId;
        }
        // On success the presenter calls onUploadRecordPictureSuccess, which continues to confirm.
        mPresenter.uploadRecordPicture(fileName, _orderId, cookies, userAgent, body);
    }

    private void uploadVideo(String path) {

        // Accepts only .mp4 paths. An empty path from a failed compression ends here with the
        // format-error toast.
        if (path == null || !path.endsWith(".mp4")) {
            ToastUtil.show(this, "视频格式不正确");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.show(this, "视频不存在！");
            return;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4");
        if (TextUtils.isEmpty(mimeType)) {
            return;
        }
        // The video file goes as the "file" multipart part, and the website id goes as its own
        // body.
        RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body2 = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody webSiteId = okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"), currentWebSiteId);
        mPresenter.uploadRecordVideo(webSiteId, body2);
        // The loading dialog carries the "uploadVideo" tag, so only uploadVideoSuccess or
        // uploadVideoFailed dismiss it.
        showLoading("视频上传中...", "uploadVideo");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM_PICTURE) {
            // Any return from the live-picture screen reloads the list, whatever its result code,
            // so the face-check status is refreshed.
            mPresenter.getRecordDetail(orderId);
        } else if (requestCode == REQUEST_RECORD_VIDEO) {//录制视频
            // Only a RESULT_OK capture is handled. A cancelled recording does nothing.
            if (resultCode == RESULT_OK) {
                Uri videoUri = data.getData();
                // Queries the returned content URI for the clip's duration and its file path.
                Cursor cursor = this.getContentResolver().query(videoUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int duration = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // Durations are in milliseconds, so the limit is 60000. A 61000 ms clip is
                        // rejected and has to be recorded again.
                        if (duration > 60 * 1000) {
                            cursor.close();
                            showMessage("视频时长不能超过60s, 请重新录制！");
                            return;
                        }
                        String videoPath = cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        // Gets the application context, which the compressor uses while the task
                        // runs in the background.
                        VideoCompressAsyncTask asyncTask = new VideoCompressAsyncTask(this.getApplicationContext());
                        // The first argument is the source path and the second is the app's movies
                        // directory, where the compressed file is written.
                        asyncTask.execute(videoPath, getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
                    }
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void uploadVideoSuccess() {
        showMessage("上传成功");
        // Dismisses the loading dialog only if it is still showing the upload phase, then reloads
        // so the row shows the recorded state.
        if ("uploadVideo".equals(loadingDialog.getTag())) {
            loadingDialog.dismiss();
        }
        mPresenter.getRecordDetail(orderId);
    }

    @Override
    public void uploadVideoFailed(String result) {
        // Dismisses the loading dialog only if its tag matches, then shows the presenter's
        // message.
        if ("uploadVideo".equals(loadingDialog.getTag())) {
            loadingDialog.dismiss();
        }
        showMessage(result);
    }

    // 视频处理完成后的确认弹框
    private void showConfirmVideoDialog(String videoPath) {
        // After compression, the left button opens a video picker on external storage so the user
        // can review the clip. The right button uploads the compressed file directly.
        DialogUtil.show(this, "提示", "视频录制完毕，请确认视频内容", "查看视频",
                "直接上传", 2, true,
                false, true,
                left -> {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivity(intent);
                },
                right -> {
                    //上传视频
                    uploadVideo(videoPath);
                });
    }

    /**
     * Compresses the recorded clip off the UI thread, with the loading dialog shown from before it
     * starts until the result comes back.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the "compressVideo" tag so onPostExecute dismisses only this phase's dialog.
            showLoading("视频处理中...", "compressVideo");
        }

        @Override
        protected String doInBackground(String... paths) {
            // Stays empty when compression throws. onPostExecute still opens the confirm dialog,
            // and uploadVideo then rejects the empty path.
            String filePath = "";
            try {
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filePath;

        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // Dismisses the dialog only if it is still the compression phase, then hands the
            // output path to the confirm dialog.
            if ("compressVideo".equals(loadingDialog.getTag())) {
                loadingDialog.dismiss();
            }
            showConfirmVideoDialog(compressedFilePath);
        }
    }


    @Override
    public void onUploadRecordPictureSuccess(QualifyUploadResult qualifyResult) {
        if (qualifyResult != null) {
            String fileName = "";
            // The result is split on "&" into key=value pairs, and the first pair starting with
            // "filename=" supplies the name. For "a=1&filename=x.jpg", indexOf returns 0, so
            // substring(9) gives "x.jpg", since 9 is the length of "filename=".
            for (String item : qualifyResult.getResult().split("&")) {
                if (item.startsWith("filename=")) {
                    int index = item.indexOf("filename=");
                    fileName = item.substring(index + 9);
                    break;
                }
            }
            // With no filename in the result, confirm is not called and the user sees nothing.
            if (!TextUtils.isEmpty(fileName)) {
                confirm(rimResultId, fileName, rimCallbackKey, chargePersonFaceCheckExempt);
            }

        } else {
            showMessage("上传失败");
        }

    }

    /**
     * Ties the uploaded photo to the order and the website, together with the RIM callback key and
     * the exemption flag. The presenter replies through confirmSuccess or confirmFailed.
     */
    private void confirm(String id, String picUrl, String callbackKey, boolean chargePersonFaceCheckExempt) {
        QualifyConfirmRequest request = new QualifyConfirmRequest();
        request.setId(orderId);
        request.setWebsiteId(id);
        request.setFile(picUrl);
        request.setCallBackKey(callbackKey);
        request.setChargePersonFaceCheckExempt(chargePersonFaceCheckExempt);
        if (mPresenter != null) {
            mPresenter.confirm(request);
        }

    }

    @Override
    public void confirmSuccess() {
        // Reloads the detail, so the contact now shows as verified and the next button is
        // re-evaluated.
        if (mPresenter != null) {
            mPresenter.getRecordDetail(orderId);
        }
    }


    @Override
    public void onError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void checkWebsiteSuccess() {
        // The app-flow check passed, so the screen closes with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubmitRecordSuccess(SubmitRecordResponse response) {
        // Only a response with code 0 counts as a successful submit. Its status is returned to the
        // caller in the result intent.
        if (response == null || response.getCode() != 0) {
            ToastUtil.show(this, "提交资料异常！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("status", response.getStatus());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void confirmFailed(String msg) {
        // Falls back to a generic network-error text when the presenter gives no message.
        if (TextUtils.isEmpty(msg)) {
            msg = "网络异常";
        }
        showMessage(msg);
    }

    private void showMessage(String msg) {
        // Built inside runOnUiThread, so the method can be used from any thread.
        runOnUiThread(() -> new AlertDialog.Builder()
                .setContext(this)
                .setContent(msg)
                .setTitle("提示")
                .setBtnText("确认")
                .setCancelAble(true)
                .setContentTextAlign(View.TEXT_ALIGNMENT_CENTER)
                .build()
                .show());
    }

    public void showLoading(String content, String dialogTag) {
        // The tag passed to show becomes the dialog's tag, and the completion callbacks compare
        // against it.
        loadingDialog.setMessage(content);
        loadingDialog.show(getFragmentManager(), dialogTag);
    }

    private String buildContent(WebsiteInfo item) {
        // Returns an empty string when the item has no domains, so the dialog body is then empty.
        if (item == null || item.getDomains() == null || item.getDomains().size() < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("本环节需要网站负责人");
        sb.append(item.getContact().getName());
        sb.append("亲自完成，录制过程中请勿遮挡面部；您需要");
        sb.append("<font color=\"#ff9800\">抄写下方文字内容并朗读录制</font>");
        sb.append("，录制时长限制为60秒。<br/><br/>");
        sb.append("<strong>我叫");
        sb.append(item.getContact().getName());
        sb.append("，我为");
        // Domains are joined with commas and the trailing comma is deleted. When there is more
        // than one domain, an "etc." word is appended, so ["a.com","b.com"] becomes "a.com,b.com"
        // followed by that word.
        for (WebsiteInfo.Domains domain : item.getDomains()) {
            sb.append(domain.getDomain());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        if (item.getDomains().size() > 1) {
            sb.append("等");
        }
        sb.append("域名办理网站备案手续。我承诺提供的备案信息真实有效，并愿意为备案信息真实性负责。\n ");
        sb.append(item.getContact().getName());
        sb.append("，签署承诺书日期</strong>");
        return sb.toString();
    }

}
