// Stand-in for AIHelp's ConversationConfig (not served): the options of a conversation request.
package net.aihelp.config;

public class ConversationConfig {

    public static class Builder {

        /**
         * The flag is dropped; the built config holds nothing.
         */
        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShow) {
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig();
        }
    }
}
