package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model naming a client by its id.
 */
@SuppressWarnings("all")
public class ClientIdRequest {

  public static final String KEY_CLIENT_ID = "clientId";
  @SerializedName(KEY_CLIENT_ID)
  private String clientId;

  public ClientIdRequest withClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }
}
