package com.daltenex.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.flowace.android.R;

import java.util.ArrayList;

/**
 * Ends the session: clears "MyPrefs" and the user's data held in MainActivity, then shows the
 * login screen. A screen without MainActivity's frame starts MainActivity afresh instead, which
 * shows the login screen itself.
 */
public class Logout {

    private Context context;
    private FragmentTransaction fragmentTransaction;

    public Logout(Context context, FragmentTransaction fragmentTransaction) {
        this.context = context;
        this.fragmentTransaction = fragmentTransaction;
    }

    public void GetLogout() {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity.getdataFromSharedPreferences(context);
        MainActivity.FRAGMENT_NAME = "";
        MainActivity.matterlist_fordisplay = new ArrayList<>();
        MainActivity.allContact.clear();
        MainActivity.callmodel_hash = null;
        MainActivity.tempGCMModel = null;
        MainActivity.meetingMembers = new ArrayList<>();
        MainActivity.invitedMemberArr = null;
        MainActivity.lastInvoiceTime = -1;
        MainActivity.meet = null;

        if (context instanceof Activity && ((Activity) context).findViewById(R.id.frame) != null) {
            if (MainActivity.bottomBar != null) {
                MainActivity.bottomBar.setVisibility(View.GONE);
            }
            fragmentTransaction.replace(R.id.frame, new LoginFragment()).commitAllowingStateLoss();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
