/*
 * Names three account types; declaration order sets each constant's ordinal.
 */
package org.cocos2dx.javascript;

public enum  EAccountType {
    eDevice,
    eGoogle,
    eFacebook,
}
