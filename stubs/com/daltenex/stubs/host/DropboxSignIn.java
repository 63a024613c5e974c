// Stand-in for Dropbox's sign-in (the Dropbox app or web page behind the SDK's AuthActivity): hands the app the token sign-in would.
package com.daltenex.stubs.host;

import android.content.Intent;

import com.daltenex.stubs.server.DropboxApi;
import com.dropbox.core.android.AuthActivity;

public class DropboxSignIn {

    /**
     * Finishes the sign-in the app started with Auth.startOAuth2Authentication: a new token from the
     * Dropbox stand-in is left where Auth.getOAuth2Token() reads it, as AuthActivity does when sign-in
     * succeeds. Returns the token.
     */
    public static String complete(DropboxApi dropbox) {
        String token = dropbox.issueToken();
        AuthActivity.result = new Intent()
                .putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, token)
                .putExtra(AuthActivity.EXTRA_UID, dropbox.uid());
        return token;
    }
}
