/*
 * Gson model holding the field named error from a JSON error body; toString prints it.
 */
package com.daltenex.android.utility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class APIError {

    @SerializedName("error")
    @Expose
    private Error error;

    @Override
    public String toString() {
        return "APIError{" +
                "error=" + error +
                '}';
    }
}
