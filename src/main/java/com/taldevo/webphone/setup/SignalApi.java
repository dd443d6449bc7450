/*
 * Client-side calls to the account server. Most methods build a fresh ServerApi, whose base path
 * goes through onServer, and run the call through callWithRetry. There a RequestFactory builds the
 * body from the Context, reading the auth token stored in AppPreferences. On an HTTP 401,
 * refreshAuthToken re-authenticates and stores a new token, and the body is rebuilt and sent once
 * more. sendSmsToken and verifyToken instead post JSON asynchronously with OkHttp and hand the
 * outcome to the caller's Callback.
 */
package com.taldevo.webphone.setup;

import android.content.Context;
import android.util.Log;

import com.taldevo.api.ApiException;
import com.taldevo.api.endpoint.ServerApi;
import com.taldevo.api.model.AuthResponse;
import com.taldevo.api.model.AuthenticateRequest;
import com.taldevo.api.model.ClientIdRequest;
import com.taldevo.api.model.CreateTrustedClientRequest;
import com.taldevo.api.model.CreateTrustedClientResponse;
import com.taldevo.api.model.CreateUserResponse;
import com.taldevo.api.model.PublishNotificationRequest;
import com.taldevo.api.model.QueryTrustedClientsResponse;
import com.taldevo.api.model.StatusResponse;
import com.taldevo.api.model.UpdateFcmTokenRequest;
import com.taldevo.api.model.UploadResponse;
import com.taldevo.webphone.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalApi {
    private static final String SEND_TOKEN_URL = "https://api.service.example/sendToken";
    private static final String VERIFY_TOKEN_URL = "https://api.service.example/verifyToken";
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    private static final String TAG = "b";

    /**
     * Sends the given string as the new FCM token in an UpdateFcmTokenRequest, with retry, and
     * discards the response.
     */
    public static void queryUser(Context context, String token) throws ApiException {
        callWithRetry(context, tokenRequest(token), createApiClient()::updateFcmToken);
    }

    /**
     * Only the fields copied in buildUpdate are sent, and the current auth token replaces any
     * token on the given request.
     */
    public static void updateProfile(Context context,
                                     PublishNotificationRequest request) throws ApiException {
        callWithRetry(context, updateRequest(request), createApiClient()::publishNotification);
    }

    /**
     * Writes the bytes to a temporary PNG-named file in the cache directory and uploads that file.
     * Returns null when creating or writing the file fails; an ApiException from the upload
     * propagates.
     */
    public static UploadResponse uploadIcon(final Context context, final byte[] data)
            throws ApiException {
        File dir = context.getCacheDir();
        try {
            File file = File.createTempFile("icon-", ".png", dir);
            // Backs up the delete below, which is skipped when the upload throws.
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            // The factory ignores the Context and returns the same file, so a retry after a 401
            // sends the file again unchanged.
            UploadResponse response = callWithRetry(context, c -> identityFile(file, c),
                    createApiClient()::uploadImage);
            file.delete();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts user creation asynchronously; the result reaches the listener, and this path has no
     * 401 retry.
     */
    public static void registerListener(ProgressAdapter<CreateUserResponse> listener) throws ApiException {
        createApiClient().createUserAsync(listener);
    }

    /**
     * Authenticates with the stored id and key through authenticateVoip, without retrying or
     * saving anything, and returns the response to the caller.
     */
    public static AuthResponse login(Context context) throws ApiException {
        AuthenticateRequest request = new AuthenticateRequest();
        request.setId(AppPreferences.getAuthId(context));
        request.setPassword(AppPreferences.getAuthKey(context));

        return createApiClient().authenticateVoip(request);
    }

    /**
     * Puts the given user string into the request's new-password field together with the current
     * token, then calls createTrustedClient with retry.
     */
    public static CreateTrustedClientResponse checkUser(Context context, String user) throws ApiException {
        return callWithRetry(context, lookupRequest(user), createApiClient()::createTrustedClient);
    }

    public static QueryTrustedClientsResponse getProfile(Context context) throws ApiException {
        return callWithRetry(context, profileRequest(), createApiClient()::queryTrustedClients);
    }

    /**
     * Sends the same token-as-client-id request as getProfile, but to clearTrustedClients.
     */
    public static StatusResponse getAccountInfo(Context context) throws ApiException {
        return callWithRetry(context, profileRequest(), createApiClient()::clearTrustedClients);
    }


    /**
     * Returns true once the request is queued, not when the server accepts it, and false when
     * building the JSON or posting throws. The Callback runs later on an OkHttp thread.
     */
    public static boolean sendSmsToken(String to, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", to);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            postJson(onServer(SEND_TOKEN_URL), jsonObject, callback);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same pattern as sendSmsToken, with the user, token and password in one JSON
     * object; this Context-free path gets no 401 retry.
     */
    public static boolean verifyToken(String to, String token, String password, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", to);
            jsonObject.put("token", token);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            postJson(onServer(VERIFY_TOKEN_URL), jsonObject, callback);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the new token so that bodies built afterwards use it. Any ApiException returns false;
     * only a 401 also clears the stored credentials, while other codes leave them for a later
     * attempt.
     */
    public static boolean refreshAuthToken(Context context) {
        Log.d(TAG, "refreshAuthToken");
        try {
            AuthResponse response = createApiClient().authenticate(new AuthenticateRequest()
                    .withId(AppPreferences.getAuthId(context))
                    .withPassword(AppPreferences.getAuthKey(context)));
            Log.d(TAG, "refresh successfully");
            AppPreferences.setAuthToken(context, response.getToken());
            return true;
        } catch (ApiException e) {
            Log.e(TAG, "refresh token failed" + e);
            if (e.getCode() == 401) {
                Log.e(TAG, "refresh token failed due to authentication, removing credentials");
                AppPreferences.clearAuth(context);
            }
            return false;
        }
    }

    /**
     * Makes at most two attempts. The second runs only after a 401 and a successful refresh, and
     * it calls the factory again so the body carries the new token. Example: a 401, a successful
     * refresh, then a second 401; the second exception propagates and there is no third try. Any
     * other code, or a failed refresh, rethrows the first exception.
     */
    private static <TBody, TResponse> TResponse callWithRetry(
            Context context, RequestFactory<TBody> requestFactory,
            ApiCall<TBody, TResponse> call) throws ApiException {
        try {
            return call.call(requestFactory.create(context));
        } catch (ApiException e) {
            Log.e(TAG, "call failed" + e);
            if (e.getCode() == 401 && refreshAuthToken(context)) {
                return call.call(requestFactory.create(context));
            } else {
                throw e;
            }
        }
    }

    /**
     * Same retry, for calls that take the auth token as a separate first argument; the token is
     * read again after the refresh.
     */
    private static <TBody, TResponse> TResponse callWithRetry(
            Context context, RequestFactory<TBody> requestFactory,
            ApiCallWithUrl<TBody, TResponse> call) throws ApiException {
        try {
            return call.call(AppPreferences.getAuthToken(context),
                    requestFactory.create(context));
        } catch (ApiException e) {
            Log.e(TAG, "call failed" + e);
            if (e.getCode() == 401 && refreshAuthToken(context)) {
                return call.call(AppPreferences.getAuthToken(context),
                        requestFactory.create(context));
            } else {
                throw e;
            }
        }
    }

    /**
     * Same retry, for calls that return no result.
     */
    private static <TBody> void callVoidWithRetry(Context context, RequestFactory<TBody> requestFactory,
                                                  BodyConsumer<TBody> call) throws ApiException {
        try {
            call.accept(requestFactory.create(context));
        } catch (ApiException e) {
            Log.e(TAG, "call failed" + e);
            if (e.getCode() == 401 && refreshAuthToken(context)) {
                call.accept(requestFactory.create(context));
            } else {
                throw e;
            }
        }
    }

    /**
     * The token is read when the factory runs, not when this method is called, which lets a retry
     * pick up a refreshed token.
     */
    private static RequestFactory<ClientIdRequest> profileRequest() {
        return context -> buildProfile(context);
    }

    private static ClientIdRequest buildProfile(Context context) {
        String token = AppPreferences.getAuthToken(context);
        return new ClientIdRequest().withClientId(token);
    }

    private static RequestFactory<CreateTrustedClientRequest> lookupRequest(String friendId) {
        return context -> buildLookup(friendId, context);
    }

    private static CreateTrustedClientRequest buildLookup(String friendId, Context context) {
        String token = AppPreferences.getAuthToken(context);
        return new CreateTrustedClientRequest().withNewPassword(friendId).withToken(token);
    }

    private static RequestFactory<PublishNotificationRequest> updateRequest(PublishNotificationRequest
                                                                                    info) {
        return context -> buildUpdate(info, context);
    }

    private static PublishNotificationRequest buildUpdate(PublishNotificationRequest info,
                                                 Context context) {
        String token = AppPreferences.getAuthToken(context);
        return new PublishNotificationRequest()
                .withId(info.getId()).withTitle(info.getTitle())
                .withMessage(info.getMessage())
                .withIconUrl(info.getIconUrl()).withExtra(info.getExtra())
                .withPackageName(info.getPackageName()).withActions(info.getActions()).withToken(token);
    }

    private static RequestFactory<UpdateFcmTokenRequest> tokenRequest(String fcmToken) {
        return (context) -> buildToken(fcmToken, context);
    }

    private static UpdateFcmTokenRequest buildToken(String fcmToken, Context context) {
        String token = AppPreferences.getAuthToken(context);
        return new UpdateFcmTokenRequest().withNewFcmToken(fcmToken).withToken(token);
    }

    /**
     * Each call builds a new OkHttpClient and enqueues the POST, so this returns before any
     * response arrives; sendSmsToken and verifyToken ignore the returned Call.
     */
    private static Call postJson(String url, JSONObject json, final Callback callback) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    private static ServerApi createApiClient() {
        ServerApi api = new ServerApi();
        api.getApiClient().setBasePath(onServer("https://api.service.example/v1"));
        return api;
    }

    /**
     * The system property taldevo.api.origin (for example http://127.0.0.1:8080) points the calls
     * at another server, such as the stand-in one of runs and tests; unset, the URL stays.
     */
    private static String onServer(String url) {
        String origin = System.getProperty("taldevo.api.origin");
        // Example: with the property set to an origin, VERIFY_TOKEN_URL keeps only /verifyToken
        // and the v1 base keeps only /v1, and each is appended to that origin.
        return origin == null ? url : origin + url.substring("https://api.service.example".length());
    }

    private static File identityFile(File file, Context context) {
        return file;
    }

    public static void saveBytes(byte[] data, File output) {
    }
}
