/*
 * Keeps the player's last login in the activity's private SharedPreferences, replays it on startup
 * and reports the result to the script side through JSBHelper callbacks. init must run first with
 * the activity: it picks the app language from the system locale, reads the cached account type
 * and builds the Google sign-in client. Without init the preferences handle stays null and nothing
 * is read or saved. autoLogin routes by the stored type to Google, Facebook or device login, and
 * CacheAccountInfo writes the chosen account back so the next autoLogin can reuse it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.youying.unbeatenhero.R;

public class AccountManager {
    private static String LOG_TAG = "gangster_" + AccountManager.class.getSimpleName();

    private static AccountManager sInstance = null; // 静态实例
    /**
     * Preference keys: the type is stored as an EAccountType ordinal, and name, pass and token are
     * plain strings that _saveLoginAccount writes together.
     */
    private final String CFG_KEY_LastLoginAccountType = "LastLoginAccountType";
    private final String CFG_KEY_LastLoginAccountName = "LastLoginAccountName";
    private final String CFG_KEY_LastLoginPass = "LastLoginPass";
    private final String CFG_KEY_LastLoginToken = "LastLoginToken";
    private Activity m_mainActivity = null;

    private GoogleSignInOptions m_googleSignInOptions = null;
    private GoogleSignInClient m_googleSignInClient = null;

    /**
     * Holds an ordinal rather than the enum, so it matches the stored preference value and what
     * getLastLoginAccountType returns.
     */
    private int m_eLastLoginAccountType = EAccountType.eDevice.ordinal(); // 缓存的上一次的账号类型.

    private SharedPreferences m_cfgData = null; // 本地配置数据.

    /**
     * EAppLanguage ordinal set in init; it stays English until init runs with a non-null activity.
     */
    private int m_eLanguage = EAppLanguage.English.ordinal();

    /**
     * With no activity, or any language other than zh or ja, the result is English. For zh the
     * country decides: zh-CN or zh-SG gives SimplifiedChinese, while zh-TW or zh-HK gives
     * TraditionalChinese.
     */
    private EAppLanguage _getSystemDefaultLanguage(){
        EAppLanguage eLang = EAppLanguage.English;

        if(m_mainActivity != null){
            final Resources resources = m_mainActivity.getResources();
            final Configuration configuration = resources.getConfiguration();
            String language = configuration.locale.getLanguage().toLowerCase();
            String country = configuration.locale.getCountry().toLowerCase();
            GameLog.e(LOG_TAG,String.format("_getSystemDefaultLanguage:language(%s), country(%s)",language,country));

            if(language.equals("zh")){
                if(country.equals("cn") || country.equals("sg")){
                    eLang = EAppLanguage.SimplifiedChinese;
                }
                else {
                    eLang = EAppLanguage.TraditionalChinese;
                }
            }
            else if(language.equals("ja")){
                eLang = EAppLanguage.Japanese;
            }
            else {
                eLang = EAppLanguage.English;
            }
        }

        return eLang;
    }

    /**
     * Builds the Google client once: later calls return at the null-client check, and nothing
     * happens before init supplies an activity.
     */
    private void _initGoogleSignClient(){
        if (null == m_mainActivity){
            return;
        }

        if (m_googleSignInClient != null) {
            return;
        }

        // Requests email, id and a server auth code for the client id held in resources.
        m_googleSignInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestServerAuthCode(m_mainActivity.getString(R.string.server_client_id))
                .build();
        m_googleSignInClient = GoogleSignIn.getClient(m_mainActivity, m_googleSignInOptions);


        // Repeats the read init has just done on the same private preferences, so the stored type
        // comes out the same.
        m_cfgData = m_mainActivity.getPreferences(android.content.Context.MODE_PRIVATE);
        if (m_cfgData != null) {
            m_eLastLoginAccountType = m_cfgData.getInt(CFG_KEY_LastLoginAccountType, EAccountType.eDevice.ordinal());
        }
    }

    /**
     * The in-memory type is updated even without preferences, but all four values are persisted
     * only when m_cfgData exists. commit writes synchronously, so the calling thread waits for the
     * write.
     */
    private void _saveLoginAccount(int eType, String account, String pass, String token){
        m_eLastLoginAccountType = eType;
        if(m_cfgData != null){
            SharedPreferences.Editor editor = m_cfgData.edit();
            editor.putInt(CFG_KEY_LastLoginAccountType, m_eLastLoginAccountType);
            editor.putString(CFG_KEY_LastLoginAccountName, account);
            editor.putString(CFG_KEY_LastLoginPass, pass);
            editor.putString(CFG_KEY_LastLoginToken, token);
            editor.commit();
        }
    }

    public AccountManager() {
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public void init(Activity mainActivity){
        m_mainActivity = mainActivity;
        if(m_mainActivity != null){
            //初始化语言
            m_eLanguage = _getSystemDefaultLanguage().ordinal();
            GameLog.e(LOG_TAG,String.format("init:read eLanguage(%d)",m_eLanguage));

            m_cfgData = m_mainActivity.getPreferences(android.content.Context.MODE_PRIVATE);
            if(m_cfgData!= null){
                m_eLastLoginAccountType = m_cfgData.getInt(CFG_KEY_LastLoginAccountType, EAccountType.eDevice.ordinal());
                GameLog.e(LOG_TAG,String.format("init:read m_eLastLoginAccountType(%d)",m_eLastLoginAccountType));
            }
            _initGoogleSignClient();
        }
    }

    public GoogleSignInClient getGoogleSignInClient(){
        return m_googleSignInClient;
    }

    public void autoLogin(){//自动登录.
        //读取本地配置.
        String loginAccountName = "";
        String loginAccountPass = "";
        String loginAccountToken = "";
        if(m_cfgData!= null) {//有配置文件
            // Reads with -1 so a missing key can be told apart from a stored device type. Only
            // when a type was stored are name, pass and token read, with pass defaulting to "1".
            m_eLastLoginAccountType = m_cfgData.getInt(CFG_KEY_LastLoginAccountType, -1);
            if(m_eLastLoginAccountType == -1){//没找到key,第一次登录.
                m_eLastLoginAccountType = EAccountType.eDevice.ordinal();
                //读取默认的. 设备.
            }
            else{
                loginAccountName = m_cfgData.getString(CFG_KEY_LastLoginAccountName, "");
                loginAccountPass = m_cfgData.getString(CFG_KEY_LastLoginPass, "1");
                loginAccountToken = m_cfgData.getString(CFG_KEY_LastLoginToken, "");
            }

            loginAccountName.trim();
            loginAccountPass.trim();
            loginAccountToken.trim();
        }

        GameLog.e(LOG_TAG,String.format("autoLogin: LoginAccountType=%d",m_eLastLoginAccountType));

        //google
        if(EAccountType.eGoogle.ordinal() == m_eLastLoginAccountType){
            // An empty or "0" token means no usable Google session was saved, so the account
            // picker is shown instead of reporting success.
            if(loginAccountToken.isEmpty() || loginAccountToken.equals("0")){
                AppActivity.getInstance().showSelectGoogleAccount(EAccountOperate.eLogin);
            }
            else{
                JSBHelper.AccountSuccessCallback(EAccountOperate.eLogin,EAccountType.eGoogle,loginAccountName,loginAccountPass,loginAccountToken);
            }
        }
        else if(EAccountType.eFacebook.ordinal() == m_eLastLoginAccountType){
            // Same rule as Google: no usable token opens the Facebook account picker.
            if(loginAccountToken.isEmpty() || loginAccountToken.equals("0")){
                AppActivity.getInstance().showSelectFacebookAccount(EAccountOperate.eLogin);
            }
            else{
                JSBHelper.AccountSuccessCallback(EAccountOperate.eLogin,EAccountType.eFacebook,loginAccountName,loginAccountPass,loginAccountToken);
            }
        }
        else {//默认设备.
            String deviceAccount = loginAccountName;
            String devicePass = loginAccountPass;
            String deviceToken = loginAccountToken;
            // With no saved name, as on first launch or without preferences, the device id becomes
            // the account with pass "1" and token "0". A saved device login is reused as stored.
            if(loginAccountName.isEmpty()){
                deviceAccount = GameLog.getDeviceId();
                devicePass = "1";
                deviceToken = "0";
            }

            // Only an empty device id makes the device login fail.
            if(deviceAccount.isEmpty()){
                JSBHelper.AccountFailureCallback(EAccountStatusCode.eLogin_Failed.ordinal(),EAccountType.eDevice);
            }
            else{
                JSBHelper.AccountSuccessCallback(EAccountOperate.eLogin,EAccountType.eDevice,deviceAccount,devicePass,deviceToken);
            }
        }
    }

    /**
     * Always reports a device login under the switch operation, whatever is cached, and saves
     * nothing itself.
     */
    public void switchLoginWithDevice(){//切换登录
        String deviceAccount =  GameLog.getDeviceId();
        String devicePass = "1";
        String deviceToken = "0";
        if(deviceAccount.isEmpty()){
            JSBHelper.AccountFailureCallback(EAccountStatusCode.eSwitch_Failed.ordinal(),EAccountType.eDevice);
        }
        else{
            JSBHelper.AccountSuccessCallback(EAccountOperate.eSwitch,EAccountType.eDevice,deviceAccount,devicePass,deviceToken);
        }
    }

    /**
     * Saving is posted to the UI thread, and is skipped entirely when init has not set an
     * activity; autoLogin reads the type back as an EAccountType ordinal.
     */
    public void CacheAccountInfo(int eAccountType, String account, String pass, String token){
        if (m_mainActivity != null) { // 切换:本地切换,login,
            m_mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    GameLog.e(LOG_TAG, String.format("CacheAccountInfo:eAccountType=%d", eAccountType));
                    _saveLoginAccount(eAccountType,account,pass,token);
                }
            });
        }
    }

    public int getDefaultLanguage(){
        return this.m_eLanguage;
    }

    public int getLastLoginAccountType(){
        return this.m_eLastLoginAccountType;
    }
}
