/*
 * Passes the repository's employee, associate and timesheet fetches through to the UI. Each getter
 * call starts a new request and returns the repository's new LiveData rather than one of this
 * class's fields.
 */
package com.daltenex.android.feature.TimeSheet;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.model.Employee;
import com.daltenex.android.model.TimeSheetObject;
import com.daltenex.android.model.TimeSheetRequest;

import java.util.List;

public class TimeSheetViewModel extends AndroidViewModel
{
   public MutableLiveData<List<TimeSheetObject>> timeSheetObjectList;
   public MutableLiveData<List<Employee>> employees;
   TimeSheetRepository timeSheetRepository;

    public TimeSheetViewModel(Application application)
    {
        super(application);
        // Also replaces the repository's shared Application with this one.
        timeSheetRepository = TimeSheetRepository.getInstance(application);
        timeSheetObjectList = new MutableLiveData<>();
        employees = new MutableLiveData<>();
    }

    public LiveData<List<Employee>> getEmployee()
    {
        return timeSheetRepository.getEmployee();
    }

    public LiveData<List<Employee>> getAssociate()
    {
        return timeSheetRepository.getAssociate();
    }

    /**
     * Each call sends a new request, so observers must attach to the LiveData returned here to see
     * this result.
     */
    public LiveData<List<TimeSheetObject>> getTimesheet(TimeSheetRequest request)
    {
        return timeSheetRepository.getTimeSheet(request);
    }

}
