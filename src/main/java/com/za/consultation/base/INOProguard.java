package com.za.consultation.base;

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
public interface INOProguard {

    /**
     * 不作混淆标识 统一定义，请求参数不作混淆
     */

}
