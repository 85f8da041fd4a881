/*
 * Marker type extending the ARouter IProvider interface, adding no methods.
 */
package com.za.consultation.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ServiceProvider extends IProvider {

}
