// GoogleSignInAccount: part of the stand-in for Google Sign-In (a sign-in service, see
// GoogleSignIn): the signed-in account. The EXTRA_* names are the string extras of the sign-in
// result intent that the host side fills in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_ID_TOKEN = "id_token";

    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;

    GoogleSignInAccount(String email, String displayName, Uri photoUrl, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }
}
