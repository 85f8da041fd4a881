/*
 * Integer manager names, each tied to its class by ManagerBinding.
 */
package com.talreren.framework.manager;

public interface IManagerName {
    /**
     * 全局变量
     */
    @ManagerFactory.ManagerBinding(GlobalData.class)
    int MANAGER_GLOBAL_DATA = 0;
}
