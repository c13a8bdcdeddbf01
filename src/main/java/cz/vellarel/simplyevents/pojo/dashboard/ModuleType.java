/*
 * Kinds of dashboard module; there is one constant.
 */
package cz.vellarel.simplyevents.pojo.dashboard;

public enum ModuleType {
    CONVERSATIONS
}
