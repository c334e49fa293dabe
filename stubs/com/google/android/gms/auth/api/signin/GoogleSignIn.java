// Stand-in for Google Sign-In: turns the account picker's result into the account; no account picked is a failure.
// The id is made from the account name, the server auth code fresh for each sign-in.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignIn {
    static GoogleSignInOptions sLastOptions = GoogleSignInOptions.DEFAULT_SIGN_IN; // of the last sign-in started

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return new Task<>(null);
        }
        GoogleSignInOptions options = sLastOptions;
        String id = String.valueOf(UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        String authCode = options.serverClientId == null ? null : "4/" + UUID.randomUUID();
        return new Task<>(new GoogleSignInAccount(options.email ? name : null, options.id ? id : null, authCode));
    }
}
