/*
 * Reply listing trusted clients, filled by Gson from the "clients" array. getClients returns null,
 * not an empty list, when the key is absent.
 */
package com.taldevo.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the user's trusted clients.
 */
@SuppressWarnings("all")
public class QueryTrustedClientsResponse {

  public static final String KEY_CLIENTS = "clients";
  @SerializedName(KEY_CLIENTS)
  private List<TrustedClientStatus> clients;

  @io.swagger.annotations.ApiModelProperty(value = "", required = true)
  public List<TrustedClientStatus> getClients() {
    return clients;
  }
}
