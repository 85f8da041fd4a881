package com.za.consultation.mine.contract;

import android.content.Intent;

import com.za.consultation.mine.model.MineMaterialEntity;
import com.talreren.base.frame.mvp.BaseView;

/**
 * 个人页相关接口定义
 */
public interface MineContract {

    /**
     * 内容项选中回调接口
     */
    interface Callback {

        /**
         * 内容项被选中回调
         *
         * @param item 被选中的内容项
         */
        void onSelected(MineMaterialEntity item);
    }

    /**
     * Host view that forwards activity results to a registered listener and shows one content
     * item.
     */
    interface ActivityResultHost extends BaseView {

        /**
         * 设置 Activity 结果监听器
         *
         * @param listener 结果监听器
         */
        void setResultListener(MineContract.ActivityResultHost.ActivityResultListener listener);

        /**
         * 显示个人页面内容数据
         *
         * @param item 内容数据
         */
        void showMineItem(MineMaterialEntity item);

        /**
         * Activity 结果监听接口
         */
        interface ActivityResultListener {

            /**
             * Activity 结果回调
             *
             * @param requestCode 请求码
             * @param resultCode 结果码
             * @param data 返回数据
             */
            void onResult(int requestCode, int resultCode, Intent data);
        }
    }
}
