/*
 * Sends the push service's account and switch requests over HTTP and returns the server's
 * ResponseResult. The constructor builds one endpoint URL per operation from a base address plus a
 * fixed suffix, and picks the overseas base when the device reports it. Each request method
 * follows the same steps. It puts its arguments into an ordered map, signs a copy of those values
 * through SignUtil, adds the signature to the map, logs the map, and sends it through
 * NetworkClient as a GET, a POST or a multipart upload. The endpoint fields are set only in the
 * constructor and are shared by all request methods.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.response.ResponseResult;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.platform.SignUtil;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the endpoint URLs for one instance. It has no other per-request state, so the same
 * instance can build many requests.
 */
public class PushRequestBuilder {
    /**
     * Default base address. The constructor replaces it on overseas devices before rebuilding
     * every endpoint from it.
     */
    private String baseUrl = StringDecoder._se_v1("").intern();
    private String endpointUrlB;
    private String endpointUrlC;
    private String endpointUrlD;
    private String endpointUrlE;
    private String endpointUrlF;
    private String endpointUrlG;
    private String endpointUrlH;
    private String endpointUrlI;
    private String endpointUrlJ;
    private String endpointUrlK;
    private String endpointUrlL;
    private String endpointUrlM;
    private String endpointUrlN;
    private String endpointUrlO;

    /**
     * The Context argument is not read. Only the region check decides which base address the
     * endpoints use.
     */
    public PushRequestBuilder(Context context) {
        // Each suffix is kept in a local so the overseas branch below can join it again with the
        // replaced base. Once the URL strings are built, later changes to baseUrl do not reach
        // them.
        String suffixB = StringDecoder._se_v1("").intern();
        this.endpointUrlB = baseUrl + suffixB;
        String suffixC = StringDecoder._se_v1("").intern();
        this.endpointUrlC = baseUrl + suffixC;
        String suffixD = StringDecoder._se_v1("").intern();
        this.endpointUrlD = baseUrl + suffixD;
        String suffixE = StringDecoder._se_v1("").intern();
        this.endpointUrlE = baseUrl + suffixE;
        String suffixF = StringDecoder._se_v1("").intern();
        this.endpointUrlF = baseUrl + suffixF;
        String suffixG = StringDecoder._se_v1("").intern();
        this.endpointUrlG = baseUrl + suffixG;
        String suffixH = StringDecoder._se_v1("").intern();
        this.endpointUrlH = baseUrl + suffixH;
        String suffixI = StringDecoder._se_v1("").intern();
        this.endpointUrlI = baseUrl + suffixI;
        String suffixJ = StringDecoder._se_v1("").intern();
        this.endpointUrlJ = baseUrl + suffixJ;
        String suffixK = StringDecoder._se_v1("").intern();
        this.endpointUrlK = baseUrl + suffixK;
        String suffixL = StringDecoder._se_v1("").intern();
        this.endpointUrlL = baseUrl + suffixL;
        String suffixM = StringDecoder._se_v1("").intern();
        this.endpointUrlM = baseUrl + suffixM;
        String suffixN = StringDecoder._se_v1("").intern();
        this.endpointUrlN = baseUrl + suffixN;
        String suffixO = StringDecoder._se_v1("").intern();
        this.endpointUrlO = baseUrl + suffixO;
        // The network client is set up here, so it is ready before any request method on this
        // instance sends anything.
        NetworkClient.initialize();
        // Overseas devices use a different base address for every endpoint
        if (MzSystemUtils.isOverseas()) {
            this.baseUrl = StringDecoder._se_v1("").intern();
            // These assignments must repeat for every endpoint. Any endpoint left out would keep
            // the default base on overseas devices.
            this.endpointUrlB = baseUrl + suffixB;
            this.endpointUrlC = baseUrl + suffixC;
            this.endpointUrlD = baseUrl + suffixD;
            this.endpointUrlE = baseUrl + suffixE;
            this.endpointUrlF = baseUrl + suffixF;
            this.endpointUrlG = baseUrl + suffixG;
            this.endpointUrlH = baseUrl + suffixH;
            this.endpointUrlI = baseUrl + suffixI;
            this.endpointUrlJ = baseUrl + suffixJ;
            this.endpointUrlK = baseUrl + suffixK;
            this.endpointUrlL = baseUrl + suffixL;
            this.endpointUrlM = baseUrl + suffixM;
            this.endpointUrlN = baseUrl + suffixN;
            this.endpointUrlO = baseUrl + suffixO;
        }
    }

    /**
     * Signs appId and pushId with appKey and POSTs them to endpointUrlB. For example, arguments A
     * and P give the parameters {A, P}, and the request body becomes {A, P, signature} in that
     * order.
     */
    public ResponseResult postSignedRequest(String appId, String appKey, String pushId){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        // The copy is taken before signing, so the signature covers only appId and pushId and not
        // its own entry. The LinkedHashMap keeps insertion order, so the signature is always the
        // last parameter.
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlB).addParams(signParams).build().execute();
    }

    /**
     * Adds a numeric mode and an on/off value to the signed parameters and POSTs them to
     * endpointUrlF. The log line also records the target URL.
     */
    public ResponseResult postRequestWithFlags(String appId, String appKey, String pushId, int flags, boolean isEnable){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        // The flags are sent in decimal form, so 3 becomes "3" and -1 becomes "-1".
        String mode = String.valueOf(flags);
        params.put(StringDecoder._se_v1("").intern(), mode);
        // The boolean is mapped to one of two fixed strings before signing, so the server checks
        // the signature against that string and not against "true" or "false".
        String boo = isEnable == true ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), boo);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), this.endpointUrlF+StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(this.endpointUrlF).addParams(signParams).build().execute();
    }

    /**
     * Uploads a file as a multipart request whose form fields carry appId and h5Secret. The
     * signature key is a fixed string here, not the appKey argument.
     */
    public ResponseResult<String> uploadFileRequest(String appId, String h5Secret, String appKey, File file){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), h5Secret);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, StringDecoder._se_v1("").intern());
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        // appKey is added only after signing, and only when it is neither null nor empty. It is
        // therefore never covered by the signature.
        if(!TextUtils.isEmpty(appKey)){
            signParams.put(StringDecoder._se_v1("").intern(),appKey);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern()+signParams);
        // The upload URL is given here directly and not taken from an endpoint field, so the
        // overseas switch in the constructor does not change it.
        return NetworkClient.upload(StringDecoder._se_v1("").intern())
                .addParams(signParams)
                .addFile(StringDecoder._se_v1("").intern(),file)
                .build().execute();
    }

    /**
     * Signs appId, pushId and messageDense, in that order, with appKey and POSTs them to
     * endpointUrlH.
     */
    public ResponseResult postRequestWithExtra(String appId, String appKey, String pushId, String messageDense){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), messageDense);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlH)
                .addParams(signParams)
                .build().execute();
    }

    /**
     * Like postRequestWithFlags but without a mode. The boolean is turned into one of two fixed
     * strings, signed with appKey, and POSTed to endpointUrlG.
     */
    public ResponseResult postRequestWithToggle(String appId, String appKey, String pushId, boolean isEnable){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        String key = isEnable == true ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), key);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), endpointUrlG+StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlG).addParams(signParams).build().execute();
    }

    /**
     * Despite its name, this sends the signed appId and pushId as a GET to endpointUrlC, so the
     * parameters go through NetworkClient's GET builder and not a request body.
     */
    public ResponseResult postSignedRequestB(String appId, String appKey, String pushId){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.get(endpointUrlC).addParams(signParams).build().execute();
    }

    /**
     * Same three signed fields as postRequestWithExtra, but sent to endpointUrlI.
     */
    public ResponseResult postRequestWithExtraB(String appId, String appKey, String pushId, String messageDense){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), messageDense);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlI)
                .addParams(signParams)
                .build().execute();
    }

    /**
     * Sends the signed appId and pushId as a GET to endpointUrlE.
     */
    public ResponseResult postSignedRequestC(String appId, String appKey, String pushId) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.get(endpointUrlE).addParams(signParams).build().execute();
    }

    /**
     * Unlike the other methods, h5Secret is the signing key and is also a signed parameter, while
     * appKey is just one of the four signed values. The request is POSTed to endpointUrlL.
     */
    public ResponseResult postRequestWithExtraC(String appId, String h5Secret, String appKey, String stage) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), h5Secret);
        params.put(StringDecoder._se_v1("").intern(), appKey);
        params.put(StringDecoder._se_v1("").intern(), stage);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,h5Secret);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlL)
                .addParams(signParams)
                .build().execute();
    }

    /**
     * Sends the signed appId and pushId as a POST to endpointUrlJ.
     */
    public ResponseResult postSignedRequestD(String appId, String appKey, String pushId){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlJ).addParams(signParams).build().execute();
    }

    /**
     * Same three signed fields as postRequestWithExtra, sent to endpointUrlM.
     */
    public ResponseResult postRequestWithExtraD(String appId, String appKey, String pushId, String messageDense){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), messageDense);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign  = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.post(endpointUrlM)
                .addParams(signParams)
                .build().execute();
    }

    /**
     * Sends the signed appId and pushId as a GET to endpointUrlK.
     */
    public ResponseResult postSignedRequestE(String appId, String appKey, String pushId) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String,String> signParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        signParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()+signParams);
        return NetworkClient.get(endpointUrlK).addParams(signParams).build().execute();
    }
}
