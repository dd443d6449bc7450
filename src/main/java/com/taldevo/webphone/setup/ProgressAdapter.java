/*
 * Base for ApiCallback implementations that need only the result callbacks: both progress
 * callbacks do nothing, and subclasses supply the rest.
 */
package com.taldevo.webphone.setup;

import com.taldevo.api.ApiCallback;

/**
 * Ignores upload and download progress.
 */
public abstract class ProgressAdapter<T> implements ApiCallback<T> {
  @Override
  public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
  }
  @Override
  public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {
  }
}
