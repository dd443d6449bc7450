/*
 * One action attached to a pushed notification, written to JSON under its KEY_ names through
 * chainable with-methods only. The boxed Integer and Boolean fields stay null until set, so a
 * default Gson leaves them out rather than sending 0 or false.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a notification action offered to the trusted clients.
 */
@SuppressWarnings("all")
public class NotificationAction {

  public static final String KEY_ID = "id";
  @SerializedName(KEY_ID)
  private Integer id;

  public static final String KEY_NAME = "name";
  @SerializedName(KEY_NAME)
  private String name;

  public static final String KEY_FREEFORM = "freeform";
  @SerializedName(KEY_FREEFORM)
  private Boolean freeform;

  public static final String KEY_WEARABLE = "wearable";
  @SerializedName(KEY_WEARABLE)
  private Boolean wearable;

  public static final String KEY_CHOICES = "choices";
  @SerializedName(KEY_CHOICES)
  private List<String> choices;

  public NotificationAction withId(Integer id) {
    this.id = id;
    return this;
  }

  public NotificationAction withName(String name) {
    this.name = name;
    return this;
  }

  public NotificationAction withFreeform(Boolean freeform) {
    this.freeform = freeform;
    return this;
  }

  public NotificationAction withWearable(Boolean wearable) {
    this.wearable = wearable;
    return this;
  }

  /**
   * The list is kept by reference, so changes the caller makes to it afterwards show up when the
   * request is serialized.
   */
  public NotificationAction withChoices(List<String> choices) {
    this.choices = choices;
    return this;
  }
}
