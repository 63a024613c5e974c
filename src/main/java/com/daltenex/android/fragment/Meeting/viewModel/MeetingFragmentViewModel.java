package com.daltenex.android.fragment.Meeting.viewModel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.daltenex.android.fragment.Meeting.Repository.MeetingRepository;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Meetings;

import java.util.Date;
import java.util.List;

/**
 * Asks the server for the meetings of one day, from its first to its last second, in UTC.
 */
public class MeetingFragmentViewModel extends ViewModel {

    public LiveData<List<Meetings>> getMeetings(Date date, FragmentActivity activity) {
        String start = DateTimeParser.convertIntoDBFormate(DateTimeParser.get12amStartDateTime(date).getTime());
        String end = DateTimeParser.convertIntoDBFormate(DateTimeParser.get12amEndDateTime(date).getTime());
        return MeetingRepository.getInstance().getMeetings(start, end, activity);
    }
}
