/* Stand-in for Google Sign-In (not served by any registry here): the signed-in player's account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
