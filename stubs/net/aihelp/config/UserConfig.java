// Stand-in for AIHelp's UserConfig (not served): the user reported to support.
package net.aihelp.config;

public class UserConfig {

    public static class Builder {

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setUserTags(String userTags) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        /**
         * Every value set on this builder is dropped, so the config built is always empty.
         */
        public UserConfig build() {
            return new UserConfig();
        }
    }
}
