// GoogleSignIn: a stand-in for Google Sign-In (play-services-auth), a sign-in service that needs
// Google Play services. getClient gives a client whose sign-in intent no app here handles; the
// host side (a test, a run) answers it with a result intent carrying the account in the extras
// named by GoogleSignInAccount.EXTRA_*, and getSignedInAccountFromIntent reads them.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** No data, or no email among its extras, means no account: the task then fails with ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
        if (email == null) {
            return Task.forException(new ApiException("sign-in gave no account"));
        }
        String photoUrl = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
        return Task.forResult(new GoogleSignInAccount(
                email,
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl),
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN)));
    }
}
