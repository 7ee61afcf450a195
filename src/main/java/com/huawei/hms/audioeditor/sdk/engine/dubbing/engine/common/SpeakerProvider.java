/*
 * Keeps the list of available dubbing speakers, fetched from the server and cached as JSON in
 * SharedPreferences, and answers queries about it. fetchSpeakers sends the request, and
 * SpeakerListCallback validates the reply with checkResponse, stores the supportType array through
 * saveSpeakerJson and sets listUpdated. getSpeakers and checkLanguageSupport then parse that
 * cached text, and only getSpeakers falls back to a built-in list. The single shared instance's
 * listUpdated flag decides whether a language query reports "not supported" or "try later", and
 * whether a fetch with a callback can skip the network.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.internal.JsonUtil;
import com.huawei.hms.audioeditor.sdk.internal.NetworkManager;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.httpclient.HttpClient;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerProvider {
    /**
     * Type tags: OFFLINE selects the data-array check in checkResponse, and AVAILABLE makes
     * parseSpeakers keep every speaker with an id.
     */
    private interface TypeMustSupport {
        String OFFLINE = "offline";
        String AVAILABLE = "available";
    }

    static final String TAG = "SpeakerProvider";

    /**
     * Type passed by SpeakerListCallback; checkResponse then requires a non-empty supportType
     * array in retData.
     */
    static final String RESPONSE_TYPE_ONLINE = "online";

    /**
     * Preference file and key under which the last fetched supportType array is stored as raw JSON
     * text.
     */
    private static final String PREFERENCE_NAME = "tts_speakers_info";

    private static final String PROPERTY_SPEAKER_JSON = "tts_speaker_json";

    /**
     * Fallback used only by getSpeakers when nothing is cached. It has the same shape as the
     * server's supportType array: each language entry carries language, languageDesc and a speaker
     * array whose items have gender, id and desc, which is what parseSpeakers reads.
     */
    private static final String DEFAULT_SC_JSON = "[" +
            "            {" +
            "                \"languageDesc\": \"中文\"," +
            "                \"speaker\": [" +
            "                    {" +
            "                        \"gender\": \"male child\"," +
            "                        \"id\": \"1\"," +
            "                        \"desc\": \"可爱男童\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female child\"," +
            "                        \"id\": \"2\"," +
            "                        \"desc\": \"乖萌女童\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"5\"," +
            "                        \"desc\": \"清澈女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"6\"," +
            "                        \"desc\": \"亲切女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"7\"," +
            "                        \"desc\": \"悬疑男声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"8\"," +
            "                        \"desc\": \"阳光男声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"10\"," +
            "                        \"desc\": \"知心女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"11\"," +
            "                        \"desc\": \"温柔男声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"12\"," +
            "                        \"desc\": \"磁性男声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"13\"," +
            "                        \"desc\": \"悬疑女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female child\"," +
            "                        \"id\": \"14\"," +
            "                        \"desc\": \"治愈童声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"15\"," +
            "                        \"desc\": \"资讯女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female child\"," +
            "                        \"id\": \"16\"," +
            "                        \"desc\": \"萝莉女童\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"17\"," +
            "                        \"desc\": \"标准女声\"" +
            "                    }" +
            "                ]," +
            "                \"language\": \"chinese\"" +
            "            }," +
            "            {" +
            "                \"languageDesc\": \"英文\"," +
            "                \"speaker\": [" +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"18\"," +
            "                        \"desc\": \"Male\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"19\"," +
            "                        \"desc\": \"Female\"" +
            "                    }" +
            "                ]," +
            "                \"language\": \"english\"" +
            "            }," +
            "            {" +
            "                \"languageDesc\": \"方言\"," +
            "                \"speaker\": [" +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"30\"," +
            "                        \"desc\": \"东北女声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"male\"," +
            "                        \"id\": \"32\"," +
            "                        \"desc\": \"东北男声\"" +
            "                    }," +
            "                    {" +
            "                        \"gender\": \"female\"," +
            "                        \"id\": \"34\"," +
            "                        \"desc\": \"天津男声\"" +
            "                    }" +
            "                ]," +
            "                \"language\": \"chinese_dialect\"" +
            "            }" +
            "        ]";

    /**
     * 是否已经获取到最新的列表
     */
    volatile boolean listUpdated;
    /**
     * 缓存对象
     */
    private SharedPreferences preferences;

    /**
     * Time of the last accepted fetchSpeakers call in milliseconds; starting at 0 means the first
     * call always passes the 300 ms throttle.
     */
    private long lastFetchTime = 0;

    /**
     * Locale string seen by the last reply; null until SpeakerListCallback first sets it, and a
     * change clears listUpdated.
     */
    String language;

    /**
     * The argument is ignored; only the preference file is opened. The app context from
     * HAEApplication must be available when getInstance is first called, because the holder
     * creates the instance at that point.
     */
    SpeakerProvider(SpeakerListCallback listCallback) {
        this.preferences = HAEApplication.getInstance().getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Package-level bridge so SpeakerListCallback can reach the private failure reporting.
     */
    void reportFetchFailure(IOException exception, SpeakerCallback callback) {
        callback_report(exception, callback);
    }

    /**
     * Returns the cached supportType array text, or an empty string when nothing has been stored
     * yet.
     */
    final String getCachedSpeakerJson() {
        return preferences.getString(PROPERTY_SPEAKER_JSON, "");
    }

    /**
     * Package-level bridge to the private checkResponse, used by SpeakerListCallback.
     */
    boolean isValidResponse(String type, String respText) {
        return checkResponse(type, respText);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        static final SpeakerProvider INSTANCE = new SpeakerProvider(null);
    }

    public static SpeakerProvider getInstance() {
        return SpeakerProvider.SingletonHolder.INSTANCE;
    }

    /**
     * 获取语言是否支持的信息
     *
     * @param language 语音语言
     * @param isOnline 是否按在线方式比较（忽略大小写）
     * @return 0 支持 <br/> 1 不支持 <br/> 2 列表尚未更新,稍后再试 <br/>
     */
    public int checkLanguageSupport(String language, boolean isOnline) {
        // language must be non-null when isOnline is true, because it is lowercased here; the
        // comparison below then ignores case, e.g. "Chinese" matches "chinese".
        String lowLanguage = isOnline ? language.toLowerCase(Locale.ENGLISH) : language;
        // 查看缓存中的数据
        String originJsonSp = getCachedSpeakerJson();
        JSONArray supportTypeJson = JsonUtil.toJsonArray(originJsonSp);
        Set<HAEAiDubbingSpeaker> speakers;
        // Online mode makes one entry per language object from its language, modelName,
        // languageDesc and modelSize fields, rather than one per speaker as parseSpeakers does.
        if (isOnline) {
            speakers = new HashSet<>();
            if (supportTypeJson != null && supportTypeJson.length() != 0) {
                for (int i = 0; i < supportTypeJson.length(); i++) {
                    try {
                        JSONObject langObj = (JSONObject) supportTypeJson.get(i);
                        String languageType = JsonUtil.getString(langObj, "language");
                        String modelName = JsonUtil.getString(langObj, "modelName");
                        String modelDesc = JsonUtil.getString(langObj, "languageDesc");
                        String speakerName = JsonUtil.getString(langObj, "modelSize");
                        HAEAiDubbingSpeaker speaker = new HAEAiDubbingSpeaker(languageType, modelName, speakerName, "", modelDesc);
                        speakers.add(speaker);
                    } catch (JSONException e) {
                        SmartLog.e(TAG, "JSONObject parsing failed. in  " + i);
                    }
                }
            } else {
                SmartLog.e(TAG, "Response json not contain data");
            }
        } else {
            speakers = parseSpeakers(supportTypeJson, TypeMustSupport.AVAILABLE);
        }

        // A match counts only when something is cached, so an empty cache never returns 0.
        if (!TextUtils.isEmpty(originJsonSp)) {
            for (HAEAiDubbingSpeaker speaker : speakers) {
                String speakerLanguage = isOnline ? speaker.getLanguage().toLowerCase(Locale.ENGLISH) : speaker.getLanguage();
                if (TextUtils.equals(lowLanguage, speakerLanguage)) {
                    return 0;
                }
            }
        }

        // With no match, the result is 1 when listUpdated is set, since the refreshed list lacks
        // the language; otherwise it is 2, as the list may be stale. Example: an empty cache with
        // listUpdated false gives 2.
        if (listUpdated) {
            return 1;
        }
        return 2;
    }

    /**
     * Synchronized on the provider; apply updates the in-memory value at once and writes to disk
     * asynchronously, so getCachedSpeakerJson sees the new text immediately.
     */
    final synchronized void saveSpeakerJson(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROPERTY_SPEAKER_JSON, json);
        editor.apply();
    }

    /**
     * 获取音色列表
     *
     * @param callback 回调
     */
    public void fetchSpeakers(SpeakerCallback callback) {
        long currentFetchTime = System.currentTimeMillis();
        // Calls without a callback within 300 ms of the last accepted one are dropped; calls with
        // a callback always go through, so the caller gets a result. For example, after a call
        // accepted at 1000 ms, a call at 1250 ms without a callback is dropped and one at 1301 ms
        // goes through. lastFetchTime is updated without locking.
        if(callback == null && currentFetchTime - lastFetchTime <= 300){
            return;
        }
        // Recorded before the early return below, so a call served from the flag also starts a new
        // 300 ms window.
        lastFetchTime = currentFetchTime;
        // Short-circuits only with a callback; a null-callback call that passes the throttle still
        // sends a request even if listUpdated is set.
        if (listUpdated && callback != null) {
            // 判断已经更新过，可以直接使用
            callback.onResult(0, 0);
            return;
        }
        HttpClient client = NetworkManager.getInstance().getHttpClient();
        // The request time is passed along so the callback can log the round-trip latency.
        NetworkManager.getInstance().sendRequest(client, "/v1/audioeditor/gateway/ai/emotiontts/service/info", new SpeakerListCallback(this, callback, currentFetchTime));
    }

    /**
     * Transport failures end here and are told apart from a rejected reply, which
     * SpeakerListCallback reports with the HTTP status instead; with a null callback only the log
     * line remains.
     */
    private void callback_report(IOException e, SpeakerCallback callback) {
        SmartLog.e(TAG, "Use default List; Voice list unavailable:" + e.getMessage());
        // 返回失败状态，错误码为198
        if (null != callback) {
            callback.onResult(1, 198);
        }
    }

    /**
     * 返回Response是否包含了要查询的信息 包含了 表示可以正常使用
     *
     * @param type     类型
     * @param respText 内容
     */
    private boolean checkResponse(String type, String respText) {
        // Checks run in order and the first failure returns false: empty text, unparsable JSON, a
        // retCode other than the string "0", then a retData that does not parse as an object.
        if (TextUtils.isEmpty(respText)) {
            SmartLog.e(TAG, "Voice list isEmpty.");
            return false;
        }
        // 开始解析
        JSONObject retObj = JsonUtil.toJsonObject(respText);
        if (null == retObj) {
            SmartLog.e(TAG, "Response json incorrect format.");
            return false;
        }
        if (!"0".equals(JsonUtil.getString(retObj, "retCode"))) {
            SmartLog.e(TAG, "Response error! errCode=[" + JsonUtil.getString(retObj, "retCode") + "]" + " retMsg=[" + JsonUtil.getString(retObj, "retMsg") + "]");
            return false;
        }
        // retData is fetched with getString and parsed again into an object; SpeakerListCallback
        // extracts it the same way.
        JSONObject retData = JsonUtil.toJsonObject(JsonUtil.getString(retObj, "retData"));
        if (null == retData) {
            SmartLog.e(TAG, "Response json incorrect format.");
            return false;
        }

        // The type only chooses which array must be present and non-empty: supportType for online,
        // data for offline. Any other type is accepted once retData parses.
        if (RESPONSE_TYPE_ONLINE.equals(type)) {
            JSONArray supportTypeJson = JsonUtil.getJsonArray(retData, "supportType");
            if (supportTypeJson == null || supportTypeJson.length() == 0) {
                SmartLog.e(TAG, "Response json not contain supportType");
                return false;
            }

        } else if (TypeMustSupport.OFFLINE.equals(type)) {
            JSONArray data = JsonUtil.getJsonArray(retData, "data");

            if (data == null || data.length() == 0) {
                SmartLog.e(TAG, "Response json not contain data");
                return false;
            }

        }

        return true;
    }

    /**
     * 获取被允许的音色信息,否则返回空
     *
     * @return HAEAiDubbingSpeaker 中特定的语言 <br/>
     */
    public TreeSet<HAEAiDubbingSpeaker> getSpeakers() {
        // Never returns null: an empty cache falls back to the built-in list, and a cached text
        // that yields no entries gives an empty set through parseSpeakers.
        String originJsonSp = getCachedSpeakerJson();
        JSONArray supportTypeJson;
        if (TextUtils.isEmpty(originJsonSp)) {
            supportTypeJson = JsonUtil.toJsonArray(DEFAULT_SC_JSON);
        } else {
            supportTypeJson = JsonUtil.toJsonArray(originJsonSp);
        }
        return parseSpeakers(supportTypeJson, TypeMustSupport.AVAILABLE);
    }

    /**
     * Flattens language entries into one speaker per speaker item, tagged with the language and
     * its languageDesc; the TreeSet orders them by HAEAiDubbingSpeaker's natural ordering and
     * drops items that compare equal.
     */
    private TreeSet<HAEAiDubbingSpeaker> parseSpeakers(JSONArray supportTypeJson, String type) {
        TreeSet<HAEAiDubbingSpeaker> speakers = new TreeSet<>();
        if (supportTypeJson == null || supportTypeJson.length() == 0) {
            SmartLog.e(TAG, "Response json not contain supportType");
        } else {
            for (int i = 0; i < supportTypeJson.length(); i++) {
                try {
                    JSONObject langObj = (JSONObject) supportTypeJson.get(i);
                    String languageType = JsonUtil.getString(langObj, "language");
                    String modelDesc = JsonUtil.getString(langObj, "languageDesc");
                    JSONArray names = JsonUtil.getJsonArray(langObj, "speaker");
                    // A language without speakers is skipped rather than failing the whole list.
                    if (names == null || names.length() == 0) {
                        SmartLog.e(TAG, "language[" + languageType + "] has no speaker");
                        continue;
                    }
                    for (int j = 0; j < names.length(); j++) {
                        try {
                            JSONObject nameObj = (JSONObject) names.get(j);
                            String speakerName = JsonUtil.getString(nameObj, "id");
                            if (TextUtils.isEmpty(speakerName)) {
                                SmartLog.e(TAG, "language[" + languageType + "] [" + j + "] parsing name failed.");
                            } else {
                                String sound = JsonUtil.getString(nameObj, "desc");
                                // An id containing the type text is kept; otherwise it is kept
                                // only when type is AVAILABLE. Since getSpeakers and
                                // checkLanguageSupport both pass AVAILABLE, every item with a
                                // non-empty id is kept; e.g. id "5" lacks "available" but is still
                                // added.
                                if (speakerName.contains(type)) {
                                    HAEAiDubbingSpeaker speaker = new HAEAiDubbingSpeaker(languageType, speakerName, sound, modelDesc);
                                    speakers.add(speaker);
                                } else {
                                    if (type.equals(TypeMustSupport.AVAILABLE)) {
                                        HAEAiDubbingSpeaker speaker = new HAEAiDubbingSpeaker(languageType, speakerName, sound, modelDesc);
                                        speakers.add(speaker);
                                    }
                                }
                            }
                        } catch (NumberFormatException numberFormatException) {
                            SmartLog.e(TAG, "JSONArray parsing codec failed. in  " + i);
                        } catch (JSONException e) {
                            SmartLog.e(TAG, "JSONArray parsing failed. in  " + i);
                        }
                    }
                } catch (JSONException e) {
                    SmartLog.e(TAG, "JSONArray parsing failed. in  " + i);
                }
            }
        }
        return speakers;
    }

    /**
     * 获取指定语种的采样率
     *
     * @param language 语种
     * @return 采样率
     */
    public int getSampleRate(String language) {
        // The language argument is not consulted; every call returns 16000.
        int rate = 16000;
        SmartLog.d(TAG, " sampleRate is " + rate);
        return rate;
    }

    /**
     * Results in the shown code are (0, 0) on success or when the list was already updated, (1,
     * HTTP status) when a reply fails checkResponse, and (1, 198) on a transport failure.
     */
    public interface SpeakerCallback {
        /**
         * 请求结果的回调
         *
         * @param result  请求结果<br/>
         *                0: 成功<br/>
         *                1: 失败<br/>
         * @param errCode 错误码
         */
        void onResult(int result, int errCode);
    }
}
