/*
 * Read-only result of user creation, filled by Gson from "id" and "password". There are no
 * setters, so a key missing from the reply makes its getter return null.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a created user: its id and password.
 */
@SuppressWarnings("all")
public class CreateUserResponse {

  public static final String KEY_ID = "id";
  @SerializedName(KEY_ID)
  private String id;

  public static final String KEY_PASSWORD = "password";
  @SerializedName(KEY_PASSWORD)
  private String password;

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getId() {
    return id;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getPassword() {
    return password;
  }
}
