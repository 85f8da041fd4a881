/*
 * A process-wide singleton that sizes a manager cache from the bindings declared in IManagerName
 * and creates each manager lazily on first request. getManager returns the cached instance for a
 * name, building it through ManagerFactory under a lock on the cache array.
 */
package com.talreren.framework.manager;

import com.talreren.log.Logger;

/**
 * 应用内manager的注册类，统一存放业务相关的manager对象
 */
public class ManagerRegistry implements IManager {
    private static final String TAG = "a";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built registry.
     */
    private static volatile ManagerRegistry instance = null;

    /**
     * 管理创造manager的类
     */
    private ManagerFactory loader;

    /**
     * manager对象在需要的时候才创建，创建后缓存为单例
     */
    private final IManager[] managers;

    private ManagerRegistry() {
        loader = new ManagerFactory();
        // The array length equals the number of distinct registered names, which is the range
        // loadManager accepts.
        managers = new IManager[loader.registerFields(IManagerName.class)];
    }

    public static ManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (ManagerRegistry.class) {
                if (instance == null) {
                    instance = new ManagerRegistry();
                }
            }
        }
        return instance;
    }

    public static <T extends IManager> T getManager(int name) {
        // This is an unchecked cast, so a caller that asks for the wrong type gets a
        // ClassCastException at its own assignment.
        return (T) getInstance().loadManager(name);
    }

    private IManager loadManager(int name) {
        if (name < 0 || name >= managers.length) {
            throw new IllegalArgumentException("name is " + name + ", legal range is [0 - " + managers.length + "]");
        }

        IManager manager = managers[name];
        if (manager == null) {
            synchronized (managers) {
                // The slot is read again under the lock so that two threads racing on the same
                // name build only one instance.
                manager = managers[name];
                if (manager != null) {
                    return manager;
                }

                try {
                    manager = loader.createManager(name);
                } catch (Exception e) {
                    Logger.warn(TAG, "Did not find the right manager, name is " + name);
                    e.printStackTrace();
                }

                // A null from the factory and a caught exception both end here, so callers never
                // receive null.
                if (manager == null) {
                    throw new RuntimeException("Manager creation failed, name is " + name);
                }

                managers[name] = manager;
            }
        }
        return manager;
    }

}
