/*
 * Builds a table from integer constants to IManager classes by reading the ManagerBinding
 * annotation on each field of a given class, then creates instances from that table on demand.
 * registerFields must run before createManager, because createManager checks names against the
 * table's size and looks classes up in it.
 */
package com.talreren.framework.manager;

import com.talreren.lib.image.loader.util.ImageLog;
import com.talreren.log.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ManagerFactory {
    private static final String TAG = "c";

    /**
     * key为manager名称，value为manager的实现类
     */
    private Map<Integer, Class<? extends IManager>> bindings = new HashMap<>();

    public ManagerFactory() {

    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ManagerBinding {
        Class<? extends IManager> value();
    }

    /**
     * 注册Manager实现类。
     *
     * @param managerInterface manager接口类
     * @return 返回添加实现类后的数量
     */
    public int registerFields(Class<?> managerInterface) {
        long currentTime = System.currentTimeMillis();
        for (Field field : managerInterface.getDeclaredFields()) {
            try {
                // field.get(null) reads a static value. A field that cannot be read this way
                // throws, is logged and is skipped, and the loop goes on to the next field.
                Object filedObj = field.get(null);

                if (filedObj instanceof Integer) {
                    int managerName = (Integer) (filedObj);
                    ManagerBinding annotation = field.getAnnotation(ManagerBinding.class);
                    if (annotation != null) {
                        Class<? extends IManager> manager = annotation.value();
                        // A repeated name overwrites the earlier class, so the returned size
                        // counts distinct names.
                        bindings.put(managerName, manager);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "e:" + e);
                e.printStackTrace();
            }
        }
        ImageLog.infoWithDetail(TAG,"loadFields, time:" + (System.currentTimeMillis() - currentTime));
        return bindings.size();
    }

    /**
     * 根据key创建IManager实现类的实例
     */
    public IManager createManager(int name) throws InstantiationException, IllegalAccessException {
        // Accepted names run from 0 to size minus one; with two bindings, only 0 and 1 pass.
        if (name < 0 || name >= bindings.size()) {
            throw new IllegalArgumentException("name: " + name + " size:" + bindings.size());
        }
        Class<? extends IManager> clazz = bindings.get(name);
        // newInstance needs an accessible no-argument constructor, and its failures reach the
        // caller as the declared exceptions.
        return clazz != null ? clazz.newInstance() : null;
    }

}
