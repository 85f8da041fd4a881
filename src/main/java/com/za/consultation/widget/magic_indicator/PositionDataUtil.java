/*
 * Returns layout bounds for an indicator index, extrapolating past either end of the list by
 * repeating the nearest edge item's width.
 */
package com.za.consultation.widget.magic_indicator;

import android.annotation.TargetApi;
import android.os.Build;

import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PositionDataUtil {

    /**
     * 获取指定索引的位置信息，索引越界时按边缘位置信息的宽度向外推算
     *
     * @param dataList 已有的位置信息
     * @param index    索引值，可小于0或大于最后一个索引
     * @return 该索引的位置信息
     */
    public static PositionData getPositionData(List<PositionData> dataList, int index) {
        // In-range indices return the stored object itself. The list must not be empty, since
        // out-of-range indices read its first or last item.
        if (index >= 0 && index <= dataList.size() - 1) {
            return dataList.get(index);
        }
        PositionData data = new PositionData();
        PositionData referenceData;
        if (index < 0) {
            referenceData = dataList.get(0);
        } else {
            // Example: with 3 items and index 4, the offset becomes 2 and the last item's
            // horizontal bounds shift right by twice its width; index -1 shifts the first item
            // left by one width. Top and bottom are copied unchanged.
            index = index - dataList.size() + 1;
            referenceData = dataList.get(dataList.size() - 1);
        }
        data.left = referenceData.left + referenceData.width() * index;
        data.top = referenceData.top;
        data.right = referenceData.right + referenceData.width() * index;
        data.bottom = referenceData.bottom;
        data.contentLeft = referenceData.contentLeft + referenceData.width() * index;
        data.contentTop = referenceData.contentTop;
        data.contentRight = referenceData.contentRight + index * referenceData.width();
        data.contentBottom = referenceData.contentBottom;
        return data;
    }
}
