package com.bytedance.pangolin.empower;

/** Stand-in: the mini-game SDK's settings, and the game callback it reports launches to. */
public class EPConfig {
    public interface GameCallback {
        void onGameLaunched(String appId);
    }

    String appId;
    String channel;
    String hostAppName;
    String gameScheme;
    int versionCode;
    GameCallback gameCallback;

    public static class Builder {
        private final EPConfig config = new EPConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder hostAppName(String hostAppName) {
            config.hostAppName = hostAppName;
            return this;
        }

        public Builder gameScheme(String gameScheme) {
            config.gameScheme = gameScheme;
            return this;
        }

        public Builder versionCode(int versionCode) {
            config.versionCode = versionCode;
            return this;
        }

        public Builder gameCallback(GameCallback gameCallback) {
            config.gameCallback = gameCallback;
            return this;
        }

        public EPConfig build() {
            return config;
        }
    }
}
