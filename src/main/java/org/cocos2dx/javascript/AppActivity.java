/*
 * Main Cocos2d-x activity. It registers itself as the static instance, starts the account and
 * billing managers and both ad wrappers, and routes Google and Facebook sign-in results back to
 * the game's JavaScript through JSBHelper. The operation under way is stored in m_eAccountOperate
 * when a picker opens and is read when the result arrives: success callbacks report it, and
 * failures turn it into a status code. The native-ad view and the wait dialog are built lazily on
 * the UI thread and reused on later calls.
 */
package org.cocos2dx.javascript;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Arrays;

public class AppActivity extends Cocos2dxActivity {
    private static String LOG_TAG = "gangster_AppActivity";
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with any
     * other code go to the Facebook callback manager.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Null until onCreate runs; each newer activity replaces it. Static helpers such as JSBHelper
     * and GameLog reach the activity through it.
     */
    private static AppActivity sInstance = null;

    private GoogleAdMobAds m_googleAdMobAds = null;
    private ApplovinMaxAds m_applovinMaxAds = null;
    private CallbackManager m_facebookCallbackManager = null;
    private EAccountOperate m_eAccountOperate = EAccountOperate.eLogin; // 正在进行的账号操作
    private ProgressDialog m_waitDialog = null;
    private NativeAdView m_nativeAdView = null;
    private TextView m_nativeAdHeadline = null;

    public static AppActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that anything started below that reaches the activity through getInstance,
        // as JSBHelper does, finds it.
        sInstance = this;

        AccountManager.getInstance().init(this);
        BillingManager.getInstance().init(this);
        // Connecting at startup is what produces the first BillingEnvInitSuccess call to
        // JavaScript, which AppActivityTest expects.
        BillingManager.getInstance().billingStartConnect();
        m_googleAdMobAds = new GoogleAdMobAds(this);
        m_applovinMaxAds = new ApplovinMaxAds(this);

        // Facebook results arrive in onActivityResult, which forwards them to this manager; the
        // callback registered below then reports them to JavaScript.
        m_facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(m_facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user id is sent as account, a fixed "1" as pass and the access token as
                // token; the operation is whichever one showSelectFacebookAccount last stored.
                JSBHelper.AccountSuccessCallback(m_eAccountOperate, EAccountType.eFacebook,
                        loginResult.getAccessToken().getUserId(), "1", loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancel reports eCancel whatever the operation, while onError maps the
                // operation to its own failure code.
                JSBHelper.AccountFailureCallback(EAccountStatusCode.eCancel.ordinal(), EAccountType.eFacebook);
            }

            @Override
            public void onError(FacebookException error) {
                GameLog.e(LOG_TAG, "Facebook login: " + error.getMessage());
                JSBHelper.AccountFailureCallback(_failedStatus(m_eAccountOperate), EAccountType.eFacebook);
            }
        });
    }

    public GoogleAdMobAds getGoogleAdMobAds() {
        return m_googleAdMobAds;
    }

    public ApplovinMaxAds getApplovinMaxAds() {
        return m_applovinMaxAds;
    }

    /**
     * Returns an ordinal. eSwitch gives eSwitch_Failed and eBind gives eBind_Failed; everything
     * else, eLogin included, gives eLogin_Failed. For example, a failed Facebook bind becomes the
     * '4,2' that AccountManagerTest expects.
     */
    private static int _failedStatus(EAccountOperate eOperate) {
        switch (eOperate) {
            case eSwitch:
                return EAccountStatusCode.eSwitch_Failed.ordinal();
            case eBind:
                return EAccountStatusCode.eBind_Failed.ordinal();
            default:
                return EAccountStatusCode.eLogin_Failed.ordinal();
        }
    }

    public void showSelectGoogleAccount(EAccountOperate eOperate) {
        // Stored before the picker opens, because onActivityResult reads it when the result comes
        // back.
        m_eAccountOperate = eOperate;
        startActivityForResult(AccountManager.getInstance().getGoogleSignInClient().getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    public void showSelectFacebookAccount(EAccountOperate eOperate) {
        m_eAccountOperate = eOperate;
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every code except the Google one is handed to Facebook, and nothing else is done for it
        // here.
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            m_facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled picker reports eCancel without looking at the returned data.
        if (resultCode == RESULT_CANCELED) {
            JSBHelper.AccountFailureCallback(EAccountStatusCode.eCancel.ordinal(), EAccountType.eGoogle);
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A failed task, such as an OK result that carries no account, reports the failure code of
        // the current operation.
        if (!task.isSuccessful()) {
            JSBHelper.AccountFailureCallback(_failedStatus(m_eAccountOperate), EAccountType.eGoogle);
        } else {
            GoogleSignInAccount account = task.getResult();
            // The email is sent as account, the Google id as pass and the server auth code as
            // token.
            JSBHelper.AccountSuccessCallback(m_eAccountOperate, EAccountType.eGoogle,
                    account.getEmail(), account.getId(), account.getServerAuthCode());
        }
    }

    /**
     * Does nothing until AdMob holds a native ad. The view and its single headline TextView are
     * built once and placed at the bottom of the content frame at full width; later calls only
     * rebind and show them.
     */
    public void showNativeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAd nativeAd = m_googleAdMobAds.getNativeAd();
                if (nativeAd == null) {
                    return;
                }
                if (m_nativeAdView == null) {
                    m_nativeAdView = new NativeAdView(AppActivity.this);
                    m_nativeAdHeadline = new TextView(AppActivity.this);
                    m_nativeAdView.addView(m_nativeAdHeadline);
                    addContentView(m_nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                m_nativeAdHeadline.setText(nativeAd.getHeadline());
                m_nativeAdView.setNativeAd(nativeAd);
                m_nativeAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only hides the view; it stays attached so showNativeAd can reuse it.
     */
    public void hideNativeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_nativeAdView != null) {
                    m_nativeAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Detects the Play Store by its package name; a NameNotFoundException means it is not
     * installed.
     */
    public boolean isGoogleStoreInstall() {
        try {
            getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Created once and reused. It cannot be cancelled by the user, so it stays on screen until
     * hideWaitDialog dismisses it.
     */
    public void showWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_waitDialog == null) {
                    m_waitDialog = new ProgressDialog(AppActivity.this);
                    m_waitDialog.setCancelable(false);
                }
                m_waitDialog.show();
            }
        });
    }

    /**
     * Does nothing if showWaitDialog has never created the dialog.
     */
    public void hideWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_waitDialog != null) {
                    m_waitDialog.dismiss();
                }
            }
        });
    }
}
