package com.taldevo.api.model;

/**
 * Gson model of an answer that carries nothing the app reads.
 */
@SuppressWarnings("all")
public class StatusResponse {
}
