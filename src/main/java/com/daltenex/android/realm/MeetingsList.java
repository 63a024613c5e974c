package com.daltenex.android.realm;

import io.realm.RealmObject;

/**
 * Realm model for locally kept meetings. Only ProfileFragment touches it, to delete every row.
 */
public class MeetingsList extends RealmObject {
}
