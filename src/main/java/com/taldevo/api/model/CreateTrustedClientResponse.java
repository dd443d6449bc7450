package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a created trusted client: its id and the token it signs in with.
 */
@SuppressWarnings("all")
public class CreateTrustedClientResponse {

  public static final String KEY_CLIENT_ID = "clientId";
  @SerializedName(KEY_CLIENT_ID)
  private String clientId;

  public static final String KEY_CLIENT_TOKEN = "clientToken";
  @SerializedName(KEY_CLIENT_TOKEN)
  private String clientToken;

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getClientId() {
    return clientId;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getClientToken() {
    return clientToken;
  }
}
