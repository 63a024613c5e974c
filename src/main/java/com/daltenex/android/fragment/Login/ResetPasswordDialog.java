/*
 * Runs a password reset in two steps from one button, with isInit choosing the step. The
 * constructor stores the company and username as arguments, so a dialog rebuilt by the framework
 * through the no-argument constructor gets them back. onCreateView reads them and prefills the
 * email field with the username. The first step checks the email and sends it through Retrofit,
 * with an Origin header built from the company. On success it shows a toast and closes, and on
 * error it maps the server's "error" field to a toast. The second step only checks that a password
 * was typed and shows the spinner.
 */
package com.daltenex.android.fragment.Login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flowace.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordDialog extends DialogFragment {

    public static final String TAG = "ResetPasswordDialog";
    /**
     * Filled from the arguments in onCreateView, not by the constructor.
     */
    public String companyName,userName;
    private ProgressBar mProgressBar;
    private Button mBtResetPassword;
    private EditText mEtEmail, mEtPassword;
    private TextView mTvMessage;
    private TextInputLayout mTiEmail, mTiToken, mTiPassword;
    private String mEmail;
    /**
     * While true, the button runs resetPasswordInit; otherwise it runs resetPasswordFinish.
     */
    private boolean isInit = true;

    /** For the framework, which rebuilds the dialog from its arguments after a restart. */
    public ResetPasswordDialog() {
    }

    public ResetPasswordDialog(String companyName,String userName) {
        Bundle arguments = new Bundle();
        arguments.putString("companyName", companyName);
        arguments.putString("userName", userName);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments exist only if the two-argument constructor ran, or if the framework
        // restored them.
        companyName = getArguments().getString("companyName");
        userName = getArguments().getString("userName");
        View view = inflater.inflate(R.layout.dialog_reset_password, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        mEtEmail = view.findViewById(R.id.et_email);
        // The prefilled username must look like an email address to pass validateEmail.
        mEtEmail.setText(userName);
        mEtPassword = view.findViewById(R.id.et_password);
        mBtResetPassword = view.findViewById(R.id.btn_reset_password);
        mProgressBar = view.findViewById(R.id.progress);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTiEmail = view.findViewById(R.id.ti_email);
        mTiToken = view.findViewById(R.id.ti_token);
        mTiPassword = view.findViewById(R.id.ti_password);
        mBtResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInit)
                    resetPasswordInit();
                else
                    resetPasswordFinish();
            }
        });
    }

    /**
     * Clears errors and the message before each attempt, so results from an earlier try don't
     * linger.
     */
    private void setEmptyFields() {
        mTiEmail.setError(null);
        mTiToken.setError(null);
        mTiPassword.setError(null);
        mTvMessage.setText(null);
    }

    private void resetPasswordInit() {
        setEmptyFields();
        boolean mCancel = false;
        mEmail = mEtEmail.getText().toString();
        // Check for a valid email address.
        if (!validateEmail(mEmail)) {
            mTiEmail.setError(getResources().getString(R.string.plzselevaldemail));
            mCancel = true;
        }
        if (!mCancel) {
            // The spinner is shown before the request and hidden again in every callback branch.
            mProgressBar.setVisibility(View.VISIBLE);
            resetPasswordInitProgress(mEmail);
        }
    }

    private void resetPasswordFinish() {
        setEmptyFields();
        boolean mCancel = false;
        String mPassword = mEtPassword.getText().toString();
        // Check that a password was entered.
        if (!validateFields(mPassword)) {
            mTiEmail.setError("Password Should not be empty !");
            mCancel = true;
        }
        if (!mCancel) {
            mProgressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so a whitespace-only password still passes.
     */
    public static boolean validateFields(String password) {
        return !TextUtils.isEmpty(password);
    }

    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void resetPasswordInitProgress(String username) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "email=" + username);

        final ApiInterface apiInterface;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        final Map<String, String> headers = new HashMap<>();
        new ServzoSF(getActivity());

        headers.put("Origin",   "https://"+companyName+".app.example");
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("cache-control","no-cache");
        // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main thread
        // by default, so they can touch views directly.
        apiInterface.resetUser(headers,
                body)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A dialog closed before the answer has nothing left to show it in.
                        if (getActivity() == null) return;
                        // isSuccessful means an HTTP status from 200 to 299.
                        if (response.isSuccessful()) {
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Password Reset", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            try {
                                // Expects a JSON error body with an "error" key. A body that is
                                // not JSON, or lacks the key, goes to the catch blocks and shows
                                // no toast.
                                JSONObject errorJsonObject = new JSONObject(response.errorBody().string());
                                String errorMessage = errorJsonObject.getString("error");
                                // Compared without regard to case. Any other error text is
                                // reported as an unknown email.
                                if (errorMessage.equalsIgnoreCase("Invalid Realm")) {
                                    Toast.makeText(getActivity(), "Invalid Company Domain", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "Email Not Found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, so the spinner hides even when the error body
                            // could not be parsed.
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        if (getActivity() == null) return;
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
