/*
 * Holds up to five tag options, keeping the first five of any longer list.
 */
package com.za.consultation.interlocution.repository;

import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.interlocution.contract.ItemContract;

import java.util.ArrayList;
import java.util.List;

public final class TopItemStore implements ItemContract.ItemModel {

    private final int maxCount = 5;

    private List<OptionEntity> items = new ArrayList<>();

    /**
     * Replaces the contents: a list of 8 keeps its first 5, a list of 3 keeps all 3, and an empty
     * list leaves the store empty. datas must not be null, since isEmpty is called on it.
     */
    @Override
    public void setTags(List<OptionEntity> datas) {
        items.clear();
        if (!datas.isEmpty()) {
            if (datas.size() > maxCount) {
                // addAll copies the first five elements, so later changes to datas do not reach
                // items.
                items.addAll(datas.subList(0, maxCount));
            } else {
                items.addAll(datas);
            }
        }
    }

    @Override
    public List<OptionEntity> getTags() {
        // Returns the internal list itself, so a caller's changes alter the store.
        return items;
    }
}
