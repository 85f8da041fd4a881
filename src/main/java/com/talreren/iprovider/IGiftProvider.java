/*
 * Provider interface for ARouter lookup that adds no methods of its own to IProvider.
 */
package com.talreren.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IGiftProvider extends IProvider {
}
