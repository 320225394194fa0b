// ApiException: part of the stand-in for Google Sign-In (a sign-in service, see
// com.google.android.gms.auth.api.signin.GoogleSignIn): a failed call, here a sign-in that gave
// no account.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
