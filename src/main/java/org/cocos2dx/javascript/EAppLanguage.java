/*
 * Names four app languages; ordinals follow declaration order from zero.
 */
package org.cocos2dx.javascript;

public enum EAppLanguage {
    SimplifiedChinese,
    TraditionalChinese,
    English,
    Japanese,
}
