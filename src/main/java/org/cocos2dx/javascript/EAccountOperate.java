package org.cocos2dx.javascript;

public enum  EAccountOperate {
    eLogin,             // 登录操作
    eSwitch,            // 切换操作
    eBind,              // 绑定操作
}
