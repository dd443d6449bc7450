/*
 * Models a reply request body for Gson with a token, a notification key, reply text, a wearable
 * flag and an action id, each tied to its JSON name through the matching KEY_ constant. Callers
 * fill it with setters or with chained with* calls, which change and return the same object rather
 * than a copy. No method checks that a field is set, so any of them can be null even though the
 * Swagger annotations mark them required. equals, hashCode and toString all cover the same five
 * fields.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@SuppressWarnings("all")
public class ReplyRequest {

  public static final String KEY_TOKEN = "token";
  @SerializedName(KEY_TOKEN)
  private String token;

  public static final String KEY_NOTIFICATION_KEY = "notificationKey";
  @SerializedName(KEY_NOTIFICATION_KEY)
  private String notificationKey;

  public static final String KEY_REPLY_TEXT = "replyText";
  @SerializedName(KEY_REPLY_TEXT)
  private String replyText;

  public static final String KEY_IS_WEARABLE = "isWearable";
  @SerializedName(KEY_IS_WEARABLE)
  private Boolean isWearable;

  public static final String KEY_ACTION_ID = "actionId";
  @SerializedName(KEY_ACTION_ID)
  private Integer actionId;

  /**
   * token
   * @return token
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getToken() {
    return token;
  }


  /**
   * Chaining works because each with* method writes the field and returns this, so the object is
   * changed in place, e.g. new ReplyRequest().withToken(t).withActionId(3).
   */
  public ReplyRequest withToken(String token) {
    this.token = token;
    return this;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * notification key
   * @return notificationKey
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getNotificationKey() {
    return notificationKey;
  }


  public ReplyRequest withNotificationKey(String notificationKey) {
    this.notificationKey = notificationKey;
    return this;
  }

  public void setNotificationKey(String notificationKey) {
    this.notificationKey = notificationKey;
  }

  /**
   * reply text
   * @return replyText
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getReplyText() {
    return replyText;
  }


  public ReplyRequest withReplyText(String replyText) {
    this.replyText = replyText;
    return this;
  }

  public void setReplyText(String replyText) {
    this.replyText = replyText;
  }

  /**
   * is wearable
   * @return isWearable
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public Boolean getIsWearable() {
    return isWearable;
  }


  public ReplyRequest withIsWearable(Boolean isWearable) {
    this.isWearable = isWearable;
    return this;
  }

  public void setIsWearable(Boolean isWearable) {
    this.isWearable = isWearable;
  }

  /**
   * the notification action id
   * @return actionId
  **/
  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public Integer getActionId() {
    return actionId;
  }


  public ReplyRequest withActionId(Integer actionId) {
    this.actionId = actionId;
    return this;
  }

  public void setActionId(Integer actionId) {
    this.actionId = actionId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals a
    // plain ReplyRequest, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReplyRequest replyRequest = (ReplyRequest) o;
    return Objects.equals(this.token, replyRequest.token) &&
        Objects.equals(this.notificationKey, replyRequest.notificationKey) &&
        Objects.equals(this.replyText, replyRequest.replyText) &&
        Objects.equals(this.isWearable, replyRequest.isWearable) &&
        Objects.equals(this.actionId, replyRequest.actionId);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares; a field added to one must be added to the
    // other, or equal objects could hash differently.
    return Objects.hash(token, notificationKey, replyText, isWearable, actionId);
  }


  @Override
  public String toString() {

    return "class ReplyRequest {\n" +
        "    token: " + valueOrNull(token) + "\n" +
        "    notificationKey: " + valueOrNull(notificationKey) + "\n" +
        "    replyText: " + valueOrNull(replyText) + "\n" +
        "    isWearable: " + valueOrNull(isWearable) + "\n" +
        "    actionId: " + valueOrNull(actionId) + "\n" +
        "}";
  }

  /**
   * Nested values whose toString spans several lines get four extra spaces after each line break,
   * e.g. "a\nb" becomes "a\n    b", so they stay indented under their field name; null prints as
   * "null".
   */
  private String valueOrNull(Object o) {
    if (o == null) {
        return "null";
    } else {
        return o.toString().replace("\n", "\n    ");
    }
  }
}
