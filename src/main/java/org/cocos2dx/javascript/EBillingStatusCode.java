package org.cocos2dx.javascript;

public enum EBillingStatusCode {
    eSuccess,           // 成功
    eFailure,           // 失败
    eNoGooglePlay,      // 未安装GP
    eNoGoogleAccount,   // 未登录账号
}
