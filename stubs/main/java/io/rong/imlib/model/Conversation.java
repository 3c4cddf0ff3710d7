package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's conversation model: the conversation types and their names.
 */
public class Conversation {
    public enum ConversationType {
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
