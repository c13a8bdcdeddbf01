/*
 * Push message kinds, matched by constant name against the "type" field.
 */
package cz.vellarel.simplyevents.messagehandler;

public enum PushMessageType {
    CONVERSATION_MESSAGE
}
