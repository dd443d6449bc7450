package com.taldevo.api.model;

/**
 * Gson model of a client's web-push subscription.
 */
@SuppressWarnings("all")
public class IPushSubscription {
}
