// Stand-in for Google Sign-In: a signed-in account with what the sign-in asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String id;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String id, String serverAuthCode) {
        this.email = email;
        this.id = id;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
