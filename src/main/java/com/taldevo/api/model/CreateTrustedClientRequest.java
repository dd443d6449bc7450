/*
 * Request body carrying a token and a new password under "token" and "newPassword". It is built
 * only through with-methods, each returning the same instance, and has no getters.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model asking to create a trusted client with the given password.
 */
@SuppressWarnings("all")
public class CreateTrustedClientRequest {

  public static final String KEY_TOKEN = "token";
  @SerializedName(KEY_TOKEN)
  private String token;

  public static final String KEY_NEW_PASSWORD = "newPassword";
  @SerializedName(KEY_NEW_PASSWORD)
  private String newPassword;

  public CreateTrustedClientRequest withToken(String token) {
    this.token = token;
    return this;
  }

  public CreateTrustedClientRequest withNewPassword(String newPassword) {
    this.newPassword = newPassword;
    return this;
  }
}
