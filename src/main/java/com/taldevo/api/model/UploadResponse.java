package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an upload answer: the URL of the stored file.
 */
@SuppressWarnings("all")
public class UploadResponse {

  public static final String KEY_URL = "url";
  @SerializedName(KEY_URL)
  private String url;

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public String getUrl() {
    return url;
  }
}
