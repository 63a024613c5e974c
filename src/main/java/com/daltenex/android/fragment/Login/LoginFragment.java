/*
 * Shows the login form, checks company, username and password locally, then hands the values to
 * the host activity through onSomeEventListener; no request is made here. onAttach must run first:
 * it binds the host as both MainActivity and listener. onCreateView then hides the bottom bar,
 * locks the drawer, and wires three controls: the password eye toggle, the forgot-password link
 * and the login button. The forgot-password link opens ResetPasswordDialog, prefilled with the
 * typed company and username.
 */
package com.daltenex.android.fragment.Login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.flowace.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.daltenex.android.activity.MainActivity;

public class LoginFragment extends Fragment {
    public static final String TAG = "LoginActivity";
    private static final String BASE_URL = "https://api.app.example/prod/v1/";

    /**
     * Tracks whether the password is shown. It starts false, so the first tap on the eye icon
     * reveals the text.
     */
    private boolean showPassword = false;
    EditText _userNameText;
    EditText _passwordText;
    EditText _companyText;
    /**
     * Set in onAttach. It receives the credentials only after validate() passes.
     */
    onSomeEventListener someEventListener;
    /**
     * Holds the lowercased company from the last login attempt that passed validation.
     */
    String company;
    Button _loginButton;
    TextView _resetPassword;
    /**
     * The host activity, kept so showDialog can reach its framework fragment manager.
     */
    private MainActivity myContext;

    /**
     * login() always passes true as the flag and hands over the password EditText itself, so the
     * host can act on that field.
     */
    public interface onSomeEventListener {
        public void someEvent(boolean stuff, String company, String username,String password,EditText edit);
    }

    @Override
    public void onAttach(Activity activity) {
        // This cast runs before the try. A host that is not a MainActivity fails here with a plain
        // ClassCastException, not the message below.
        myContext=(MainActivity) activity;
        super.onAttach(activity);

        // Rethrows with the host's name, so a host that lacks the interface is easy to spot.
        try {
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragementView = inflater.inflate(R.layout.fragment_login, container, false);
        _userNameText = fragementView.findViewById(R.id.input_username);
        _passwordText = fragementView.findViewById(R.id.input_password);
        _companyText = fragementView.findViewById(R.id.teamName);
        // bottomBar is a static on MainActivity and may not exist yet. The drawer is locked either
        // way, so the login screen cannot be navigated away from by swiping.
        if (MainActivity.bottomBar!=null)
        {
            MainActivity.bottomBar.setVisibility(View.GONE);
        }
        MainActivity.lockDrawer();
        _loginButton = fragementView.findViewById(R.id.btn_login);
        _resetPassword = fragementView.findViewById(R.id.forgotPassword);
        // Tapping the right-hand drawable toggles password visibility
        _passwordText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only on ACTION_UP, so one tap toggles once instead of on both press and
                // release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable, and a drawable must be set there. The
                    // tap counts when x lands inside the icon's strip: for a width of 600 and a
                    // 48-wide icon, x must be at least 552.
                    if (event.getX() >= _passwordText.getWidth() - _passwordText.getCompoundDrawables()[2].getBounds().width()) {
                        if (!showPassword) {
                            _passwordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password, 0);
                            _passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            showPassword = true;
                            // Changing the input type resets the cursor, so it is moved back to
                            // the end of the text.
                            _passwordText.setSelection(_passwordText.getText().length());
                            // Returning false lets the EditText still handle the touch for focus
                            // and cursor placement.
                            return false;
                        } else {
                            _passwordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password, 0);
                            _passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            showPassword = false;
                            _passwordText.setSelection(_passwordText.getText().length());
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        // The domain status label ends up hidden.
        TextView domainStatus = fragementView.findViewById(R.id.domain_status);
        domainStatus.setVisibility(View.VISIBLE);
        domainStatus.setVisibility(View.GONE);

        _resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        return fragementView;
    }

    /**
     * Stops at validate(), showing a red snackbar, if any field fails. Otherwise it reads the
     * fields and passes them to the listener.
     */
    public void login() {
        if (!validate()) {
            onLoginFailed();
            return;
        }

        _loginButton.setEnabled(true);

        final String username = _userNameText.getText().toString();
        final String password = _passwordText.getText().toString();
        // Only the company is lowercased. Username and password go on exactly as typed, untrimmed.
        company = _companyText.getText().toString().toLowerCase();
        Log.e("---company",""+company);
        someEventListener.someEvent(true,company,username,password, _passwordText);

    }

    private void showDialog() {
        // The company must be non-empty before the dialog opens. The username may be empty, and
        // both values are trimmed on the way in.
        if (_companyText != null && _companyText.getText().toString().length() > 0) {
            ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(_companyText.getText().toString().trim(), _userNameText.getText().toString().trim());
            // ResetPasswordDialog is an android.app.DialogFragment, so it needs the activity's
            // framework fragment manager, not the androidx one.
            resetPasswordDialog.show(myContext.getFragmentManager(), ResetPasswordDialog.TAG);
        } else {

            // Reuses the company validation string as the toast text.
            Toast.makeText(getActivity(), getResources().getString(R.string.valCompName), Toast.LENGTH_SHORT).show();
        }
    }

    public void onLoginFailed() {
        // getView() is null once the view is destroyed, and then nothing is shown.
        if (getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), getResources().getString(R.string.invalCred), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // snackbar_text is the Material library's message view, looked up here to color the
            // text red.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every bad field gets its
     * own error. Fields that pass have their error cleared.
     */
    public boolean validate() {
        boolean valid = true;

        String username = _userNameText.getText().toString();
        String password = _passwordText.getText().toString();
        String companyname = _companyText.getText().toString();

        // Needs at least 3 characters; "ab" fails and "abc" passes.
        if (username.isEmpty() || username.length() < 3) {
            _userNameText.setError(getResources().getString(R.string.valUName));
            valid = false;
        } else
            _userNameText.setError(null);

        // Allows 4 to 18 characters inclusive; a 19-character password fails.
        if (password.isEmpty() || password.length() < 4 || password.length() > 18) {
            _passwordText.setError(getResources().getString(R.string.valPass));
            valid = false;
        } else
            _passwordText.setError(null);

        // Needs at least 2 characters.
        if (companyname.isEmpty() || companyname.length() < 2) {
            _companyText.setError(getResources().getString(R.string.valCompName));
            valid = false;
        } else
            _companyText.setError(null);

        return valid;
    }

}
