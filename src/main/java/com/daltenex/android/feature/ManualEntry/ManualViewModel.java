/*
 * AndroidViewModel that forwards manual timesheet submissions to the ManualEntryRepository
 * instance, obtained with this view model's Application.
 */
package com.daltenex.android.feature.ManualEntry;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.model.ManualEntryModel;

public class ManualViewModel extends AndroidViewModel {
    MutableLiveData<Boolean> status;
    Application application;
    ManualEntryRepository manualEntryRepository;
    public ManualViewModel(@NonNull Application application) {
        super(application);
        status=new MutableLiveData<>();
        manualEntryRepository=ManualEntryRepository.getInstance(application);
    }

    /**
     * Returns the repository's new LiveData for each call, so observers of earlier submissions
     * never receive later results.
     */
    public LiveData<Boolean> AddTimeSheet(ManualEntryModel manualEntryModel)
    {
        return manualEntryRepository.AddTimesheet(manualEntryModel);
    }

}
