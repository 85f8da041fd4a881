/*
 * Launcher task that initialises the image loader with a Fresco configuration and the application
 * instance.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.lib.image.loader.ImageLoader;
import com.talreren.lib.image.loader.integration.fresco.FrescoLoaderConfig;

public final class ImageLoaderInitTask extends Task {

    @Override
    public void run() {
        ImageLoader.init(BaseApplication.getInstance(), new FrescoLoaderConfig());
    }
}
