/*
 * Supplies per-day app usage data to the UI by asking the shared AppUsageRepository instance for a
 * LiveData list for a given date and context.
 */
package com.daltenex.android.feature.AppUsage.ViewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.daltenex.android.feature.AppUsage.AppUsageRepository;
import com.daltenex.android.model.AppUsageData;

import java.util.Date;
import java.util.List;

public class AppusageViewModel extends ViewModel {

    MutableLiveData<List<AppUsageData>> appUsageList;
    AppUsageRepository appUsageRepository;

    /**
     * Each call replaces appUsageList with the LiveData the repository returns, so callers should
     * observe the object returned by this call, not one from an earlier call.
     */
    public LiveData<List<AppUsageData>> getAppUsage(Date date, Context context) {
        appUsageList = appUsageRepository.getAppUsageData(context, date);
        return appUsageList;
    }

    /**
     * The empty MutableLiveData only stands until the first getAppUsage call replaces it.
     */
    public AppusageViewModel()
    {
        if (appUsageList == null) {
            appUsageList = new MutableLiveData<>();
        }
        appUsageRepository = AppUsageRepository.getInstance();
    }
}
