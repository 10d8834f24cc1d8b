package com.selmera.travel;

public interface UpdateCallback {


  void onError(String errorMsg);
  void onRetry();
  void onCancel();

}
