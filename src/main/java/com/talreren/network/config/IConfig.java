package com.talreren.network.config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

/**
 * Description 网络接口请求的配置类
 */

public interface IConfig {

    /**
     * 是否打印日志
     */
    boolean isShowLog();

    /**
     * 是否HTTPS请求
     */
    boolean isHttps();

    /**
     * 是否验证请求证书
     */
    boolean isCheckCertificate();

    /**
     * 获取Cookie的名字
     */
    String getCookieName();

    /**
     * 从服务器返回中获取Cookie值
     */
    void getHeaderCookieFromServer(List<String> cookieList, String url);

    /**
     * 添加到请求中的Header
     *
     * @return 返回http Header
     */
    HashMap<String, String> onAddHead2Request(String url);

    /**
     * 服务器地址
     */
    String getServerAddress();

    /**
     * 统一请求连接超时时间
     */
    int getTimeOut();

    /**
     * 文件下载连接超时时间
     */
    int getDownloadTimeOut();

    /**
     * Ping测试超时时间
     */
    int getPingTimeOut();

    /**
     * 统一文件上传连接超时时间
     */
    int getUploadFileTimeOut();

    /**
     * 根据域名返回HTTPDNS解析出的IP，返回空时使用系统解析
     */
    List<InetAddress> getDnsIPsByHost(String hostName);

    /**
     * 备用服务地址，请求失败时切换使用
     */
    String[] getBackUpServerAddress();

    /**
     * 请求返回结果时回调
     */
    void onResponse(String url);

    /**
     * 当请求发生错误的时候调用
     *
     * @param throwable 网络请求中的异常，比如socketTimeOut
     */
    void onError(Throwable throwable);

    /**
     * 请求信息回调
     * @param url                   请求url
     * @param requestMethod         请求方法
     * @param startTimeStamp        请求发送时间戳
     * @param requestParameter      请求参数
     * @param totalTime             请求总耗时
     * @param e                     异常信息
     * @param responseCode          请求结果码
     */
    void onRequestInfo(String url, String requestMethod, long startTimeStamp,
                          String requestParameter, String totalTime, Exception e, int responseCode);

}
