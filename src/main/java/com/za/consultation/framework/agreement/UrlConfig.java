package com.za.consultation.framework.agreement;

import java.util.ArrayList;
import java.util.List;

import com.talreren.network.model.BaseModel;

/**
 * 远程配置实体类
 */
public class UrlConfig extends BaseModel {

    /**
     * Null when the JSON has no url_key. getUrl then reads the bundled asset config.
     */
    public UrlKeys url_key;
    public List<String> domains = new ArrayList<>();

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
