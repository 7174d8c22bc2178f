/*
 * Fetches an ad-network configuration for an app key over HTTP and spreads it into public fields:
 * per-network app ids, placement keys, and the interstitial and video parameter objects.
 * requestConfig builds the request. On a response, parseAdData fills the fields, and the raw JSON
 * is saved in SharedPreferences only when parsing succeeds. On a network error it parses the
 * cached JSON instead, or the bundled asset file when nothing is cached. The delegate is called
 * after either path, so callers should read the fields inside that callback. getIns hands out one
 * shared instance, whose fields keep the values from the last parse that reached them.
 */
package com.ixdaro.AdViewSDK;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    private static final String ConfigUrl = "http://ads.config.example/index.php";
    /**
     * Asset name read by readAssetFile when nothing is cached. Its contents must have the same
     * JSON shape as a server reply, including code 200, or parseAdData rejects them.
     */
    private static final String ConfigFile = "offlineConfig.json";
    /**
     * Key inside the private "cache" preferences file where both the success path and the fallback
     * path store the raw JSON text.
     */
    private static final String ADCACHEKEY = "AdConfig";

    private static AdConfig ins = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so fields
     * parsed once are seen by every reader.
     */
    public static AdConfig getIns() {
        if (ins == null){
            ins = new AdConfig();
        }
        return ins;
    }


    /**
     * Fired by requestConfig once a parse attempt has finished, whether or not it succeeded.
     */
    public interface ConfigCallbBack{
        void onCallBack();
    }


    //参数
    public JSONObject videoParams = null;
    /**
     * Starts with the built-in defaults so interstitial gating has a "default" entry before any
     * config arrives. videoParams has no such start value and stays null until a config with an
     * extra block is parsed.
     */
    public JSONObject interParams = getDefaultInterParams();
    //Admob
    public String admobAppid = "";
    public String admobbannerkey = "";
    public String admobInterkey = "";
    public String admobvideokey = "";
    public String admobnativekey = "";
    //TouTiao
    public String ttAppid = "";
    public String ttbannerkey = "";
    public String ttInterkey = "";
    public String ttvideokey = "";
    public String ttnativekey = "";
    //GDT
    public String gdtAppid = "";
    public String gdtbannerkey = "";
    public String gdtInterkey = "";
    public String gdtvideokey = "";
    public String gdtnativekey = "";
    //Tuia
    public String tuiaAppid = "";
    public String tuiafloatkey = "";



    public void requestConfig(Context context, String appkey , ConfigCallbBack delegate){
        String location = getLocal();
        // A locale without a region gives an empty country, which falls back to "CN" before being
        // sent as the location parameter.
        if (location == null || location.length() <=0){
            location = "CN";
        }



        // Fixed routing parameters plus the app key, location, SDK version and platform code are
        // handed to XXADHttpUtil with UTF-8 as the encoding.
        Map<String,String> params = new HashMap<>();
        params.put("m", "Api");
        params.put("c", "Index");
        params.put("a", "index");
        params.put("appkey", appkey);
        params.put("location", location);
        params.put("sdkver", "1.0.5");
        params.put("platform","2");

        XXADHttpUtil.getRequest(ConfigUrl, params, "UTF-8", new XXADHttpUtil.OnResponseListner() {
            @Override
            public void onSucess(String result) {
                // Only a reply that parses with code 200 replaces the cache, so a server error
                // reply never overwrites the last good configuration; the delegate still fires
                // either way.
                if (parseAdData(result)) {
                    context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(ADCACHEKEY, result).commit();
                }
                if (delegate != null){
                    delegate.onCallBack();
                }
            }

            @Override
            public void onError(String strError) {
                System.out.print("fetch network error:" + strError);
                // fall back to the cached config, then to the bundled offline config
                String result = context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(ADCACHEKEY,"");

                // With nothing cached, the bundled asset is parsed and also stored, so later
                // offline starts read it from preferences. If the asset can't be read, the empty
                // string is stored and the parse below ends in a JSONException that parseAdData
                // catches.
                if (result.length() <=0){
                    result = readAssetFile(context,ConfigFile);
                    context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(ADCACHEKEY, result).commit();
                }

                // The result is ignored here: on failure the fields just keep their current values
                // before the delegate runs.
                parseAdData(result);

                if (delegate != null){
                    delegate.onCallBack();
                }
            }
        });
    }

    /**
     * Returns true only when the JSON has code 200 and an info object containing rations. A
     * missing required key or a wrong type throws JSONException, which is caught below and gives
     * false. Fields assigned before such an exception keep their new values, so a failed parse can
     * leave a partial update.
     */
    public boolean parseAdData(String result){
        try {

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getInt("code") != 200){
                return false;
            }

            JSONObject info = jsonObject.getJSONObject("info");
            if (info == null){
                return false;
            }

            // extra is optional. When it is absent, interParams and videoParams keep whatever they
            // held; when it is present, each missing sub-object is replaced by its default.
            JSONObject extra = info.optJSONObject("extra");
            if (extra != null){
                //插屏参数
                interParams =  extra.optJSONObject("inter_params");
                if (interParams == null){
                    interParams = getDefaultInterParams();

                    System.out.print("插屏使用默认数据"+ interParams);
                }

                //视频参数
                videoParams =  extra.optJSONObject("video_params");
                if (videoParams == null){
                    videoParams = getDefaultVideoParams();

                    System.out.print("视频使用默认数据"+ videoParams);
                }
            }



            // rations is required because getJSONObject throws when it is absent. Each array
            // inside it is optional and is treated as empty when missing.
            JSONObject rations = info.getJSONObject("rations");
            if (rations != null){
                //banner
                JSONArray bannerArr = rations.optJSONArray("banner");
                if (bannerArr == null){
                    bannerArr = new JSONArray();
                }
                // Each entry needs a string "nname". "key" becomes the network's app id and "key3"
                // its placement key, with optString giving "" when absent, and unknown names are
                // skipped. The app id is overwritten by every matching entry across banner,
                // interstitial, video and native in that order, so the last one wins: an Admob
                // entry in native replaces the Admob app id read from banner.
                for (int i = 0;i <bannerArr.length();i++){
                    if (bannerArr.getJSONObject(i).getString("nname").equals("Admob")){
                        admobAppid = bannerArr.getJSONObject(i).optString("key");
                        admobbannerkey = bannerArr.getJSONObject(i).optString("key3");
                    }
                    if (bannerArr.getJSONObject(i).getString("nname").equals("TouTiao")){
                        ttAppid = bannerArr.getJSONObject(i).optString("key");
                        ttbannerkey = bannerArr.getJSONObject(i).optString("key3");
                    }
                    if (bannerArr.getJSONObject(i).getString("nname").equals("GDTMob")){
                        gdtAppid = bannerArr.getJSONObject(i).optString("key");
                        gdtbannerkey = bannerArr.getJSONObject(i).optString("key3");
                    }
                }

                //inter
                JSONArray interArr = rations.optJSONArray("interstitial");
                if (interArr == null){
                    interArr = new JSONArray();
                }
                for (int i = 0;i <interArr.length();i++){
                    if (interArr.getJSONObject(i).getString("nname").equals("Admob")){
                        admobAppid = interArr.getJSONObject(i).optString("key");
                        admobInterkey = interArr.getJSONObject(i).optString("key3");
                    }
                    if (interArr.getJSONObject(i).getString("nname").equals("TouTiao")){
                        ttAppid = interArr.getJSONObject(i).optString("key");
                        ttInterkey = interArr.getJSONObject(i).optString("key3");
                    }
                    if (interArr.getJSONObject(i).getString("nname").equals("GDTMob")){
                        gdtAppid = interArr.getJSONObject(i).optString("key");
                        gdtInterkey = interArr.getJSONObject(i).optString("key3");
                    }
                }
                //video
                JSONArray videoArr = rations.optJSONArray("video");
                if (videoArr == null){
                    videoArr = new JSONArray();
                }
                for (int i = 0;i <videoArr.length();i++){
                    if (videoArr.getJSONObject(i).getString("nname").equals("Admob")){
                        admobAppid = videoArr.getJSONObject(i).optString("key");
                        admobvideokey = videoArr.getJSONObject(i).optString("key3");
                    }
                    if (videoArr.getJSONObject(i).getString("nname").equals("TouTiao")){
                        ttAppid = videoArr.getJSONObject(i).optString("key");
                        ttvideokey = videoArr.getJSONObject(i).optString("key3");
                    }
                    if (videoArr.getJSONObject(i).getString("nname").equals("GDTMob")){
                        gdtAppid = videoArr.getJSONObject(i).optString("key");
                        gdtvideokey = videoArr.getJSONObject(i).optString("key3");
                    }
                }
                //native
                JSONArray nativeArr = rations.optJSONArray("native");
                if (nativeArr == null){
                    nativeArr = new JSONArray();
                }
                for (int i = 0;i <nativeArr.length();i++){
                    if (nativeArr.getJSONObject(i).getString("nname").equals("Admob")){
                        admobAppid = nativeArr.getJSONObject(i).optString("key");
                        admobnativekey = nativeArr.getJSONObject(i).optString("key3");
                    }
                    if (nativeArr.getJSONObject(i).getString("nname").equals("TouTiao")){
                        ttAppid = nativeArr.getJSONObject(i).optString("key");
                        ttnativekey = nativeArr.getJSONObject(i).optString("key3");
                    }
                    if (nativeArr.getJSONObject(i).getString("nname").equals("GDTMob")){
                        gdtAppid = nativeArr.getJSONObject(i).optString("key");
                        gdtnativekey = nativeArr.getJSONObject(i).optString("key3");
                    }
                }

                //float
                JSONArray floatArr = rations.optJSONArray("float");
                if (floatArr == null){
                    floatArr = new JSONArray();
                }
                // Only Tuia is recognised in the float list; entries with any other name are
                // skipped.
                for (int i = 0;i <floatArr.length();i++){
                    if (floatArr.getJSONObject(i).getString("nname").equals("Tuia")){
                        tuiaAppid = floatArr.getJSONObject(i).optString("key");
                        tuiafloatkey = floatArr.getJSONObject(i).optString("key3");
                    }
                }
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds {"default":{"Type":1,"Param":2}}. AdManager maps Type 1 to the count condition, so
     * with this default an interstitial is shown on every second request.
     */
    public JSONObject getDefaultInterParams(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type",1);
            jsonObject.put("Param",2);

            JSONObject result = new JSONObject();
            result.put("default",jsonObject);

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds {"default":[{"ItemID":0,"Amount":1}]}, a one-element list for the default video
     * placement. Null is returned only if a put throws.
     */
    public JSONObject getDefaultVideoParams(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ItemID",0);
            jsonObject.put("Amount",1);

            JSONArray array = new JSONArray();
            array.put(jsonObject);

            JSONObject result = new JSONObject();
            result.put("default",array);

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lines are appended with no separator, which keeps JSON valid but joins multi-line text. The
     * reader uses the platform default charset and is closed by try-with-resources. Returns ""
     * when the asset can't be opened or read.
     */
    public String readAssetFile(Context context, String fileName) {
        StringBuilder assetStringBuilder = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line = null;
            while ((line = bfReader.readLine()) != null) {
                assetStringBuilder.append(line);
            }

            return assetStringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the default locale's country code, for example "CN" for zh_CN, or "" when the locale
     * has no region.
     */
    public String getLocal() {
        return Locale.getDefault().getCountry();
    }
}
