package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an authentication answer: the issued token.
 */
@SuppressWarnings("all")
public class AuthResponse {

  public static final String KEY_TOKEN = "token";
  @SerializedName(KEY_TOKEN)
  private String token;

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getToken() {
    return token;
  }
}
