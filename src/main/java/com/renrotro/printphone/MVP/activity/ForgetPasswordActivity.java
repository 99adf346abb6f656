/*
 * Runs a password-reset screen: the user enters a phone number, asks for a verification code, then
 * submits that code with a new password. Tapping the code link checks the phone number and, once
 * the request is sent, starts a one-second countdown. The link's label also acts as the lock
 * against repeat requests until the countdown resets it. Tapping the submit image posts the phone
 * number, code and new password through the shared HTTP API and closes the screen unless the reply
 * carries a code other than 200. The timer field is shared by the click handler, the countdown
 * task and onDestroy, which cancels it.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.yanzhen)
    EditText yanzhen;
    @Bind(R.id.psd)
    EditText psd;
    @Bind(R.id.getyanzhen)
    TextView getyanzhen;
    /**
     * Bound by a literal numeric id; onCreate then overwrites this field with the view found by
     * R.id.iv_back.
     */
    @Bind(2131230957)
    ImageView img_back;
    @Bind(R.id.imgbtn)
    ImageView imgbtn;
    /**
     * Countdown for the code link; a new one is created for each accepted request and cancelled in
     * onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Views are assigned here with findViewById, so these fields do not depend on a binder
        // having run.
        phone = (EditText) findViewById(R.id.phone);
        yanzhen = (EditText) findViewById(R.id.yanzhen);
        psd = (EditText) findViewById(R.id.psd);
        getyanzhen = (TextView) findViewById(R.id.getyanzhen);
        imgbtn = (ImageView) findViewById(R.id.imgbtn);
        img_back = (ImageView) findViewById(R.id.iv_back);
        getyanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the idle text only when no countdown is running, so taps during
                // a countdown are ignored.
                if (!"获取验证码".equals(getyanzhen.getText().toString()))return;

                // A rejected phone number returns false before any timer is made, which leaves the
                // label idle so the user can try again.
                if (!requestVerificationCode()) return;
                timer = new Timer();
                // A one-element array lets the anonymous runnables change a captured counter; with
                // delay 0 the first tick runs at once.
                final int[] min = {60};
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tick k (k seconds after the tap) shows 59-k seconds, so the
                                // label counts 59 down to 0. At k = 60 the counter reaches -1, and
                                // the label is set back to the idle text in the same UI pass.
                                min[0] = min[0] - 1;
                                getyanzhen.setText(min[0]+"秒");
                                if (min[0]<0){
                                    getyanzhen.setText("获取验证码");
                                    // Cancelling the timer from inside its own task stops all
                                    // further ticks; the label is already idle, so the next tap is
                                    // accepted.
                                    timer.cancel();
                                }
                            }
                        });
                    }
                },0,1000);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates the views after the activity is destroyed.
        if (timer != null) timer.cancel();
    }

    /**
     * Posts the phone number as a JSON body directly through a new OkHttp client and only logs the
     * reply; it changes nothing in the UI.
     */
    public void getyanzhen() {
        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Map<String, String> bodyParam = new HashMap<String, String>();
        bodyParam.put("phone", phone.getText().toString());
        Gson gson = new Gson();
        String s = gson.toJson(bodyParam);
        Request request = new Request.Builder()
                .url("http://192.168.0.29/qdcloud/code/public/index.php/admin/getvef.qdy")
                .post(RequestBody.create(JSON, s)).build();
        OkHttpClient  client = new OkHttpClient();
        // enqueue runs the call on OkHttp's worker thread, so these callbacks are not on the UI
        // thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.d(TAG, response.protocol() + " " + response.code() + " " + response.message());

                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    Log.d(TAG, headers.name(i) + ":" + headers.value(i));
                }
                // string() reads the whole body and closes it, so the body can be read only this
                // once.
                Log.d(TAG, "onResponse: "+response.body().string());
                //实际中我们在这里需要利用handler将之回调到主线程，然后进行更新UI的一系列操作
            }
        });
    }

    /**
     * Checks the phone number locally and stops at the first failed rule with a toast and false.
     * Otherwise it starts the code request and returns true without waiting for the reply.
     * Example: "1380013800" is not empty and starts with 1, but it has 10 digits, so it fails the
     * length rule.
     */
    public boolean requestVerificationCode() {
        if (phone.getText().toString().isEmpty()){
           showToast("手机号码为空");
           return false;
        }
        if (!phone.getText().toString().startsWith("1")){
               showToast("手机号码开头为1");
               return false;
        }
        if (phone.getText().toString().length()!=11){
            showToast("手机号码为11位");
            return false;
        }
            Map<String, String> bodyParam = new HashMap<String, String>();
            bodyParam.put("phone", phone.getText().toString());
            Gson gson = new Gson();
            String s = gson.toJson(bodyParam);
            // The request runs on the io scheduler and its reply is delivered on the main thread.
            // The reply is only logged, so a server-side refusal still leaves the countdown
            // running.
            HttpMethods.getInstance().getHttpApi().getyanzhenma(new BodyData(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d("lyll", "onSubscribe: ");
                        }

                        @Override
                        public void onNext(ResponseBody body) {
                            try {
                                Log.d("lyll", "onNext: " + body.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("lyll", "onFailure: " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                            Log.d("lyll", "onComplete: ");
                        }
                    });
            return true;
        }


    /**
     * Sends the fields exactly as entered, with no local checks; the server's reply decides the
     * outcome.
     */
    public void save() {

        Map<String, String> bodyParam = new HashMap<String, String>();
        bodyParam.put("phone", phone.getText().toString());
        bodyParam.put("code", yanzhen.getText().toString());
        bodyParam.put("newpassword",psd.getText().toString());
        Gson gson = new Gson();
        String s = gson.toJson(bodyParam);
        HttpMethods.getInstance().getHttpApi().huanmima(new BodyData(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("lyll", "onSubscribe:sd ");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String reply = body.string();
                            Log.d("lyll", "onNext: sd" + reply);
                            JSONObject result = new JSONObject(reply);
                            // optInt gives 0 when code is missing, so a reply without it counts as
                            // a failure too. Example: {"code":400,"msg":"…"} shows the msg text
                            // and keeps the screen open.
                            if (result.optInt("code") != 200) {
                                showToast(result.optString("msg"));
                                return;
                            }
                        } catch (IOException | JSONException e) {
                            // A read or parse error is only printed, and control then falls
                            // through to the success toast and finish.
                            e.printStackTrace();
                        }
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lyll", "onFailure: sd" + e.getMessage());
                        // A transport or HTTP error shows a failure toast and keeps the screen
                        // open so the entries can be sent again.
                        showToast("修改失败");
                    }

                    @Override
                    public void onComplete() {

                        Log.d("lyll", "onComplete: sd");
                    }
                });
    }
}
