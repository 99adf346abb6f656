/*
 * Builds and hands out one shared Retrofit proxy of HttpApi. The constructor gets an OkHttp client
 * from getClient, adds Gson conversion through CustomConverterFactory and the RxJava2 adapter, and
 * then creates the proxy. getInstance creates this object lazily on first use, and getHttpApi
 * returns that same proxy on every call. Each request passes through the client's interceptors,
 * which log it and add version and login headers read from the current user.
 */
package com.renrotro.printphone.http;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.http.gson.CustomConverterFactory;
import com.renrotro.printphone.util.MyLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpMethods {

    /**
     * volatile so that the double-checked locking in getInstance hands a fully built object to
     * other threads.
     */
    protected static volatile HttpMethods instance;
    private static final int DEFAULT_TIMEOUT = 30 * 1000;
    private  Retrofit retrofit;
    private HttpApi httpApi;



    private HttpMethods(){

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();//new出okhttpclient的Builder

        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);//设置超时时间

        // Passing 0 makes getClient fall back to DEFAULT_TIMEOUT.
        retrofit = new Retrofit.Builder().client(getClient(0)).addConverterFactory(CustomConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//设置使用rxjava
                .baseUrl(System.getProperty("shop.base.url", HttpApi.BaseUrl)).build();   //设置网络请求的公共主机地址; the property points it at the stand-in server

        httpApi = retrofit.create(HttpApi.class);
    }

    private OkHttpClient getClient(final long readTimeOut){

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
            @Override
            public void log(String message) {
                MyLog.Logi("header",message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Clamps to at least DEFAULT_TIMEOUT: 0 gives 30000 ms, while 60000 stays 60000. The same
        // value is used for the connect, read and write timeouts.
        long timeout = readTimeOut < DEFAULT_TIMEOUT ? DEFAULT_TIMEOUT : readTimeOut;
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout,TimeUnit.MILLISECONDS)
                .writeTimeout(timeout,TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                         // Read on every request, so a new login takes effect without rebuilding
                         // the client. A null uin or token becomes empty, so with both null the
                         // header is just "#".
                         String token = App.getInstance().getCurrentUser().getToken();
                         String uin = App.getInstance().getCurrentUser().getUin();
                         if(uin == null) uin ="";
                         if(token==null) token="";
                            Request request = chain
                                    .request()
                                    .newBuilder()
                                    .addHeader("api-version","5.4")
                                    .addHeader("Authorizations",uin+"#"+token)
                                    .build();
                            MyLog.Logv("网络请求",request.url().toString());
                            // 日志中不输出带 token 的认证头
                            MyLog.Logv("网络请求uin+token",request.headers().newBuilder().removeAll("Authorizations").build().toString());
                            return chain.proceed(request);

                    }
                })
                .build();
    }

    /**
     * 获取RetrofitServiceManager
     **/
    public HttpApi getHttpApi() {
        return httpApi;
    }



    /**
     * 获取单例
     **/
    public static HttpMethods getInstance(){
        // The unlocked first check skips locking once the instance exists. The second check inside
        // the lock stops two threads from both constructing it.
        if(instance == null){
            synchronized (HttpMethods.class){
                if(instance==null){
                    instance = new HttpMethods();
                }
            }
        }
        return instance;
    }
}
