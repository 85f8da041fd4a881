// Stand-in for the Agora RTC SDK's CDN publishing settings: kept as given, nothing is published.
package io.agora.rtc;

public class PublisherConfiguration {

    public boolean owner;
    public int width;
    public int height;
    public int bitrate;
    public int framerate;
    public int lifecycle;
    public String publishUrl;

    public static class Builder {
        private final PublisherConfiguration configuration = new PublisherConfiguration();

        public Builder owner(boolean owner) {
            configuration.owner = owner;
            return this;
        }

        public Builder size(int width, int height) {
            configuration.width = width;
            configuration.height = height;
            return this;
        }

        public Builder bitRate(int bitrate) {
            configuration.bitrate = bitrate;
            return this;
        }

        public Builder frameRate(int framerate) {
            configuration.framerate = framerate;
            return this;
        }

        public Builder streamLifeCycle(int lifecycle) {
            configuration.lifecycle = lifecycle;
            return this;
        }

        public Builder publishUrl(String url) {
            configuration.publishUrl = url;
            return this;
        }

        public PublisherConfiguration build() {
            return configuration;
        }
    }
}
