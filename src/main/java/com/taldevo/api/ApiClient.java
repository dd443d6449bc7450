/*
 * Builds POST calls against a base URL and runs them through one shared OkHttp client, either
 * blocking or enqueued, then turns each reply into a model with Gson. Both run paths go through
 * handleResponse. It reads the whole body and turns a non-2xx status or unparsable JSON into an
 * ApiException carrying the status code. It gives null for an empty body. setBasePath only affects
 * calls built after it, since the URL is fixed when buildCall runs.
 */
package com.taldevo.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests to the API under the base path and turns the responses into models with Gson.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String basePath = "https://api.service.example/v1";
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /** A POST of the body as JSON, or of no body at all when it is null. */
    public Call buildCall(String path, Object body) {
        // A null body still sends a POST whose JSON content is an empty string, because OkHttp's
        // post needs a body; for example, the user-creation call sends zero bytes.
        return buildCall(path, RequestBody.create(JSON, body == null ? "" : gson.toJson(body)), null);
    }

    /** A POST of the given body; a non-null token goes in the Authorization header. */
    public Call buildCall(String path, RequestBody body, String token) {
        // basePath and path are joined as they are, so path must begin with a slash: "/users"
        // gives ".../v1/users".
        Request.Builder builder = new Request.Builder().url(basePath + path).post(body);
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        return httpClient.newCall(builder.build());
    }

    public <T> T execute(Call call, Type returnType) throws ApiException {
        // try-with-resources closes the response after handleResponse has read it. A transport
        // IOException becomes an ApiException with code 0.
        try (Response response = call.execute()) {
            return handleResponse(response, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived, so the callback gets status 0 and null headers.
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                // Closing r also closes response, but code() and headers() are still read from it
                // below, since closing only releases the body.
                try (Response r = response) {
                    result = handleResponse(r, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                }
                // Runs outside the try, so the response is already closed when the callback gets
                // the result.
                callback.onSuccess(result, response.code(), response.headers().toMultimap());
            }
        });
    }

    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        String body;
        try {
            // The body is read in full before the status check, so an error message can include
            // it. A failed read still reports the status code.
            body = response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            throw new ApiException(e.getMessage(), response.code());
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.code() + " " + response.message() + ": " + body,
                    response.code());
        }
        // A 2xx reply with an empty body yields null instead of a parse, so callers of execute
        // must handle a null model.
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(body, returnType);
        } catch (RuntimeException e) {
            throw new ApiException("Cannot parse the response: " + body, response.code());
        }
    }
}
