/*
 * Gson target for the white-list JSON: a url_key block of named page URLs plus a domain list;
 * uniqueKey returns an empty array.
 */
package com.za.consultation.framework.whitelist;

import com.talreren.network.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class WhiteListEntity extends BaseEntity {

    public UrlKey url_key;
    public List<String> domains = new ArrayList<>();

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
