/*
 * Models a subscribe request body for Gson that holds a token and an IPushSubscription, with the
 * JSON names fixed by the KEY_ constants. Fields are set through setters or through chained with*
 * calls that change and return the same object, and none of them is checked for null.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@SuppressWarnings("all")
public class SubscribeRequest {

  public static final String KEY_TOKEN = "token";
  @SerializedName(KEY_TOKEN)
  private String token;

  public static final String KEY_SUBSCRIPTION = "subscription";
  @SerializedName(KEY_SUBSCRIPTION)
  private IPushSubscription subscription;

  /**
   * token
   * @return token
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getToken() {
    return token;
  }


  public SubscribeRequest withToken(String token) {
    this.token = token;
    return this;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * subscription
   * @return subscription
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public IPushSubscription getSubscription() {
    return subscription;
  }


  /**
   * Stores the given reference without copying it, then returns this for chaining.
   */
  public SubscribeRequest withSubscription(IPushSubscription subscription) {
    this.subscription = subscription;
    return this;
  }

  public void setSubscription(IPushSubscription subscription) {
    this.subscription = subscription;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscribeRequest subscribeRequest = (SubscribeRequest) o;
    // Subscription equality is delegated to IPushSubscription's own equals through Objects.equals,
    // and two null values count as equal.
    return Objects.equals(this.token, subscribeRequest.token) &&
        Objects.equals(this.subscription, subscribeRequest.subscription);
  }

  @Override
  public int hashCode() {
    return Objects.hash(token, subscription);
  }


  @Override
  public String toString() {

    return "class SubscribeRequest {\n" +
        "    token: " + valueOrNull(token) + "\n" +
        "    subscription: " + valueOrNull(subscription) + "\n" +
        "}";
  }

  /**
   * The subscription's multi-line toString output is re-indented by four spaces after each newline
   * so it nests under its label.
   */
  private String valueOrNull(Object o) {
    if (o == null) {
        return "null";
    } else {
        return o.toString().replace("\n", "\n    ");
    }
  }
}
