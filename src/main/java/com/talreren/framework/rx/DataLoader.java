package com.talreren.framework.rx;

/**
 * 数据加载器，在异步线程中加载
 */
public abstract class DataLoader<T> {

    /**
     * 用于加载数据的方法，建议在其中直接请求接口
     * @return 执行结果 T
     */
    public abstract T load();

}
