// GoogleSignInClient: part of the stand-in for Google Sign-In (a sign-in service, see
// GoogleSignIn): gives the sign-in intent and signs out (nothing is kept, so that always succeeds).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** The action of the sign-in intent; no app here handles it. */
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
