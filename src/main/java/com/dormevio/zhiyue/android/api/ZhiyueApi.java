/*
 * Sends the app's HTTP requests, turns JSON answers into model objects with one shared Jackson
 * mapper, and keeps chat lists as JSON files in the app's data folder. get, post and upload each
 * run request, then send, then parse. request builds the parameter string with uid first and
 * chooses between query, form body and raw body. send checks the network, opens an
 * HttpURLConnection and reads the whole reply. getMpList hands fetch and parse to a
 * ContentProviderTemplateMethod, so one call can read the stored copy, fetch and store, or only
 * fetch. userId is shared state: setUserId writes it and every request reads it.
 */
package com.dormevio.zhiyue.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.HttpException;

/**
 * The one HTTP client of the app. Every request carries the current user id as "uid"; GET
 * parameters go in the query, POST parameters in a form body, an upload's file as the body.
 */
public class ZhiyueApi {
    /**
     * All instances share this mapper; unknown JSON properties are skipped instead of failing, so
     * fields the model classes lack are ignored.
     */
    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    final Context context;
    /**
     * The folder "data" under getFilesDir(), holding the chatting_ and mp_ JSON files.
     */
    final File dataDir;
    /**
     * Starts empty, so a request made before any user is set sends "uid=" with no value.
     */
    String userId = "";

    public ZhiyueApi(Context context) {
        this.context = context;
        this.dataDir = new File(context.getFilesDir(), "data");
    }

    public void setUserId(String userId) {
        // Null becomes the empty string, so URLEncoder.encode in request never receives null.
        this.userId = userId == null ? "" : userId;
    }

    /**
     * Params go in the query string; the reply is decoded as UTF-8 and parsed into type.
     */
    public <T> T get(ZhiyueUrl.Url url, Class<T> type, String... params) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        return parse(request("GET", url.getUrl(), null, params), type);
    }

    /**
     * A null body makes request send the params, uid first, as a form body instead of in the URL.
     */
    public <T> T post(ZhiyueUrl.Url url, Class<T> type, String... params) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        return parse(request("POST", url.getUrl(), null, params), type);
    }

    public <T> T upload(ZhiyueUrl.Url url, Class<T> type, File file, String... params) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // The whole file is read into memory and sent as the body; because the body is not null,
        // the params go in the query, even for an empty file.
        return parse(request("POST", url.getUrl(), Files.readAllBytes(file.toPath()), params), type);
    }

    public byte[] download(String url) throws NetworkUnusableException, IOException, HttpException {
        // Calls send directly, so no uid or params are added and the raw bytes come back unparsed.
        return send("GET", url, null, null);
    }

    public MpMessageListBvo getMpList(ExcuteType type, final String before, final String since, final int count, final String userId, final String taskId)
            throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // The stored copy is keyed by task and user, so each pair has its own file; type chooses
        // between that file and a fetch.
        return new ContentProviderTemplateMethod<MpMessageListBvo>(mpListFile(taskId, userId)) {
            protected String fetch() throws NetworkUnusableException, IOException, HttpException {
                // Both this userId param and the api's uid are sent; request drops a null before
                // or since, e.g. before null, since "s1", count 20 gives
                // ...&since=s1&count=20&....
                return request("GET", ZhiyueUrl.mpListUrl.getUrl(), null, "before", before, "since", since, "count", String.valueOf(count), "userId", userId,
                        "taskId", taskId);
            }

            protected MpMessageListBvo parse(String content) throws DataParserException {
                // The call is qualified because a bare parse inside the anonymous class would
                // resolve to its own one-argument parse.
                return ZhiyueApi.this.parse(content, MpMessageListBvo.class);
            }
        }.excute(type);
    }

    public void storeMpList(String taskId, MpMessageListBvo list, String userId) throws IOException, JsonFormaterException {
        // Writes the file that getMpList reads for LOCAL, so a later LOCAL read returns this list.
        FileUtils.writeString(mpListFile(taskId, userId), JsonWriter.writeValue(list));
    }

    public MpMessageBvo uploadMpText(String text, String next, String taskId) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        return post(ZhiyueUrl.mpTextUrl, MpMessageBvo.class, "text", text, "next", next, "taskId", taskId);
    }

    public MpMessageBvo uploadMpSticker(String next, String taskId, Sticker sticker) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        return post(ZhiyueUrl.mpStickerUrl, MpMessageBvo.class, "stickerId", sticker.getId(), "next", next, "taskId", taskId);
    }

    public MpMessageBvo uploadMpAudio(String audioFile, int second, String next, String taskId) throws NetworkUnusableException, IOException, HttpException,
            DataParserException {
        return upload(ZhiyueUrl.mpAudioUrl, MpMessageBvo.class, new File(audioFile), "second", String.valueOf(second), "next", next, "taskId", taskId);
    }

    public void storeChattingList(String userId, String json) throws IOException {
        // One file per user id; readChattingList reads back the same name.
        FileUtils.writeString(new File(dataDir, "chatting_" + userId + ".json"), json);
    }

    public ChattingTasksWithDiscover readChattingList(String userId) throws IOException, DataParserException {
        return parse(FileUtils.readString(new File(dataDir, "chatting_" + userId + ".json")), ChattingTasksWithDiscover.class);
    }

    File mpListFile(String taskId, String userId) {
        // For example, task "t1" and user "u9" give data/mp_t1_u9.json.
        return new File(dataDir, "mp_" + taskId + "_" + userId + ".json");
    }

    public <T> T parse(String content, Class<T> type) throws DataParserException {
        try {
            // Any IOException from Jackson, including malformed or mistyped JSON, is wrapped in
            // DataParserException, so callers handle one parse error type.
            return MAPPER.readValue(content, type);
        } catch (IOException e) {
            throw new DataParserException(e);
        }
    }

    /**
     * params are name, value pairs; null values are left out. A null body makes a GET, or for a POST
     * a form of the params; any other body, even an empty one, is an upload with the params in the query.
     */
    String request(String method, String url, byte[] body, String... params) throws NetworkUnusableException, IOException, HttpException {
        // uid always comes first, so a call with no params still sends it; e.g. userId "u1" with
        // "text","hi there","next",null gives uid=u1&text=hi+there.
        StringBuilder query = new StringBuilder("uid=").append(URLEncoder.encode(userId, "UTF-8"));
        // Walks the params in pairs; a trailing name with no value is ignored, e.g. three params
        // send only the first pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value drops both the name and the value; names are appended without encoding.
            if (params[i + 1] != null) {
                query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        }
        // Only a POST with no body becomes a form; a GET never sends a body.
        boolean form = body == null && method.equals("POST");
        String target = form ? url : url + (url.contains("?") ? "&" : "?") + query;
        // A form sends the query as its body; otherwise the caller's body passes through, which is
        // null for a GET.
        byte[] payload = form ? query.toString().getBytes(StandardCharsets.UTF_8) : body;
        // The reply bytes are decoded as UTF-8; send uses the content type only when payload is
        // not null.
        return new String(send(method, target, payload, form ? "application/x-www-form-urlencoded" : "application/octet-stream"), StandardCharsets.UTF_8);
    }

    byte[] send(String method, String url, byte[] body, String contentType) throws NetworkUnusableException, IOException, HttpException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checked before any connection opens, so with no active connected network nothing is
        // sent.
        if (info == null || !info.isConnected()) {
            throw new NetworkUnusableException("网络不可用");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // Gives up after 10 seconds trying to connect, or 20 seconds waiting for data while
            // reading.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Output and Content-Type are set only when there is a body.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Closing the stream ends the body before the response code is read.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status other than 200, even another 2xx, throws HttpException and leaves the
            // body unread.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + conn.getResponseCode() + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads 8 KB chunks until end of stream.
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } finally {
            // Runs on every path, including the exceptions above, so the connection is always
            // released.
            conn.disconnect();
        }
    }
}
