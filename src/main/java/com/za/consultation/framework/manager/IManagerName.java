/*
 * Holds integer keys for managers; the annotation ties key 0 to the GlobalDataManager class.
 */
package com.za.consultation.framework.manager;

public interface IManagerName {

    @ManagerFactory.ManagerClass(clazz = GlobalDataManager.class)
    int MANAGER_GLOBAL_DATA = 0;
}
