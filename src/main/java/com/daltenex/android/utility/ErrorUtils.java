package com.daltenex.android.utility;

import com.daltenex.android.rest.ApiClient;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Reads the error body of a failed response as an APIError.
 */
public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter = ApiClient.getClient().responseBodyConverter(APIError.class, new Annotation[0]);
        try {
            return converter.convert(response.errorBody());
        } catch (Exception e) {
            return new APIError();
        }
    }
}
