/*
 * Presenter that pairs an HtmlView with a BaseHtmlService instance created through NetworkManager
 * when it is constructed.
 */
package com.za.consultation.framework.html.mvp;

import com.talreren.network.NetworkManager;

public class HtmlPresenter {
    //抓取page html数据使用该文件
    private HtmlView view;
    private BaseHtmlService service;
    public HtmlPresenter(HtmlView view){
        service = NetworkManager.createService(BaseHtmlService.class);
        this.view = view;
    }
}
