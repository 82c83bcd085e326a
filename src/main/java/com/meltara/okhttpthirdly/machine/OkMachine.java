/*
 * Sends the app's HTTP requests through OkPerformer builders and turns each response into a typed
 * result for an OkCallOut. Each request method builds an OkRequestCall from the headers
 * ParamsDispose derives from the params, plus the session app token, and hands it to feedbackData.
 * The POST variants also add a VERSION header and a Base64 KENV header. feedbackData runs the call
 * and sends code successes to parseJsonData. parseJsonData passes strings straight through or
 * deserializes a JSON object with Gson. Error codes and request failures go to resFailure. One
 * shared instance lives in a lazy holder class.
 */
package com.meltara.okhttpthirdly.machine;

import android.util.Base64;
import android.util.Log;

import com.soltador.android.base.BaseApp;
import com.soltador.android.http.process.ParamsDispose;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.utils.ToastUtil;
import com.soltador.android.utils.UserSession;
import com.meltara.okhttpthirdly.OkPerformer;
import com.meltara.okhttpthirdly.request.OkRequestCall;
import com.meltara.okhttpthirdly.resonance.OkCallOut;
import com.meltara.okhttpthirdly.resonance.OkCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.ObjectStreamException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OkMachine {

    /**
     * Private so the holder's instance is the only one, and every caller shares the same
     * paramsDispose.
     */
    private OkMachine() {}

    /**
     * Set once when the single instance is built; each request method uses it to turn its params
     * into the base header map.
     */
    private ParamsDispose paramsDispose = ParamsDispose.getInstance();

    /**
     * The JVM initializes this class on the first getInstance call, so the instance is created
     * lazily and class-initialization locking makes that creation happen once.
     */
    private static class VariableHolder {
        private static final OkMachine instance = new OkMachine();

        private Object readResolve() throws ObjectStreamException {
            return instance;
        }
    }

    public static OkMachine getInstance() {
        return VariableHolder.instance;
    }


    /**
     * The params are used twice, as request params and as input for the header map. Only the
     * app-token header is added on top, with no KENV or VERSION, and the token is read from the
     * session at call time.
     */
    public <T> void getGet(String url, Map<String, String> params, boolean isNeedToken, Type type,
                           final OkCallOut<T> okCallOut) {
        feedbackData(type, okCallOut,
                OkPerformer
                        .okGet()
                        .url(url)
                        .params(params)
                        .headers(paramsDispose.getReqHeader(params))
                        .addHeader("app-token", BaseApp.mUserSession.getAppToken())
                        .buildCall());
    }


    /**
     * Two request shapes. When imgFile is non-null, a multipart post sends it as part "file" named
     * CropImage.jpeg, and params only feed the header map. Otherwise params go in the form post,
     * and a "source: APP" header is added.
     */
    public <T> void getPost(String url, Map<String, String> params, boolean isNeedToken, Type type,
                            File imgFile, final OkCallOut<T> okCallOut) {
        String KENV, VERSION;
        String appToken = BaseApp.mUserSession.getAppToken();
        // Start empty so that a failure in PhoneInfo still sends the headers, with blank values.
        // If VERSION succeeds and KENV then throws, VERSION keeps its value.
        KENV = "";
        VERSION = "";
        try{
            VERSION = PhoneInfo.getInstance().getAppVersionName(BaseApp.getContext());
            // NO_WRAP keeps the encoded device info on one line, because a newline inside a header
            // value would break the request.
            KENV = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(BaseApp.getContext()).getBytes(), Base64.NO_WRAP);
            Log.d("POST_API", "api use token");
        }catch (Exception e){
            e.printStackTrace();
        }

        feedbackData(type, okCallOut,
                imgFile != null ?
                        OkPerformer
                                .okPost()
                                .addFile("file", "CropImage.jpeg", imgFile)
                                .url(url)
                                .headers(paramsDispose.getReqHeader(params))
                                .addHeader("Content-Type", "image/jpeg")
                                .addHeader("KENV", KENV)
                                .addHeader("VERSION", VERSION)
                                .addHeader("app-token", appToken)
                                .buildCall(): OkPerformer
                        .okPost()
                        .url(url)
                        .params(params)
                        .headers(paramsDispose.getReqHeader(params))
                        .addHeader("app-token", appToken)
                        .addHeader("KENV", KENV)
                        .addHeader("VERSION", VERSION)
                        .addHeader("source", "APP")
                        .buildCall());
    }

    /**
     * Sends content as the raw request body through okPostString. As in the multipart branch of
     * getPost, params reach the request only through the header map.
     */
    public <T> void getPostContent(String url, Map<String, String> params, String content, boolean isNeedToken, Type type,
                                   final OkCallOut<T> okCallOut) {

        String KENV, VERSION;
        String appToken = BaseApp.mUserSession.getAppToken();
        KENV = "";
        VERSION = "";
        try{
            VERSION = PhoneInfo.getInstance().getAppVersionName(BaseApp.getContext());
            KENV = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(BaseApp.getContext()).getBytes(), Base64.NO_WRAP);
            Log.d("POST_API", "api use token2");
        }catch (Exception e){
            e.printStackTrace();
        }

        feedbackData(type, okCallOut,
                OkPerformer
                        .okPostString()
                        .url(url)
                        .headers(paramsDispose.getReqHeader(params))
                        .addHeader("app-token", appToken)
                        .addHeader("KENV", KENV)
                        .addHeader("VERSION", VERSION)
                        .addHeader("source", "APP")
                        .content(content)
                        .buildCall());
    }

    /**
     * Uses the multipart form only when the list has at least one file; each file goes under
     * "file[]" with the name publish.jpeg, and the params travel alongside. A null or empty list
     * falls back to the plain form post.
     */
    public <T> void getPosts(String url, Map<String, String> params, Type type,
                            List<File> imgFiles, final OkCallOut<T> okCallOut) {
        String KENV, VERSION;
        String appToken = BaseApp.mUserSession.getAppToken();
        KENV = "";
        VERSION = "";
        try{
            VERSION = PhoneInfo.getInstance().getAppVersionName(BaseApp.getContext());
            KENV = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(BaseApp.getContext()).getBytes(), Base64.NO_WRAP);
            Log.d("POST_API", "api use token2");
        }catch (Exception e){
            e.printStackTrace();
        }

        feedbackData(type, okCallOut,
                imgFiles != null && !imgFiles.isEmpty() ?
                        OkPerformer
                                .okPost()
                                .addFiles("file[]", "publish.jpeg", imgFiles)
                                .url(url)
                                .params(params)
                                .headers(paramsDispose.getReqHeader(params))
                                .addHeader("Content-Type", "image/jpeg")
                                .addHeader("KENV", KENV)
                                .addHeader("VERSION", VERSION)
                                .addHeader("app-token", appToken)
                                .buildCall(): OkPerformer
                        .okPost()
                        .url(url)
                        .params(params)
                        .headers(paramsDispose.getReqHeader(params))
                        .addHeader("app-token", appToken)
                        .addHeader("KENV", KENV)
                        .addHeader("VERSION", VERSION)
                        .addHeader("source", "APP")
                        .buildCall());
    }

    /**
     * response callback
     */
    private <T> void feedbackData(final Type type, final OkCallOut<T> okCallOut, OkRequestCall okRequestCall) {
        // Upload progress is ignored, so callers only ever hear about the final outcome.
        okRequestCall.execute(new OkCallback() {
            @Override
            public void onCodeSuccess(String response) {
                parseJsonData(response, type, okCallOut);
            }

            @Override
            public void onCodeError(String response) {
                // Server error codes and transport failures both reach resFailure with the raw
                // text, so the callback cannot tell them apart by method.
                okCallOut.resFailure(response);
            }

            @Override
            public void onReqFailure(String response) {
                okCallOut.resFailure(response);
            }

            @Override
            public void uploadProgress(float progress) {

            }
        });
    }

    /**
     * Parsing data
     */
    @SuppressWarnings("unchecked")
    private <T> void parseJsonData(String response, Type cls, final OkCallOut<T> okCallOut) {
        // A null or empty body is reported through outputError with that same null or empty value,
        // before any parsing.
        if (CommonUtil.isEmpty(response)) {
            okCallOut.outputError(response);
            Logger.e("The data is empty!");
            return;
        }
        Logger.d("response = " + response);

        // If the wrapper class is a string type, it will return directly.
        if ("class java.lang.String".equals(cls.toString())) {
            okCallOut.outputSuccess((T)response);
            return;
        }

        // Constructing a JSONObject rejects arrays and plain text before Gson runs. For example
        // "[1]" or "ok" goes to outputError here.
        try {
            //Judging the JsonObject
            new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            okCallOut.outputError(response);
            Logger.e("JsonObject Response Error");
            return;
        }


        Gson gson = new Gson();
        try {
            //Judging the JsonObject
            response = response.trim();
            if (response.startsWith("{")) {
                //Parsing the JsonObject
                T resultObj = gson.fromJson(response, cls);
                okCallOut.outputSuccess(resultObj);
            } else {
                okCallOut.outputError(response);
            }
        } catch (Exception e) {
            okCallOut.outputError(response);
        }
    }

    /**
     * server error code.(true:Error)
     */
    private boolean errorCodeVerify(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.has("_Status")){
                if(!"2000".equals(jsonObject.optString("_Code"))) {
                    ToastUtil.showToast(jsonObject.optString("_Msg"));
                    return true;
                }
            }
            else if(jsonObject.has("errcode")){
                if(jsonObject.optInt("errcode") != 0){
                    ToastUtil.showToast(jsonObject.optString("errmsg"));
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

}
