package com.baidu.sapi2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.callback.QrLoginCallback;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.baidu.sapi2.result.QrLoginResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the passport SDK's entry (com.baidu.sapi2.PassportSDK), against the passport back
 * end that the server setting names (see PassportServer):
 * - startLogin opens the sign-in page {@link PassportLoginActivity}, which posts the user name and
 *   password to /passport/login; a wrong password fails there.
 * - loadAccountRealName: the face check is a device; it takes the image of BaiduRIM's camera
 *   stand-in (none given: not verified) to /passport/realname (form bduss, scene, image in Base64;
 *   answer {errno, msg, seniorRealNameSuc}).
 * - loadQrLogin approves a PC sign-in: /passport/qrlogin (form bduss, schema; answer {errno, msg}).
 * Callbacks come on the main thread.
 */
public class PassportSDK {

    private static final PassportSDK INSTANCE = new PassportSDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    private WebAuthListener pendingLogin;

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void startLogin(WebAuthListener listener, WebLoginDTO dto) {
        synchronized (this) {
            pendingLogin = listener;
        }
        Intent intent = new Intent(PassportServer.context(), PassportLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PassportServer.context().startActivity(intent);
    }

    /** The sign-in page's outcome, handed once to the listener of startLogin. */
    void finishLogin(WebAuthResult result) {
        WebAuthListener listener;
        synchronized (this) {
            listener = pendingLogin;
            pendingLogin = null;
        }
        if (listener == null) {
            return;
        }
        if (result.getResultCode() == 0) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    public void loadAccountRealName(Activity activity, AccountRealNameCallback callback, RealNameDTO dto) {
        new Thread(() -> {
            AccountRealNameResult result;
            try {
                File image = BaiduRIM.imageFile();
                if (image == null || !image.isFile()) {
                    throw new IllegalStateException("未获取到相机图像");
                }
                Map<String, String> form = new HashMap<>();
                form.put("bduss", dto.bduss);
                form.put("scene", dto.scene);
                form.put("image", Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP));
                JSONObject answer = PassportServer.post("/passport/realname", form);
                result = new AccountRealNameResult(answer.optInt("errno", -1), answer.optString("msg"));
                result.seniorRealNameSuc = result.getResultCode() == 0 && answer.optBoolean("seniorRealNameSuc");
            } catch (Exception e) {
                result = new AccountRealNameResult(-1, String.valueOf(e.getMessage()));
            }
            AccountRealNameResult done = result;
            main.post(() -> callback.onFinish(done));
        }, "sapi2-realname").start();
    }

    public void loadQrLogin(QrLoginCallback callback, String schema) {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        new Thread(() -> {
            QrLoginResult result;
            try {
                if (bduss == null) {
                    throw new IllegalStateException("请先登录百度账号");
                }
                Map<String, String> form = new HashMap<>();
                form.put("bduss", bduss);
                form.put("schema", schema);
                JSONObject answer = PassportServer.post("/passport/qrlogin", form);
                result = new QrLoginResult(answer.optInt("errno", -1), answer.optString("msg"));
            } catch (Exception e) {
                result = new QrLoginResult(-1, String.valueOf(e.getMessage()));
            }
            QrLoginResult done = result;
            main.post(() -> {
                if (done.getResultCode() == 0) {
                    callback.onLocalLogin(new WebAuthResult(0, done.getResultMsg()));
                }
                callback.onFinish(done);
            });
        }, "sapi2-qrlogin").start();
    }
}
