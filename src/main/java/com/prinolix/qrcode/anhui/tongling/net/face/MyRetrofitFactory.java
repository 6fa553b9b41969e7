package com.prinolix.qrcode.anhui.tongling.net.face;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the face service: FaceService's paths are relative to its base URL, which the
 * setting qrcode.server replaces when it is set. Replies are handed to the callers on the main
 * thread, where the screens touch their views.
 */
public class MyRetrofitFactory {
    /**
     * Retrofit needs a base URL that ends in '/', and a qrcode.server value needs one too.
     */
    private static final String BASE_URL = "https://qrcode.example/AppServerWhpe/";
    private static Retrofit retrofit;

    /**
     * synchronized, so the first callers on two threads share one instance. The instance is built
     * once, so a later change to qrcode.server has no effect.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Connect, read and write each time out after 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("qrcode.server", BASE_URL))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
