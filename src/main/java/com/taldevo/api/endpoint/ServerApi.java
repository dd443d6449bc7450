package com.taldevo.api.endpoint;

import com.taldevo.api.ApiCallback;
import com.taldevo.api.ApiClient;
import com.taldevo.api.ApiException;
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

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The account, trusted-client and push endpoints of the API. Every call is a POST under the
 * client's base path; the synchronous ones throw ApiException on a transport error or a non-2xx
 * status.
 */
public class ServerApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** Creates an anonymous user; the response holds its id and password. */
    public void createUserAsync(ApiCallback<CreateUserResponse> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/users", null), CreateUserResponse.class, callback);
    }

    /** Exchanges the user's id and password for an auth token. */
    public AuthResponse authenticate(AuthenticateRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/authenticate", body), AuthResponse.class);
    }

    /** Exchanges the user's id and password for a VoIP token. */
    public AuthResponse authenticateVoip(AuthenticateRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/authenticateVoip", body), AuthResponse.class);
    }

    public StatusResponse updateFcmToken(UpdateFcmTokenRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/updateFcmToken", body), StatusResponse.class);
    }

    /** Pushes a notification to the user's trusted clients. */
    public StatusResponse publishNotification(PublishNotificationRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/publishNotification", body), StatusResponse.class);
    }

    /** Uploads a PNG image; the response holds the URL it can be fetched from. */
    public UploadResponse uploadImage(String token, File file) throws ApiException {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        return apiClient.execute(apiClient.buildCall("/uploadImage", body, token), UploadResponse.class);
    }

    public CreateTrustedClientResponse createTrustedClient(CreateTrustedClientRequest body)
            throws ApiException {
        return apiClient.execute(apiClient.buildCall("/createTrustedClient", body),
                CreateTrustedClientResponse.class);
    }

    public QueryTrustedClientsResponse queryTrustedClients(ClientIdRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/queryTrustedClients", body),
                QueryTrustedClientsResponse.class);
    }

    public StatusResponse clearTrustedClients(ClientIdRequest body) throws ApiException {
        return apiClient.execute(apiClient.buildCall("/clearTrustedClients", body), StatusResponse.class);
    }
}
