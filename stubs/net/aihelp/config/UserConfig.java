// Stand-in for AIHelp's UserConfig (not served): the user reported to support.
package net.aihelp.config;

public class UserConfig {

    public String userId;
    public String userName;
    public String userTags;
    public String customData;

    public static class Builder {

        private final UserConfig config = new UserConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            config.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
