/*
 * Models a request body for Gson that pairs the caller's token with a new FCM token, mapped to the
 * JSON names in the KEY_ constants. Both fields are plain Strings set by setters or by chained
 * with* calls on the same instance, with no null or empty check.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@SuppressWarnings("all")
public class UpdateFcmTokenRequest {

  public static final String KEY_TOKEN = "token";
  @SerializedName(KEY_TOKEN)
  private String token;

  public static final String KEY_NEW_FCM_TOKEN = "newFcmToken";
  @SerializedName(KEY_NEW_FCM_TOKEN)
  private String newFcmToken;

  /**
   * token
   * @return token
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getToken() {
    return token;
  }


  public UpdateFcmTokenRequest withToken(String token) {
    this.token = token;
    return this;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * new FCM token
   * @return newFcmToken
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getNewFcmToken() {
    return newFcmToken;
  }


  /**
   * Returns this after storing the value, so it can be chained before or after withToken in either
   * order.
   */
  public UpdateFcmTokenRequest withNewFcmToken(String newFcmToken) {
    this.newFcmToken = newFcmToken;
    return this;
  }

  public void setNewFcmToken(String newFcmToken) {
    this.newFcmToken = newFcmToken;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateFcmTokenRequest updateFcmTokenRequest = (UpdateFcmTokenRequest) o;
    // Two requests are equal only when both tokens match, with null matching only null; hashCode
    // uses the same pair of fields.
    return Objects.equals(this.token, updateFcmTokenRequest.token) &&
        Objects.equals(this.newFcmToken, updateFcmTokenRequest.newFcmToken);
  }

  @Override
  public int hashCode() {
    return Objects.hash(token, newFcmToken);
  }


  @Override
  public String toString() {

    return "class UpdateFcmTokenRequest {\n" +
        "    token: " + valueOrNull(token) + "\n" +
        "    newFcmToken: " + valueOrNull(newFcmToken) + "\n" +
        "}";
  }

  /**
   * Null fields print as "null", and any newline in a value is followed by four spaces so the
   * output stays indented.
   */
  private String valueOrNull(Object o) {
    if (o == null) {
        return "null";
    } else {
        return o.toString().replace("\n", "\n    ");
    }
  }
}
