/*
 * Credentials that Gson writes under the keys "id" and "password". The chainable with-methods and
 * the plain setters write the same fields. A field left null is left out by a default Gson.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the credentials sent to authenticate: the user id and its password.
 */
@SuppressWarnings("all")
public class AuthenticateRequest {

  public static final String KEY_ID = "id";
  @SerializedName(KEY_ID)
  private String id;

  public static final String KEY_PASSWORD = "password";
  @SerializedName(KEY_PASSWORD)
  private String password;

  public AuthenticateRequest withId(String id) {
    this.id = id;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  public AuthenticateRequest withPassword(String password) {
    this.password = password;
    return this;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
