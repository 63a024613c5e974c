/*
 * Handles token refresh through FirebaseInstanceIdService, fetching the current token and storing
 * it locally through ServzoSF, as FCMMessageReceiverService also does in onNewToken.
 */
package com.daltenex.android.myfirebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.daltenex.android.servzoSF.ServzoSF;

public class TokenService extends FirebaseInstanceIdService {

   @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String refreshedToken) {

        ServzoSF servzoSF =new ServzoSF(this);
        servzoSF.insertToken(refreshedToken);

    }

}
