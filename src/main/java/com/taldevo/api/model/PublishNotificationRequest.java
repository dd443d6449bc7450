/*
 * A notification to push, serialized under its KEY_ names. Every with-method returns this, so a
 * request is built in one chain, for example new
 * PublishNotificationRequest().withToken(t).withId("1").withTitle("Hi"). Fields never set stay
 * null. packageName and actions also have plain setters with the same effect as their
 * with-methods.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a notification pushed to the trusted clients.
 */
@SuppressWarnings("all")
public class PublishNotificationRequest {

  public static final String KEY_TOKEN = "token";
  /**
   * The token has no getter and travels inside the JSON body. The two-argument buildCall used for
   * this request adds no Authorization header.
   */
  @SerializedName(KEY_TOKEN)
  private String token;

  public static final String KEY_ID = "id";
  @SerializedName(KEY_ID)
  private String id;

  public static final String KEY_TITLE = "title";
  @SerializedName(KEY_TITLE)
  private String title;

  public static final String KEY_MESSAGE = "message";
  @SerializedName(KEY_MESSAGE)
  private String message;

  public static final String KEY_ICON_URL = "iconUrl";
  @SerializedName(KEY_ICON_URL)
  private String iconUrl;

  public static final String KEY_EXTRA = "extra";
  @SerializedName(KEY_EXTRA)
  private String extra;

  public static final String KEY_PACKAGE_NAME = "packageName";
  @SerializedName(KEY_PACKAGE_NAME)
  private String packageName;

  public static final String KEY_ACTIONS = "actions";
  /**
   * Gson writes these as a nested JSON array. A null list is left out by a default Gson, while an
   * empty list is sent as [].
   */
  @SerializedName(KEY_ACTIONS)
  private List<NotificationAction> actions;

  public PublishNotificationRequest withToken(String token) {
    this.token = token;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getId() {
    return id;
  }

  public PublishNotificationRequest withId(String id) {
    this.id = id;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getTitle() {
    return title;
  }

  public PublishNotificationRequest withTitle(String title) {
    this.title = title;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getMessage() {
    return message;
  }

  public PublishNotificationRequest withMessage(String message) {
    this.message = message;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getIconUrl() {
    return iconUrl;
  }

  public PublishNotificationRequest withIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getExtra() {
    return extra;
  }

  public PublishNotificationRequest withExtra(String extra) {
    this.extra = extra;
    return this;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getPackageName() {
    return packageName;
  }

  public PublishNotificationRequest withPackageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public List<NotificationAction> getActions() {
    // Returns the stored list itself, so changes made through it alter what will be sent.
    return actions;
  }

  public PublishNotificationRequest withActions(List<NotificationAction> actions) {
    this.actions = actions;
    return this;
  }

  public void setActions(List<NotificationAction> actions) {
    this.actions = actions;
  }
}
