// Stand-in for firebase-auth (not served by the registry): nobody is signed in, and a sign-in fails.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
