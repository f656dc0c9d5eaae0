/*
 * Shows which permissions are currently granted and offers a button to the system settings page.
 * initView looks up the views once, in onCreate. initData runs on every onResume, so the rows
 * reflect any change made in settings once the user comes back. Each row is visible only while its
 * permission is granted.
 */
package com.baidu.bce.moudel.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.SplashActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.utils.common.NotificationUtil;

public class PermissionActivity extends BaseActivity {
    private TitleView titleView;
    private LinearLayout llNotify;
    private LinearLayout llCamera;
    private LinearLayout llSave;
    private LinearLayout llLocation;
    private Button btnSetPermission;

    /**
     * Depends on the fields initView sets. onResume always follows onCreate, so they exist by
     * then.
     */
    private void initData() {
        if (NotificationUtil.isNotificationEnabled(this)) {
            llNotify.setVisibility(View.VISIBLE);
        } else {
            llNotify.setVisibility(View.GONE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            llCamera.setVisibility(View.VISIBLE);
        } else {
            llCamera.setVisibility(View.GONE);
        }

        // The storage row checks only read access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            llSave.setVisibility(View.VISIBLE);
        } else {
            llSave.setVisibility(View.GONE);
        }

        // Either coarse or fine location is enough to show the location row. For example, coarse
        // granted with fine denied still shows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            llLocation.setVisibility(View.VISIBLE);
        } else {
            llLocation.setVisibility(View.GONE);
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        llNotify = findViewById(R.id.ll_notify);
        llCamera = findViewById(R.id.ll_camera);
        llSave = findViewById(R.id.ll_save);
        llLocation = findViewById(R.id.ll_location);
        btnSetPermission = findViewById(R.id.btn_setpermission);

        titleView.setTitle("权限管理");
        titleView.setLeftIconClickListener(view -> finish());
        btnSetPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingPageManagement.goToSetting(PermissionActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, for example after its process
        // was killed. The splash screen is then started in a cleared new task, which removes this
        // task's activities. NEW_TASK is required because the intent starts from the application
        // context.
        if (savedInstanceState != null) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        setContentView(R.layout.activity_permission);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
