/*
 * Queues a download through the system DownloadManager into the Downloads folder of the app's
 * external files directory. The file name doubles as the notification title, and the file is
 * marked as an APK package.
 */
package com.baidu.bce.utils.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import com.baidu.bce.network.ServerSetting;

public class DownloadUtil {
    /**
     * The url passes through ServerSetting.rewrite before it is parsed. Returns the id from
     * enqueue, which identifies the download for later queries, or 0 when the download service is
     * unavailable.
     */
    public static Long download(Context context, String url, String fileName, String description) {
        Uri uri = Uri.parse(ServerSetting.rewrite(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 仅允许wifi和移动网络下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        //设置在通知栏是否显示下载通知(下载进度), 有 3 个值可选:
        //VISIBILITY_VISIBLE: 下载过程中可见, 下载完后自动消失 (默认)
        //VISIBILITY_VISIBLE_NOTIFY_COMPLETED: 下载过程中和下载完成后均可见
        //VISIBILITY_HIDDEN: 始终不显示下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 保存到应用外部文件目录的下载文件夹
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);

        // 设置通知上显示的标题
        request.setTitle(fileName);
        // 设置通知上显示的描述
        request.setDescription(description);
        // 下载文件为安装包
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            return manager.enqueue(request);
        }
        return 0L;
    }
}
