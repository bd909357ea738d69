// Stand-in for AIHelp's ConversationConfig (not served): the options of a conversation request.
package net.aihelp.config;

public class ConversationConfig {

    public final boolean alwaysShowHumanSupportButtonInBotPage;

    ConversationConfig(boolean alwaysShow) {
        this.alwaysShowHumanSupportButtonInBotPage = alwaysShow;
    }

    public static class Builder {

        private boolean alwaysShow;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(alwaysShow);
        }
    }
}
