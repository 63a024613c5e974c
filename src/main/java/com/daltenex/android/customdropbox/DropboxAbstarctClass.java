package com.daltenex.android.customdropbox;

import androidx.fragment.app.Fragment;

/**
 * A Dropbox screen: loadData runs once a token is in place.
 */
public abstract class DropboxAbstarctClass extends Fragment {

    protected abstract void loadData();
}
