package org.cocos2dx.javascript;

public enum  EAccountStatusCode {
    eLogin_Success,     // 登录
    eBind_Success,      // 绑定成功
    eSwitch_Success,    // 切换
    eLogin_Failed,      // 登录失败
    eBind_Failed,       // 绑定失败
    eSwitch_Failed,     // 切换
    eCancel,            // 取消
    eUnknown,           // 其它
}
