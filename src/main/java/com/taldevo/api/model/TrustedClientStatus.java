/*
 * Models a trusted client's status as a Gson bean: its client id and whether it has a push
 * subscription. The flag is a Boolean rather than a boolean, so it has three states: true, false,
 * and null when it was never set or was absent from the parsed JSON. Setters and chained with*
 * methods change this same instance.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@SuppressWarnings("all")
public class TrustedClientStatus {

  public static final String KEY_CLIENT_ID = "clientId";
  @SerializedName(KEY_CLIENT_ID)
  private String clientId;

  public static final String KEY_HAS_PUSH_SUBSCRIPTION = "hasPushSubscription";
  @SerializedName(KEY_HAS_PUSH_SUBSCRIPTION)
  private Boolean hasPushSubscription;

  /**
   * client id
   * @return clientId
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getClientId() {
    return clientId;
  }


  public TrustedClientStatus withClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  /**
   * has push subscription for this client
   * @return hasPushSubscription
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public Boolean getHasPushSubscription() {
    return hasPushSubscription;
  }


  /**
   * Passing null here puts the flag back into the unknown state; it does not mean false.
   */
  public TrustedClientStatus withHasPushSubscription(Boolean hasPushSubscription) {
    this.hasPushSubscription = hasPushSubscription;
    return this;
  }

  public void setHasPushSubscription(Boolean hasPushSubscription) {
    this.hasPushSubscription = hasPushSubscription;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TrustedClientStatus trustedClientStatus = (TrustedClientStatus) o;
    // A null flag equals only another null flag, so a status holding null and one holding false
    // are not equal.
    return Objects.equals(this.clientId, trustedClientStatus.clientId) &&
        Objects.equals(this.hasPushSubscription, trustedClientStatus.hasPushSubscription);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clientId, hasPushSubscription);
  }


  @Override
  public String toString() {

    return "class TrustedClientStatus {\n" +
        "    clientId: " + valueOrNull(clientId) + "\n" +
        "    hasPushSubscription: " + valueOrNull(hasPushSubscription) + "\n" +
        "}";
  }

  /**
   * Returns "null" for unset values and indents the continuation lines of multi-line values by
   * four spaces.
   */
  private String valueOrNull(Object o) {
    if (o == null) {
        return "null";
    } else {
        return o.toString().replace("\n", "\n    ");
    }
  }
}
