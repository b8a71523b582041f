package com.priritec.module;

public interface AndroidDownloadManagerListener {

  /**
   * 准备下载
   */
  void onPrepare();

  /**
   * 下载成功
   *
   * @param absolutePath 文件绝对路径
   */
  void onSuccess(String absolutePath);

  /**
   * 下载失败
   */
  void onFailed(Throwable throwable);
}
