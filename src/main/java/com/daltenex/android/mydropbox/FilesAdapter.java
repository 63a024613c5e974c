package com.daltenex.android.mydropbox;

/**
 * Type of DropboxFragment's unused file-list adapter field; the files are listed by FilesFragment
 * with DropBoxFileAdapter.
 */
public class FilesAdapter {
}
