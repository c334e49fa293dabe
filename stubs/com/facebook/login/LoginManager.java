// Stand-in for Facebook Login: a login opens Android's picker of Facebook accounts; the picked account becomes
// the user (id made from its name) with a fresh access token; backing out cancels, no account is an error.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE_LOGIN = 64206;
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, (resultCode, data) -> {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (name == null) {
                callback.onError(new FacebookException("No account picked"));
            } else {
                String userId = String.valueOf(UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
                callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), userId)));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.facebook.auth.login"}, null, null, null, null);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
}
