/*
 * Passes the screen's request for the matter list on to the MatterRepository singleton.
 */
package com.daltenex.android.feature.matter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.model.MatterModel;

import java.util.List;

public class MatterViewModel extends AndroidViewModel {
    public MutableLiveData<List<MatterModel>> matterList;
    MatterRepository matterRepository;

    public MatterViewModel(@NonNull Application application) {
        super(application);
        matterRepository = MatterRepository.getInstance(application);
        matterList = new MutableLiveData<>();
    }

    /**
     * Each call starts a new server request and returns that request's own LiveData, so an
     * observer sees only that one result.
     */
    public LiveData<List<MatterModel>> getMatter() {
        return matterRepository.getMatter();
    }

}
