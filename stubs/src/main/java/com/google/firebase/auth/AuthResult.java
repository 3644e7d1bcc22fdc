// Stand-in for firebase-auth (not served by the registry): nobody is signed in, and a sign-in fails.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
