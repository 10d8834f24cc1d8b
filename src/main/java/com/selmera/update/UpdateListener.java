package com.selmera.update;

/**
 * Called on the main thread, only after a successful check; failures produce no call.
 */
public interface UpdateListener{
    
    /**
     * 版本检查成功后返回服务器版本信息
     * @param versionCode 服务器版本号
     * @param downloadAddress 下载地址
     */
    public abstract void onVersionResult(int versionCode, String downloadAddress);
}
