package com.lorvevan.elvasense.com;

import android.os.Handler;
import android.os.Looper;

import com.lorvevan.elvasense.settings.prescription.data.PrescriptionParams;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services the repositories call: JSON bodies through Gson, the auth headers
 * passed per call. The system property {@link #SERVER_PROPERTY}, when set (e.g.
 * "http://127.0.0.1:8080"), replaces the scheme, host and port of every base URL handed in, so the
 * app can be pointed at another server; unset, the URL the code names is used.
 */
public class RetrofitClient<T> {

    public static final String SERVER_PROPERTY = "elvasense.server.url";

    /** The URL with its scheme, host and port taken from {@link #SERVER_PROPERTY} when that is set. */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) return url;
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public <S> S getSaveResultClient(Class<S> service, String baseUrl) {
        return build(baseUrl, new OkHttpClient.Builder(), null).create(service);
    }

    public <S> S getResultPWChangeClient(Class<S> service, String baseUrl) {
        return build(baseUrl, new OkHttpClient.Builder(), null).create(service);
    }

    /** The params body is sent as a multipart form: "userid" and the file under "file". */
    public <S> S getImageClient(Class<S> service, String baseUrl, PrescriptionParams params) {
        Converter.Factory multipart = new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
                if (type != PrescriptionParams.class) return null;
                return (Converter<PrescriptionParams, RequestBody>) p -> new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("userid", p.getUserid())
                        .addFormDataPart("file", p.getFile().getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), p.getFile()))
                        .build();
            }
        };
        return build(baseUrl, new OkHttpClient.Builder(), multipart).create(service);
    }

    /** Every request carries the access token and the given Content-Type. */
    public <S> S getMhsClient(Class<S> service, String baseUrl, String accessToken, String contentType) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("X-API-ACCESSTOKEN", accessToken)
                    .header("Content-Type", contentType)
                    .build();
            return chain.proceed(request);
        });
        return build(baseUrl, client, null).create(service);
    }

    /** Every request carries the call centre's API key. */
    public <S> S getCallCenterClient(Class<S> service, String baseUrl, String apiKey) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().header("X-API-KEY", apiKey).build()));
        return build(baseUrl, client, null).create(service);
    }

    private Retrofit build(String baseUrl, OkHttpClient.Builder client, Converter.Factory first) {
        // Replies are handed to the callers on the main thread, as Retrofit does on a device (off
        // a device it would call back on the network threads, where the screens can't be touched).
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(resolveUrl(baseUrl)).client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        if (first != null) builder.addConverterFactory(first);
        return builder.addConverterFactory(GsonConverterFactory.create()).build();
    }
}
