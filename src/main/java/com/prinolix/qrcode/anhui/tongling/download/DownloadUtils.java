/*
 * Downloads a file using one OkHttpClient held by a lazily created singleton. downloadSplashAdData
 * enqueues the call, and OkHttp runs the callback on its own worker thread, so every listener call
 * arrives off the main thread. The file is named after the URL's last path segment, and progress
 * is reported after each read of up to 2048 bytes.
 */
package com.prinolix.qrcode.anhui.tongling.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载开屏广告文件到 外部存储/download/文件名
 */
public class DownloadUtils {
    private static DownloadUtils downloadUtils;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static synchronized DownloadUtils get() {
        // get is synchronized so that two threads cannot create two instances.
        if (downloadUtils == null) {
            downloadUtils = new DownloadUtils();
        }
        return downloadUtils;
    }

    /** 地址最后一个 / 之后的部分，如 http://a/b/ad.png 为 ad.png */
    public String getNameFromUrl(String url) {
        // With no "/", lastIndexOf returns -1 and the whole string is used. A query string stays
        // in the name, e.g. ad.png?v=2.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void downloadSplashAdData(final String url, final OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A response that is not successful is closed and reported as a failure, and no
                // file is created.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "download");
                File file = new File(dir, getNameFromUrl(url));
                byte[] buf = new byte[2048];
                // contentLength is -1 when the server gives no length, so progress is then
                // reported as 0 throughout.
                long total = response.body().contentLength();
                long sum = 0;
                // The return value of mkdirs is ignored; if the directory cannot be made,
                // FileOutputStream throws and the catch reports the failure.
                dir.mkdirs();
                // try-with-resources closes both streams, and closing the body stream releases the
                // response.
                try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With total 10000 and sum 2048, sum * 100 / total gives 20. The product
                        // is a long, so large files do not overflow.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                } catch (IOException e) {
                    // Any partly written file is deleted before the failure is reported.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess(file);
            }
        });
    }
}
