package com.za.consultation.framework.html.mvp;

import com.talreren.base.frame.view.BaseView;

/**
 * 抓取page html数据使用该文件
 */
public interface  HtmlView extends BaseView {

}
