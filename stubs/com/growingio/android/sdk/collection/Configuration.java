// Stand-in for GrowingIO's SDK configuration: nothing is collected, so the settings are not kept.
package com.growingio.android.sdk.collection;

public class Configuration {

    public Configuration setChannel(String channel) {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }
}
