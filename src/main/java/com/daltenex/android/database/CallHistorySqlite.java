/*
 * Keeps the app's local SQLite store, a single shared helper that creates sixteen tables for call
 * history, matters, locations, meetings, tasks, image folders, app usage, private contacts and
 * request logs. Callers get the instance through getInstance and then call add/update methods,
 * which map model objects, string maps or JSON into ContentValues, and read methods, which map
 * cursor rows back into models, lists or JSON. Several writers upsert by trying an update first
 * and inserting only when no row changed, and the batch writers wrap their loops in one
 * transaction. Some methods close the shared database when they finish; the next
 * getWritableDatabase or getReadableDatabase call on the helper reopens it.
 */
package com.daltenex.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.CallHistoryModel;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.ErrorTrackObject;
import com.daltenex.android.model.ImageFolder;
import com.daltenex.android.model.LocationLatLng;
import com.daltenex.android.model.LocationService;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MatterFetchData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.MeetingSync;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.model.PrivateContact;
import com.daltenex.android.model.StatusChangeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance per process is handed out by getInstance, and every method goes through that
 * instance's getWritableDatabase or getReadableDatabase. All methods therefore share one
 * underlying connection, so a db.close() in one method closes it for every caller until the helper
 * reopens it.
 */
public class CallHistorySqlite extends SQLiteOpenHelper {

	/**
	 * Set on every getInstance call, but only the first call's value reaches the constructor,
	 * because the instance is built once.
	 */
	private static Context mContext;
	/**
	 * Lazily created by the first getInstance call and reused after that.
	 */
	private static CallHistorySqlite mInstance = null;

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade
	 * only preserves data when the stored version is 27.
	 */
	private static final int DATABASE_VERSION = 28;

	private SQLiteDatabase mDb;

	/**
	 * File name of the on-device database. Changing it starts a fresh, empty database instead of
	 * upgrading the existing one.
	 */
	private static final String DATABASE_NAME = "mycallhistory_db";

	// table names
	private static final String TABLE_MYCALLHISTORY_CONTENT = "mycallhistory_content";
	/**
	 * Each of these names is used both in onCreate and in onUpgrade's DROP list. A new table needs
	 * an entry in both, or upgrades from versions other than 27 will fail or leave stale data
	 * behind.
	 */
	private static final String TABLE_LOCATION_CONTENT = "location_table";
	private static final String TABLE_MATTER_CONTENT = "matter_table";
    private static final String TABLE_MATTER_CONTENTFORCALLER="matter_table_caller";
	private static final String TABLE_USER_LOCATION = "all_loction_table";
	private static final String TABLE_USER_LOCATION_SYNC = "user_location_sync_table";
	private static final String TABLE_CALL_SYNC = "last_call_sync";
	private static final String TABLE_CALLS_SYNC = "sync_table_call";
	private static final String TABLE_PRIVATE_CONTCAT = "private_contact_table";
	private static final String TABLE_IMAGE_DATA = "image_data";
	private static final String TABLE_MEETING_SYNC = "sync_table_meeting";
	private static final String TABLE_APP_USAGE = "table_app_usage";
	private static final String TABLE_APP_USAGE_IDEAL = "table_app_usage_ideal";
	private static final String TABLE_ERROR_TRACKING = "table_error_tracking";
	private static final String TABLE_MEETING = "table_meeting";
	private static final String TABLE_TOPTHREE_MATTER = "matter_topthree_table";
	private static final String TABLE_TASK = "table_task";


	// image data table Columns names
	private static final String KEY_FOLDER_ID = "id";
	/**
	 * KEY_FOLDER_ID above has the same text as KEY_ID, so the image table created with KEY_ID is
	 * queried through KEY_FOLDER_ID. Both constants must stay equal.
	 */
	private static final String KEY_IS_FOLDER_SYNCED = "is_synced";
	private static final String KEY_FOLDER_NAME = "folder_name";
	private static final String KEY_FOLDER_URL = "folder_url";
	private static final String KEY_CREATED_AT = "created_at";
	private static final String KEY_END_TIME = "end_time";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_WORK_TITLE = "work_title";
	private static final String KEY_WORK_TYPE = "work_type";
	private static final String KEY_NOTES = "work_notes";
	private static final String KEY_IMAGE_ARRAY = "image_array";

	// location table Columns names
	private static final String KEY_LOCATION_ID = "location_id";
	/**
	 * KEY_LOCATION_CREATED_AT below and KEY_CREATED_AT above both hold "created_at", so the
	 * location tables and the image table share that column name.
	 */
	private static final String KEY_LOCATION_NAME = "location_name";

	private static final String KEY_LOCATION_LAT = "location_lat";
	private static final String KEY_LOCATION_LONG = "location_long";
	private static final String KEY_LOCATION_USER_ID = "user_id";
	private static final String KEY_LOCATION_MATADATA = "location_matadata";
	private static final String KEY_LOCATION_CREATED_AT = "created_at";
	private static final String KEY_LOCATION_ACCURACY = "loc_accuracy";

	private static final String KEY_MATTER_ID = "matter_id";
	private static final String KEY_MATTER_NAME = "matter_name";

	private static final String KEY_COUNT = "count";
	private static final String KEY_ID = "id";

	private static final String KEY_CONTACT_ID = "contact_id";
	private static final String KEY_CALL_TYPE = "call_type";
	private static final String KEY_CLIENT_NAME = "client_name";
	private static final String KEY_GROUP_NAME= "group_name";
	private static final String KEY_LOCATION_MAC_ADDRESS = "mac_addr";

	//meeting sync table
	private static final String KEY_PRIMARY_ID = "primary_id";
	private static final String KEY_IS_ACTIVE = "isActive";
	/**
	 * Holds the same text as KEY_MEETING_ID and is the meeting-id column of the meeting sync
	 * table. deleteMeetingSync filters on it.
	 */
	private static final String KEY_CALLS_ID = "meeting_id";
	/**
	 * Has the same value as KEY_OBJECT_DATA. The meeting sync table is created and read through
	 * KEY_OBJECT_DATA.
	 */
	private static final String KEY_CALLS_OBJECT_DATA = "object_data";
	private static final String KEY_PREVIOUS_STATUS = "privious_status";
	private static final String KEY_CURRENT_STATUS = "current_status";
	private static final String KEY_STATUS_NEXT = "next_status";
	private static final String KEY_MEETING_MEMBER_ID = "meeting_member_id";
	private static final String KEY_OBJECT_DATA = "object_data";

	//last sync call table
	public static final String KEY_TIMESTAMP_SYNC = "timestamp_sync";

	//app usage table data
	private static final String KEY_APP_NAME = "appName";
	private static final String KEY_APP_USAGE_TIME = "appUsageTime";
	private static final String KEY_APP_USAGE_DURATION = "appDuration";
	private static final String KEY_APP_USAGE_PACKAGENANE = "packageName";
	private static final String KEY_APP_USAGE_MACADDRESS = "macAddress";
	private static final String KEY_APP_USAGE_ISSYNC = "isSync";

	//error tracking table data
	private static final String KEY_API = "apiName";
	private static final String KEY_API_REQUEST = "request";
	private static final String KEY_API_REQUEST_TYPE = "type";
	private static final String KEY_API_RESPONSE = "response";
	private static final String KEY_API_TIMESTAMP = "timestamp";
	private static final String KEY_APPNAME = "appName";


	// user id column shared by several tables
	private static final String KEY_USERID = "userId";

	//meeting table data
	private static final String KEY_MEETING_OBJECT = "meeting_object";
	/**
	 * The value -1 in this column marks a row that came only from the device calendar.
	 * IsMeetingSync, isCalenderMeetingPresent and deleteCalenderMeetings all test for it.
	 */
	private static final String KEY_MEETING_ID = "meeting_id";
	private static final String KEY_CALENDAR_ID = "calendar_id";

	//task table
	private static final String KEY_TASK_OBJECT = "task_object";
	private static final String KEY_TASK_ID = "task_id";
	private static final String KEY_TASK_MEMBER = "matterTaskMembers";
	private static final String KEY_TASK_COMMENT = "matterTaskComments";
	/**
	 * Holds the same "matter_id" text as KEY_MATTER_ID. It names the matter column of the task
	 * table and of the image table.
	 */
	private static final String KEY_SYNC_MATTER_ID = "matter_id";
	private static final String KEY_TASK_NAME = "Task_name";

	//contact constant
	public static final String KEY_PRIVATE_CONTACT= "private_contact";
	/**
	 * Flag column used by the private contact, ideal app usage and meeting tables. addMeetings
	 * writes 1 here, while the other writers shown write 0.
	 */
	public static final String KEY_SYNCED= "key_synced";

	public static final String KEY_APPTITLE = "appTitle";



	//call history table data
	private static final String DB_ID = "i";
	/**
	 * These public names double as the HashMap keys that addCallHistory reads, so callers must
	 * fill the map under exactly these strings.
	 */
	public static final String KEY_CONTACT_NAME = "contactName";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_PHONENUMBER = "phonenumber";
	public static final String KEY_MATTERID = "matterId";
	public static final String KEY_TIMEZONE= "timezone";
	public static final String KEY_START_TIMEINMILLIS = "timeinmillis";
	public static final String KEY_TIMESTAMPSTART = "timestampStart";
	public static final String KEY_SOURCE= "source";
	public static final String KEY_APPID= "appId";
	public static final String KEY_IS_CLASSIFIED="isClassified";
	public static final String KEY_DEVICEID= "deviceId";
	public static final String KEY_TIMESHEETID= "timesheetId";
	public static final String KEY_CALLERNUMBER= "callerNumber";
	public static final String KEY_GCM_NAME="gcmName";
	public static final String KEY_GCM_ID="gcmId";
	public static final String KEY_SIZE_OF_GCM="gcmSize";
	public static final String KEY_TIMESHEETCREATED="isTimeSheetCreatedText";
	public static final String KEY_MATTERNAME= "matterName";
	public static final String KEY_IS_PRIVATE="isprivate";




	/**
	 * Stores the given context statically and builds the helper on first use. The static is
	 * assigned before the constructor runs because the private constructor reads mContext.
	 */
	public static CallHistorySqlite getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new CallHistorySqlite();
		}
		return mInstance;
	}

	/**
	 * Passes the stored context to SQLiteOpenHelper. No database is opened here, because that only
	 * happens on the first get...Database call.
	 */
	private CallHistorySqlite() {
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			// Replaces the static default below with the real application package name. A failure
			// is only printed, so the default is kept.
			PACKAGE_NAME = mContext.getApplicationInfo().packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The static initializer runs before any instance exists, so this default holds until the
	 * constructor overwrites it.
	 */
	private static String PACKAGE_NAME = "com.flowace.callhistorytable";

	/**
	 * Runs once, when the database file does not exist yet, and also from onUpgrade after all
	 * tables are dropped. It builds the SQL for all sixteen tables and then executes it in order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Call history table. The autoincrement key is the column named "i", which is separate
		// from the TEXT "id" column that update and updateId write. isClassified and isprivate
		// default to 0 when an insert leaves them out.
		String CREATE_MATTER_TABLE = "CREATE TABLE "+ TABLE_MYCALLHISTORY_CONTENT + "(" +
				DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				KEY_ID + " TEXT," +
				KEY_CONTACT_ID + " TEXT," +
				KEY_USERID + " TEXT," +
				KEY_CALL_TYPE + " TEXT," +
				KEY_CONTACT_NAME + " TEXT," +
				KEY_GCM_NAME + " TEXT," +
				KEY_SIZE_OF_GCM + " TEXT," +
				KEY_GCM_ID + " TEXT," +
				KEY_APP_NAME + " TEXT," +
				KEY_DURATION + " TEXT," +
				KEY_APPTITLE + " TEXT," +
				KEY_PHONENUMBER + " TEXT," +
				KEY_TIMESHEETCREATED + " TEXT," +
				KEY_APPID + " TEXT," +
				KEY_MATTERID + " TEXT," +
				KEY_MATTERNAME + " TEXT," +
				KEY_SOURCE + " TEXT," +
				KEY_CALLERNUMBER + " TEXT," +
				KEY_DEVICEID + " TEXT," +
				KEY_TIMESHEETID + " INTEGER," +
				KEY_TIMEZONE + " TEXT," +
				KEY_IS_CLASSIFIED + " INTEGER DEFAULT 0," +
				KEY_IS_PRIVATE +" INTEGER DEFAULT 0," +
				KEY_START_TIMEINMILLIS + " TEXT," +
				KEY_TIMESTAMPSTART + " TEXT" + ")";


				// Location name with a usage count. addLocation increments the count instead of
				// adding duplicate names.
				String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION_CONTENT + "(" +
				KEY_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				KEY_LOCATION_NAME + " TEXT," +
				KEY_COUNT + " TEXT" + ")";

		// matter_id is INTEGER PRIMARY KEY, so it is the rowid itself. The CONFLICT_REPLACE insert
		// in addGCM therefore replaces any row that has the same id.
		String CREATE_MATTER_TABLE_DATA = "CREATE TABLE " + TABLE_MATTER_CONTENT + "("
				+ KEY_MATTER_ID + " INTEGER PRIMARY KEY," + KEY_MATTER_NAME
				+ " TEXT," + KEY_IS_ACTIVE
				+ " INTEGER," + KEY_GROUP_NAME + " TEXT," + KEY_CLIENT_NAME + " TEXT" +  ")";

		// Unlike the main matter table, this one keys on its own autoincrement id and stores
		// matter_id as TEXT, so the same matter can appear more than once.
		String CREATE_MATTER_TABLE_DATA_CALLER = "CREATE TABLE " + TABLE_MATTER_CONTENTFORCALLER + "("
				+ KEY_PRIMARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +KEY_MATTER_ID + " TEXT," + KEY_MATTER_NAME
				+ " TEXT," + KEY_GROUP_NAME + " TEXT,"
				+ KEY_CLIENT_NAME + " TEXT" +  ")";

		// Ordering by primary_id is what makes a re-added matter come first in getTOPThreeMatter.
		String CREATE_TOP_THREE_MATTER_TABLE_DATA = "CREATE TABLE " + TABLE_TOPTHREE_MATTER + "("
				+ KEY_PRIMARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MATTER_ID + " TEXT,"
				+ KEY_MATTER_NAME
				+ " TEXT," +KEY_IS_ACTIVE + " INTEGER," + KEY_GROUP_NAME + " TEXT,"
				+ KEY_CLIENT_NAME + " TEXT" +  ")";

		// Location history table. Its columns are the same as the sync table's below, apart from
		// column order.
		String CREATE_ALL_LOCATION_TABLE_DATA = "CREATE TABLE " + TABLE_USER_LOCATION + "("
				+ KEY_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LOCATION_NAME
				+ " TEXT," + KEY_LOCATION_LAT
				+ " TEXT," + KEY_LOCATION_LONG + " TEXT," + KEY_LOCATION_MATADATA + " TEXT,"
				+ KEY_LOCATION_USER_ID + " TEXT," + KEY_LOCATION_CREATED_AT + " TEXT,"
				+ KEY_LOCATION_ACCURACY
				+ " TEXT," + KEY_LOCATION_MAC_ADDRESS + " TEXT" +  ")";

		// Queue of locations for syncing, drained by getAllUserLocationToSync and cleared by
		// deleteLocationsyncTable. Rows with a NULL location_name are picked up by
		// getLocationwithNoAddress.
		String CREATE_USER_LOCATION_TABLE_DATA = "CREATE TABLE " + TABLE_USER_LOCATION_SYNC + "("
				+ KEY_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LOCATION_NAME
				+ " TEXT," + KEY_LOCATION_LAT
				+ " TEXT," + KEY_LOCATION_LONG + " TEXT," + KEY_LOCATION_MATADATA + " TEXT,"
				+ KEY_LOCATION_CREATED_AT + " TEXT,"
				+ KEY_LOCATION_USER_ID + " TEXT," + KEY_LOCATION_ACCURACY + " TEXT,"
				+ KEY_LOCATION_MAC_ADDRESS
				+ " TEXT" +")";

		// Single-column table. addCallSyncTime keeps at most one row by clearing it before each
		// insert.
		String CREATE_CALL_TABLE_DATA = "CREATE TABLE " + TABLE_CALL_SYNC + "("
				+ KEY_TIMESTAMP_SYNC + " TEXT )";

		// Has no declared primary key, so the same number can be stored more than once. The "id"
		// column is written by the caller, not generated.
		String CREATE_PRIVATE_CONTACT_TABLE_DATA = "CREATE TABLE " + TABLE_PRIVATE_CONTCAT + "("
				+ KEY_ID + " INTEGER," + KEY_USERID
				+ " INTEGER," + KEY_PRIVATE_CONTACT + " TEXT,"+ KEY_SYNCED + " INTEGER )";

		// One row per image folder. is_synced starts at 0 in AddImageFolder and is set to 1 by
		// updateImageFolderSync.
		String CREATE_IMAGE_DATA_TABLE_DATA = "CREATE TABLE " + TABLE_IMAGE_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_SYNC_MATTER_ID
				+ " INTEGER," + KEY_USERID
				+ " INTEGER," + KEY_IS_FOLDER_SYNCED + " INTEGER," + KEY_FOLDER_NAME + " TEXT,"
				+ KEY_FOLDER_URL + " TEXT,"
				+ KEY_END_TIME + " TEXT," + KEY_CREATED_AT + " TEXT," + KEY_WORK_TITLE + " TEXT,"
				+ KEY_WORK_TYPE
				+ " TEXT," + KEY_NOTES + " TEXT," + KEY_IMAGE_ARRAY + " TEXT,"+ KEY_START_TIME + " TEXT" +  ")";

		// Meeting status changes waiting to be sent. current_status is declared here but
		// addMeeetingSyncData never writes it.
		String MEETING_TABLE_DATA = "CREATE TABLE " + TABLE_MEETING_SYNC + "("
				+ KEY_PRIMARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_OBJECT_DATA
				+ " TEXT,"
				+ KEY_USERID + " INTEGER," + KEY_CALLS_ID + " INTEGER," + KEY_PREVIOUS_STATUS + " INTEGER,"
				+ KEY_CURRENT_STATUS + " INTEGER,"
				+ KEY_STATUS_NEXT + " INTEGER," + KEY_START_TIME + " TEXT," + KEY_MEETING_MEMBER_ID
				+ " INTEGER"
				+ ")";

		// Raw app usage samples. appUsageTime is TEXT, so range filters on it compare strings
		// rather than numbers.
		String APP_USAGE_TABLE_DATA = "CREATE TABLE " + TABLE_APP_USAGE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_APP_NAME
				+ " TEXT,"
				+ KEY_USERID + " INTEGER," + KEY_APP_USAGE_DURATION + " INTEGER," + KEY_APP_USAGE_ISSYNC + " INTEGER,"
				+ KEY_APP_USAGE_MACADDRESS + " TEXT,"
				+ KEY_APP_USAGE_TIME + " TEXT," + KEY_APP_USAGE_PACKAGENANE + " TEXT"
				+ ")";


		String APP_USAGE_TABLE_DATA_IDEAL = "CREATE TABLE " + TABLE_APP_USAGE_IDEAL + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_APP_NAME
				+ " TEXT,"
				+ KEY_USERID + " INTEGER," + KEY_APP_USAGE_DURATION + " INTEGER,"+ KEY_SYNCED + " INTEGER," +
                KEY_APP_USAGE_ISSYNC + " INTEGER,"
				+ KEY_APP_USAGE_MACADDRESS + " TEXT,"
				+ KEY_APP_USAGE_TIME + " TEXT," + KEY_APP_USAGE_PACKAGENANE + " TEXT"
				+ ")";



		String ERROR_TRACKING_TABLE_DATA = "CREATE TABLE " + TABLE_ERROR_TRACKING + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_API
				+ " TEXT,"
				+ KEY_API_REQUEST + " TEXT," + KEY_USERID + " INTEGER," + KEY_API_REQUEST_TYPE + " TEXT,"
				+ KEY_API_RESPONSE + " TEXT,"
				+ KEY_API_TIMESTAMP + " TEXT"
				+ ")";

		// Holds both server meetings (real meeting_id, synced 1) and device-calendar meetings
		// (meeting_id -1, synced 0). calendar_id links the two kinds for the same event.
		String MEETING_TABLE = "CREATE TABLE " + TABLE_MEETING + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MEETING_ID
				+ " INTEGER,"
				+ KEY_MEETING_OBJECT + " TEXT," + KEY_USERID + " INTEGER," + KEY_START_TIME + " TEXT,"
				+ KEY_SYNCED + " INTEGER,"
				+ KEY_CALENDAR_ID + " INTEGEr"
				+ ")";

		String TASK_TABLE = "CREATE TABLE " + TABLE_TASK + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TASK_ID
				+ " INTEGER,"
				+ KEY_TASK_OBJECT + " TEXT," + KEY_TASK_COMMENT + " TEXT," + KEY_TASK_MEMBER + " TEXT,"
				+ KEY_SYNC_MATTER_ID + " INTEGER,"
				+ KEY_TASK_NAME + " TEXT"
				+ ")";


		// Execution order has no dependency between tables, because no foreign keys are declared.
		db.execSQL(CREATE_MATTER_TABLE);
		db.execSQL(CREATE_LOCATION_TABLE);
		db.execSQL(CREATE_MATTER_TABLE_DATA);
		db.execSQL(CREATE_MATTER_TABLE_DATA_CALLER);
		db.execSQL(CREATE_TOP_THREE_MATTER_TABLE_DATA);
		db.execSQL(CREATE_ALL_LOCATION_TABLE_DATA);
		db.execSQL(CREATE_USER_LOCATION_TABLE_DATA);
		db.execSQL(CREATE_CALL_TABLE_DATA);
		db.execSQL(CREATE_PRIVATE_CONTACT_TABLE_DATA);
		db.execSQL(CREATE_IMAGE_DATA_TABLE_DATA);
		db.execSQL(MEETING_TABLE_DATA);
		db.execSQL(APP_USAGE_TABLE_DATA);
		db.execSQL(APP_USAGE_TABLE_DATA_IDEAL);
		db.execSQL(ERROR_TRACKING_TABLE_DATA);
		db.execSQL(MEETING_TABLE);
		db.execSQL(TASK_TABLE);


	}

	/**
	 * Moving from 27 to 28 only adds the task table and keeps all other data. Any other old
	 * version drops every table and rebuilds from onCreate, which wipes all local data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This branch matches only when the stored version is exactly 27. A later version bump
		// would need its own step for databases already at 28.
		if (oldVersion == 27) {
			db.execSQL("CREATE TABLE " + TABLE_TASK + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TASK_ID
					+ " INTEGER,"
					+ KEY_TASK_OBJECT + " TEXT," + KEY_TASK_COMMENT + " TEXT," + KEY_TASK_MEMBER + " TEXT,"
					+ KEY_SYNC_MATTER_ID + " INTEGER,"
					+ KEY_TASK_NAME + " TEXT" + ")");
		}else {
			// DROP IF EXISTS tolerates tables that an older schema never created, so onCreate can
			// then recreate every table cleanly.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MYCALLHISTORY_CONTENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION_CONTENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATTER_CONTENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATTER_CONTENTFORCALLER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPTHREE_MATTER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOCATION_SYNC);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOCATION);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALL_SYNC);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRIVATE_CONTCAT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_DATA);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEETING_SYNC);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_USAGE);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_USAGE_IDEAL);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ERROR_TRACKING);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEETING);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK);
			onCreate(db);
		}
	}

	/**
	 * Upserts every task in the array inside one transaction, keyed by matterTaskId. The full JSON
	 * of each task is kept in task_object so getTask can return it unchanged.
	 */
	public void addTask(JSONArray allTaskArray){
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			JSONObject taskObject ;
			// The transaction covers the whole loop. If an exception escapes the per-row try
			// blocks, setTransactionSuccessful is skipped and endTransaction rolls back every task
			// in the batch.
			db.beginTransaction();

			// matterTaskId, matterTaskName and matterId are read outside any inner try. A task
			// missing one of them throws to the outer catch, so no task in the array is saved.
			for (int i = 0; i < allTaskArray.length(); i++){
				taskObject = allTaskArray.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put(KEY_TASK_ID, taskObject.getInt("matterTaskId"));
				values.put(KEY_TASK_NAME, taskObject.getString("matterTaskName"));
				// Comments and members are optional. When the key is absent, getString throws, the
				// column is left out of values, and an update keeps the column's old value.
				try {
					values.put(KEY_TASK_COMMENT, taskObject.getString("matterTaskComments"));
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					values.put(KEY_TASK_MEMBER, taskObject.getString("matterTaskMembers"));
				}catch (Exception e){
					e.printStackTrace();
				}
				values.put(KEY_TASK_OBJECT, taskObject.toString());
				values.put(KEY_SYNC_MATTER_ID, taskObject.getInt("matterId"));
				try {
					// Update first; insert only when zero rows matched. For example, task 7
					// already stored is updated in place, while task 8 not yet stored is inserted.
					if (db.update(TABLE_TASK, values, KEY_TASK_ID + " = " + taskObject.getInt("matterTaskId"), null) == 0) {
						db.insertWithOnConflict(TABLE_TASK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			// Reached only when every task got through the loop without an outer exception, which
			// commits them all at once.
			db.setTransactionSuccessful();

		}catch (Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the stored JSON for a task id, or null when no row matches or the stored text does
	 * not parse. With several matching rows, the last one read wins.
	 */
	public JSONObject getTask(Integer taskId){

		JSONObject taskData =null;
		// The id is quoted as text, but SQLite's INTEGER affinity on task_id converts '7' to 7, so
		// the comparison still matches.
		String selectQuery = "SELECT * FROM " + TABLE_TASK+" where "+KEY_TASK_ID+" = '"+taskId+"'";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				try {
					taskData = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_TASK_OBJECT)));
				}catch (Exception e){
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return taskData;
	}

	/**
	 * Stores meetings as server-synced rows (synced 1), first removing any calendar-only row
	 * (meeting_id -1) for the same event, then upserting by meeting_id. The whole list is written
	 * in one transaction.
	 */
	public void addMeetings(List<Meetings> allMeetings) {
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			Gson gson = new Gson();

			db.beginTransaction();
			for (int index = 0; index < allMeetings.size(); index++) {

				Meetings meetings = allMeetings.get(index);
				String jsonObject = gson.toJson(meetings, Meetings.class);

				ContentValues values = new ContentValues();
				values.put(KEY_MEETING_ID, meetings.getMeetingId());
				values.put(KEY_MEETING_OBJECT, jsonObject );
				values.put(KEY_START_TIME, meetings.getTimeStampStart());
				values.put(KEY_CALENDAR_ID, meetings.getEventId());
				values.put(KEY_SYNCED, 1);

				// Integer.parseInt throws on a null or non-numeric event id. The catch then skips
				// the cleanup step, but the meeting itself is still stored.
				try {
					if (isCalenderMeetingPresent(Integer.parseInt(meetings.getEventId()))) {
						deleteCalenderMeeting(meetings.getEventId());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					// The meeting_id value is concatenated into the where clause. When no row has
					// this meeting_id, the row is inserted instead.
					if (db.update(TABLE_MEETING, values, KEY_MEETING_ID + "=" + meetings.getMeetingId(), null) == 0) {
						db.insertWithOnConflict(TABLE_MEETING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores device-calendar meetings as unsynced rows (synced 0), keyed by calendar id. Events
	 * that already have a server-backed row are skipped so the server copy is not overwritten.
	 */
	public void addCalendarMeetings(List<Meetings> allMeetings) {
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			Gson gson = new Gson();
			db.beginTransaction();
			for (int index = 0; index < allMeetings.size(); index++) {

				Meetings meetings = allMeetings.get(index);
				String jsonObject = gson.toJson(meetings, Meetings.class);

				ContentValues values = new ContentValues();
				values.put(KEY_MEETING_ID, meetings.getMeetingId());
				values.put(KEY_MEETING_OBJECT, jsonObject );
				values.put(KEY_START_TIME, meetings.getTimeStampStart());
				values.put(KEY_CALENDAR_ID, meetings.getEventId());
				values.put(KEY_SYNCED, 0);
				try {
					// IsMeetingSync is true when the first row for this calendar id has a
					// meeting_id other than -1. For example, a stored row with meeting_id 42
					// blocks the write, while a row with meeting_id -1 is updated in place.
					if (!IsMeetingSync(Integer.parseInt(meetings.getEventId()))) {
						if (db.update(TABLE_MEETING, values, KEY_CALENDAR_ID + "=" + meetings.getEventId(), null) == 0) {
							db.insertWithOnConflict(TABLE_MEETING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			db.setTransactionSuccessful();
			db.endTransaction();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether the event's first stored row came from the server. It returns false when
	 * there is no row, when the row's meeting_id is -1, or when reading the column fails.
	 */
	public boolean IsMeetingSync(Integer calendarId) {
		String selectQuery = "SELECT * FROM " + TABLE_MEETING+" WHERE "+KEY_CALENDAR_ID+" = '"+calendarId+"'";
		SQLiteDatabase databaseRead = this.getWritableDatabase();
		Cursor cursor = databaseRead.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			try {
				// Only the first matching row is checked, so if an event has several rows, the
				// others do not affect the answer.
				if (cursor.getInt(cursor.getColumnIndex(KEY_MEETING_ID)) != -1) {
					cursor.close();
					return true;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * The mirror of IsMeetingSync. It is true only when the first row for the calendar id has
	 * meeting_id -1, meaning a calendar-only row that addMeetings should replace.
	 */
	public boolean isCalenderMeetingPresent(Integer calendarId) {
		String selectQuery = "SELECT * FROM " + TABLE_MEETING+" WHERE "+KEY_CALENDAR_ID+" = '"+calendarId+"'";
		SQLiteDatabase databaseRead = this.getWritableDatabase();
		Cursor cursor = databaseRead.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			try {
				if (cursor.getInt(cursor.getColumnIndex(KEY_MEETING_ID)) == -1) {
					cursor.close();
					return true;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * Plain insert with no duplicate check, so calling it twice for one meeting stores two rows.
	 * The synced column is always written as 0.
	 */
	public void addMeeting(Integer  meetingId, String jsonObject,String startTime, String isSync,String calendarId) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_MEETING_ID, meetingId);
			values.put(KEY_MEETING_OBJECT, jsonObject );
			values.put(KEY_START_TIME, startTime);
			values.put(KEY_CALENDAR_ID, calendarId);
			values.put(KEY_SYNCED, 0);

			db.insert(TABLE_MEETING, null, values);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns meetings whose start_time lies between the two bounds, both inclusive, sorted
	 * ascending. Because start_time is TEXT, the bounds compare as strings, so they must use the
	 * same format as the stored values.
	 */
	public List<Meetings> getmeetings( String day, String endTime) {
		List<Meetings> allMeetings = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + TABLE_MEETING+" where "+KEY_START_TIME+" >= ? AND "+KEY_START_TIME+" <= ?"+" ORDER BY "+ KEY_START_TIME +" ASC";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(day), String.valueOf(endTime) });

		Gson gson = new Gson();

		if (cursor.moveToFirst()) {
			do {
				String meetingJsonObject= cursor.getString(cursor.getColumnIndex(KEY_MEETING_OBJECT));
				Meetings meetings = gson.fromJson(meetingJsonObject, Meetings.class);
				// Every meeting loaded from storage starts unselected, whatever the stored JSON
				// held for that flag.
				meetings.setSelected(false);
				allMeetings.add(meetings);
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		return allMeetings;

	}


	/**
	 * Clears both server and calendar meeting rows.
	 */
	public void deleteMeetings() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MEETING, null, null);

	}

	/**
	 * Removes every row for one calendar event, whether it came from the server or the calendar.
	 */
	public void deleteCalenderMeeting(String calenderId) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(TABLE_MEETING, KEY_CALENDAR_ID + " = ?",
				new String[] { calenderId });
	}

	/**
	 * Removes only calendar-only rows. The '-1' argument is converted to an integer by the
	 * column's affinity.
	 */
	public void deleteCalenderMeetings() {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(TABLE_MEETING, KEY_MEETING_ID + " = ?",
				new String[] { String.valueOf(-1) });
	}


	/**
	 * Appends one request/response record to the log table. Failures are printed and otherwise
	 * ignored, so logging never throws to the caller.
	 */
	public void addRequest(String api,String request, String response, String type, String timeStamp , int userId ) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_API, api);
			values.put(KEY_API_REQUEST, request);
			values.put(KEY_API_REQUEST_TYPE, type);
			values.put(KEY_API_RESPONSE, response);
			values.put(KEY_API_TIMESTAMP, timeStamp);
			values.put(KEY_USERID, userId);
			db.insert(TABLE_ERROR_TRACKING, null, values);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Returns all log entries, newest id first. A row that fails to map is skipped and the rest
	 * are still returned.
	 */
	public List<ErrorTrackObject> getlog() {
		List<ErrorTrackObject> alldata = new ArrayList<ErrorTrackObject>();

		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_ERROR_TRACKING +" ORDER BY "+KEY_ID+" DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {
					ErrorTrackObject object = new ErrorTrackObject();

					// Concatenating with "" turns a NULL column into the text "null" instead of a
					// null value.
					object.setTimestamp(""
							+ cursor.getString(cursor.getColumnIndex(KEY_API_TIMESTAMP)));
					object.setApi(""
							+ cursor.getString(cursor.getColumnIndex(KEY_API)));
					object.setRequest(cursor.getString(cursor.getColumnIndex(KEY_API_REQUEST)));
					object.setResponse(cursor.getString(cursor.getColumnIndex(KEY_API_RESPONSE)));
					object.setType(cursor.getString(cursor.getColumnIndex(KEY_API_REQUEST_TYPE)));
					object.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_USERID)));
					object.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					alldata.add(object);
				}catch (Exception e){
					e.printStackTrace();
				}

			} while (cursor.moveToNext());
		}
		cursor.close();

		return alldata;
	}

	/**
	 * Keeps the log table near its newest 200 entries by deleting rows whose id is below the
	 * latest id minus 200. It always returns 1.
	 */
	public int refreshData(){
		SQLiteDatabase db = this.getWritableDatabase();
		final String MY_QUERY = "SELECT "+KEY_ID+" FROM "+TABLE_ERROR_TRACKING+" ORDER BY "+KEY_ID+" DESC LIMIT 1";
		Cursor cur = db.rawQuery(MY_QUERY, null);
		if (cur.moveToFirst()){
			int lastId = cur.getInt(cur.getColumnIndex(KEY_ID));
			// For example, with a latest id of 250 it deletes ids below 50 and keeps 50 through
			// 250, which is 201 rows. At 200 or below nothing is removed.
			if (lastId > 200){
				db.delete(TABLE_ERROR_TRACKING, KEY_ID + " < ?", new String[]{String.valueOf(lastId - 200)});
			}
		}
		cur.close();
		return 1;
	}

	public void deletelogs() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ERROR_TRACKING, null, null);


	}

	/**
	 * Deletes entries whose timestamp is later than the argument. The comparison is textual, so
	 * the argument must use the same format as the stored timestamps.
	 */
	public void deletelogs(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ERROR_TRACKING, KEY_API_TIMESTAMP + " > ?", new String[]{String.valueOf(date)});


	}


	/**
	 * Inserts an ideal-usage sample with both sync flags at 0 and writes the new row id back into
	 * the passed object. The id is -1 when the insert fails.
	 */
	public void addAppUsageIdealData(AppUsageData appUsageData)
	{
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_USERID, appUsageData.getUserId());
			values.put(KEY_APP_NAME, appUsageData.getAppName());
			values.put(KEY_APP_USAGE_DURATION, appUsageData.getDuration());
			values.put(KEY_APP_USAGE_MACADDRESS, appUsageData.getMacAddress());
			values.put(KEY_APP_USAGE_ISSYNC, 0);
			values.put(KEY_SYNCED, 0);
			values.put(KEY_APP_USAGE_PACKAGENANE, appUsageData.getPackageName());
			values.put(KEY_APP_USAGE_TIME, appUsageData.getTimestamp());
			int id = (int) db.insert(TABLE_APP_USAGE_IDEAL, null, values);
			appUsageData.setAppid(id);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The query sorts newest first and the loop walks from the last row backwards, so the returned
	 * list runs oldest to newest by the timestamp text.
	 */
	public List<AppUsageData> getAppUsageIdealData(){
		// looping through all rows and adding to list
		List<AppUsageData> allData = new ArrayList<>();

		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_APP_USAGE_IDEAL +" ORDER BY "+KEY_APP_USAGE_TIME+" DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			do {
				AppUsageData object = new AppUsageData();
				object.setTimestamp(""
						+ cursor.getString(cursor.getColumnIndex(KEY_APP_USAGE_TIME)));
				object.setDuration(cursor.getInt(cursor.getColumnIndex(KEY_APP_USAGE_DURATION)));
				object.setAppName(cursor.getString(cursor.getColumnIndex(KEY_APP_NAME)));
				object.setMacAddress(cursor.getString(cursor.getColumnIndex(KEY_APP_USAGE_MACADDRESS)));
				object.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_USERID)));
				object.setPackageName(cursor.getString(cursor.getColumnIndex(KEY_APP_USAGE_PACKAGENANE)));
				allData.add(object);
			} while (cursor.moveToPrevious());
		}
		cursor.close();

		return allData;
	}

	public void deleteAppUsageIdealData() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_APP_USAGE_IDEAL, null, null);

	}

	/**
	 * Same as addAppUsageIdealData but for the main usage table, which has no key_synced column.
	 */
	public void addAppUsageData(AppUsageData appUsageData)
	{
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_USERID, appUsageData.getUserId());
			values.put(KEY_APP_NAME, appUsageData.getAppName());
			values.put(KEY_APP_USAGE_DURATION, appUsageData.getDuration());
			values.put(KEY_APP_USAGE_MACADDRESS, appUsageData.getMacAddress());
			values.put(KEY_APP_USAGE_ISSYNC, 0);
			values.put(KEY_APP_USAGE_PACKAGENANE, appUsageData.getPackageName());
			values.put(KEY_APP_USAGE_TIME, appUsageData.getTimestamp());
			int id = (int) db.insert(TABLE_APP_USAGE, null, values);
			appUsageData.setAppid(id);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the given day's samples, newest first: the query sorts ascending and the loop reads
	 * backwards. The day bounds come from DateTimeParser's midnight start and end for the date.
	 */
	public List<AppUsageData> getAppUsageData(Date date){
		// looping through all rows and adding to list
		List<AppUsageData> allData = new ArrayList<>();

		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_APP_USAGE+" where "+KEY_APP_USAGE_TIME+" > '"+ DateTimeParser.get12amStartDateTime(date).getTime()+"' AND "+KEY_APP_USAGE_TIME+" < '"+ DateTimeParser.get12amEndDateTime(date).getTime()+"' ORDER BY "+KEY_APP_USAGE_TIME+" ASC";

		// The bounds are quoted, so they compare as text against the TEXT column. This matches
		// numeric order only while all stored timestamps have the same number of digits.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			do {
				AppUsageData object = new AppUsageData();
				object.setTimestamp(""
						+ cursor.getLong(cursor.getColumnIndex(KEY_APP_USAGE_TIME)));
				object.setDuration(cursor.getInt(cursor.getColumnIndex(KEY_APP_USAGE_DURATION)));
				object.setAppName(cursor.getString(cursor.getColumnIndex(KEY_APP_NAME)));
				object.setMacAddress(cursor.getString(cursor.getColumnIndex(KEY_APP_USAGE_MACADDRESS)));
				object.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_USERID)));
				object.setPackageName(cursor.getString(cursor.getColumnIndex(KEY_APP_USAGE_PACKAGENANE)));
				allData.add(object);
			} while (cursor.moveToPrevious());
		}
		cursor.close();

		return allData;
	}

	/**
	 * Empties the main usage table. The ideal table is cleared separately by
	 * deleteAppUsageIdealData.
	 */
	public void deleteAppUsageData() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_APP_USAGE, null, null);

	}

	/**
	 * Queues one meeting status change and returns the new row id. The result is -1 when SQLite
	 * rejects the insert and 0 when an exception is thrown.
	 */
	public int addMeeetingSyncData(Integer  userId, String object, Integer meetingMemberId, Integer privious_status, Integer next_status ,Integer  meetingId, String time){
		int id = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_USERID, userId);
			values.put(KEY_CALLS_ID, meetingId);
			values.put(KEY_MEETING_MEMBER_ID, meetingMemberId);
			values.put(KEY_OBJECT_DATA, object);
			values.put(KEY_PREVIOUS_STATUS, privious_status);
			values.put(KEY_STATUS_NEXT, next_status);
			values.put(KEY_START_TIME, time);
			try {
				id = (int) db.insert(TABLE_MEETING_SYNC, null, values);
			}catch (Exception e){
				e.printStackTrace();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Rebuilds the queued status changes, reading the rows backwards. The meeting id is taken from
	 * the stored JSON, while the status and member fields come from their own columns.
	 */
	public List<MeetingSync> getMeetingSyncList(){
		List<MeetingSync> allMeetings = new ArrayList<MeetingSync>();

		// Select All Query

		String selectQuery = "SELECT * FROM " + TABLE_MEETING_SYNC;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		Gson gson = new Gson();

		if (cursor.moveToLast()){
			do {
				String objectData = cursor.getString(cursor.getColumnIndex(KEY_OBJECT_DATA));
				// A row whose object_data is not valid JSON makes fromJson throw. The exception is
				// not caught here and leaves this method.
				StatusChangeModel statusChange =  gson.fromJson(objectData, StatusChangeModel.class);
				MeetingSync object = new MeetingSync(statusChange.getMeetingId(), cursor.getInt(cursor.getColumnIndex(KEY_STATUS_NEXT)), cursor.getInt(cursor.getColumnIndex(KEY_PREVIOUS_STATUS)), cursor.getInt(cursor.getColumnIndex(KEY_MEETING_MEMBER_ID)), cursor.getString(cursor.getColumnIndex(KEY_START_TIME)), statusChange);
				allMeetings.add(object);
			} while (cursor.moveToPrevious());
		}

		if (cursor != null)
			cursor.close();

		// Closes the shared connection; later calls on this helper reopen it.
		if (db.isOpen()) {
			db.close();
		}

		return allMeetings;

	}

	/**
	 * Removes every queued change for the meeting, not only the oldest one.
	 */
	public void deleteMeetingSync(Integer meetingId){

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MEETING_SYNC, KEY_CALLS_ID + " = ?",
				new String[] { String.valueOf(meetingId) });

	}

	/**
	 * Creates an unsynced folder row and returns its id. The result is -1 when the insert is
	 * rejected and 0 when an exception is thrown.
	 */
	public int AddImageFolder(Integer userId, String name, String url, String startTime){

		int Id = 0;

		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_USERID, userId);
			values.put(KEY_FOLDER_NAME, name);
			values.put(KEY_FOLDER_URL, url);
			values.put(KEY_START_TIME, startTime);
			values.put(KEY_IS_FOLDER_SYNCED, 0);

			try {
				Id = (int) db.insert(TABLE_IMAGE_DATA, null, values);
			}catch (Exception e){
				e.printStackTrace();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return Id;
	}

	/**
	 * The column here is "id", the same column created through KEY_ID.
	 */
	public void deleteFolder(int Id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_IMAGE_DATA, KEY_FOLDER_ID + " = ?",
				new String[] { String.valueOf(Id) });
	}

	public void deleteAllFolder() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_IMAGE_DATA, null, null);

	}


	/**
	 * Sets the folder's end time and returns the number of rows changed, 0 when the id is unknown.
	 * It closes the shared connection afterwards.
	 */
	public int updateImageFolder(int primaryId, String endTime) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_END_TIME, endTime);

		// updating row
		int update = db.update(TABLE_IMAGE_DATA, values, KEY_FOLDER_ID + " = ?",
				new String[] { String.valueOf(primaryId) });
		db.close();
		return update;
	}

	/**
	 * Stores the image array text for the folder as given, replacing any earlier value.
	 */
	public int updateawsUrls(int primaryId, String array) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_IMAGE_ARRAY, array);

		// updating row
		return db.update(TABLE_IMAGE_DATA, values, KEY_FOLDER_ID + " = ?",
				new String[] { String.valueOf(primaryId) });
	}


	/**
	 * Marks the folder synced, which removes it from the isThereAnyUnclassifyWork count.
	 */
	public int updateImageFolderSync(int primaryId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_IS_FOLDER_SYNCED, 1);

		// updating row
		int update = db.update(TABLE_IMAGE_DATA, values, KEY_FOLDER_ID + " = ?",
				new String[] { String.valueOf(primaryId) });
		db.close();
		return update;
	}

	/**
	 * True when at least one folder still has is_synced 0.
	 */
	public boolean isThereAnyUnclassifyWork() {
		long count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		count = DatabaseUtils.queryNumEntries(db, TABLE_IMAGE_DATA, KEY_IS_FOLDER_SYNCED + " = 0");
		if ((int)count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the classification fields onto one folder and returns the count of rows changed.
	 */
	public int updateImageclassificationdata(int primaryId, int matterId, String title, String type, String notes) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SYNC_MATTER_ID, matterId);
		values.put(KEY_WORK_TITLE, title);
		values.put(KEY_WORK_TYPE, type);
		values.put(KEY_NOTES, notes);
		// updating row
		return db.update(TABLE_IMAGE_DATA, values, KEY_FOLDER_ID + " = ?",
				new String[] { String.valueOf(primaryId) });
	}


	/**
	 * Loads every folder, reading the rows backwards, and computes each duration from its stored
	 * start and end times.
	 */
	public List<ImageFolder> getImageFolder() {
		List<ImageFolder> allFolders = new ArrayList<ImageFolder>();

		// Select All Query

		String selectQuery = "SELECT * FROM " + TABLE_IMAGE_DATA;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			do {
				ImageFolder folder = new ImageFolder();
				folder.setId(cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ID)));
				folder.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_USERID)));
				folder.setFolderName(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_NAME)));
				folder.setFolderUrl(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_URL)));
				folder.setIsSynced(cursor.getInt(cursor.getColumnIndex(KEY_IS_FOLDER_SYNCED)));
				folder.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
				folder.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
				// Assumes the end time is set. A folder still missing its end time passes null to
				// DateTimeParser.
				folder.setDuration(getDuration((cursor.getString(cursor.getColumnIndex(KEY_START_TIME))),(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)))));
				allFolders.add(folder);
			} while (cursor.moveToPrevious());
		}
		cursor.close();

		return allFolders;
	}

	/**
	 * Converts both timestamps to dates and formats the whole seconds between them as text.
	 */
	public String getDuration(String startTime, String endTime) {
		Date startDate = DateTimeParser.convertTimeStampDate(startTime);
		Date endDate  = DateTimeParser.convertTimeStampDate(endTime);

		//milliseconds
		long different = endDate.getTime() - startDate.getTime();

		// Integer division drops the milliseconds. For example, a start of 10:00:00 and an end of
		// 10:05:30.9 give 330900 ms, which becomes 330 seconds.
		long secondsInMilli = 1000;

		long elapsedSeconds = different / secondsInMilli;

		return DateTimeParser.convertdurationToText((int)elapsedSeconds);
	}

	/**
	 * Inserts a private number. With withId false, the id column is 0 until updatecontactId fills
	 * it in. Returns the rowid, -1 on rejection, or 0 on exception.
	 */
	public long addPrivateConatct(PrivateContact object, boolean withId){
		long id = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			if (withId) {
				values.put(KEY_ID, object.getPersonalNumberId());
			}else {
				values.put(KEY_ID, 0);
			}
			values.put(KEY_USERID, object.getUserId());
			values.put(KEY_PRIVATE_CONTACT, object.getNumber());
			id = db.insert(TABLE_PRIVATE_CONTCAT, null, values);

		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}

	public void deletePrivateConatct(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PRIVATE_CONTCAT, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Empties the whole private contact table.
	 */
	public void deletePrivateConatctTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PRIVATE_CONTCAT, null, null);

	}

	/**
	 * Sets the id on every row holding the given number, since numbers are not unique. Returns how
	 * many rows changed.
	 */
	public int updatecontactId(int id, String contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, id);

		// updating row
		return db.update(TABLE_PRIVATE_CONTCAT, values, KEY_PRIVATE_CONTACT + " = ?",
				new String[] { String.valueOf(contact) });
	}


	/**
	 * Returns a set-like map from every stored number to 1. getCallCount uses it to tell whether a
	 * number is private.
	 */
	public HashMap<String, Integer> getprivateConatact() {
		HashMap<String, Integer> allContacts = new HashMap<String, Integer>();
		// Select All Query
		try {
			String selectQuery = "SELECT * FROM " + TABLE_PRIVATE_CONTCAT;
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(selectQuery, null);
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						// A duplicate number just overwrites the same map key, so each number
						// appears once.
						allContacts.put(cursor.getString(cursor.getColumnIndex(KEY_PRIVATE_CONTACT)), 1);

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return allContacts;
	}


	/**
	 * Returns the id stored for the number. The loop keeps the last matching row, and the result
	 * is 0 when there is none.
	 */
	public Integer getprivateConatactid(String number) {
		int id = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_PRIVATE_CONTCAT+" where "+KEY_PRIVATE_CONTACT+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{number});

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				id = cursor.getInt(cursor.getColumnIndex(KEY_ID));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return id;
	}


	/**
	 * Returns active matters only (isActive = 1), each tagged with type 2. Errors are printed and
	 * the rows read so far are returned.
	 */
	public ArrayList<MatterModel> getAllGCM() {

		ArrayList<MatterModel> allMatters = new ArrayList<MatterModel>();
		// Select All Query

		String selectQuery = "SELECT * FROM " + TABLE_MATTER_CONTENT + " WHERE isActive = ?";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { "1" });

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					MatterModel matter = new MatterModel();
					matter.setType(2);
					matter.setMatterId(cursor.getInt(cursor
							.getColumnIndex(KEY_MATTER_ID)));
					matter.setMatterName(cursor.getString(cursor
							.getColumnIndex(KEY_MATTER_NAME)));
					matter.setGroupName(cursor.getString(cursor
							.getColumnIndex(KEY_GROUP_NAME)));
					matter.setClientName(cursor.getString(cursor
							.getColumnIndex(KEY_CLIENT_NAME)));
					allMatters.add(matter);
				} while (cursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allMatters;
	}


	/**
	 * Distinct client names for one group, in the order SQLite returns them.
	 */
	public ArrayList<String> getAllclient(String group){

		ArrayList<String> allClients = new ArrayList<String>();
		// Select All Query

		String selectQuery = "SELECT DISTINCT "+KEY_CLIENT_NAME+" FROM " + TABLE_MATTER_CONTENT + " WHERE "+KEY_GROUP_NAME+" = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,new String[]{group});
		if (cursor.moveToFirst()) {
			do {

				allClients.add(cursor.getString(cursor.getColumnIndex(KEY_CLIENT_NAME)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return allClients;
	}


	/**
	 * Distinct matter names for one group and client pair. Both must match exactly.
	 */
	public ArrayList<String> getAllMatter(String group, String client){

		ArrayList<String> allMatters = new ArrayList<String>();
		// Select All Query

		String selectQuery = "SELECT DISTINCT "+KEY_MATTER_NAME+" FROM " + TABLE_MATTER_CONTENT + " WHERE "+KEY_GROUP_NAME+" = ?" + " AND "+KEY_CLIENT_NAME+" = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,new String[]{group,client});
		if (cursor.moveToFirst()) {
			do {

				allMatters.add(cursor.getString(cursor.getColumnIndex(KEY_MATTER_NAME)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return allMatters;
	}




	/**
	 * Reads every caller matter. matter_id is TEXT in this table, so getInt converts it, and a
	 * non-numeric value becomes 0.
	 */
	public ArrayList<MatterModel> getAllGCMForCaller() {

		ArrayList<MatterModel> allMatters = new ArrayList<MatterModel>();
		// Select All Query

		String selectQuery = "SELECT * FROM " + TABLE_MATTER_CONTENTFORCALLER;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MatterModel matter = new MatterModel();
				matter.setMatterId(cursor.getInt(cursor
						.getColumnIndex(KEY_MATTER_ID)));
				matter.setMatterName(cursor.getString(cursor
						.getColumnIndex(KEY_MATTER_NAME)));
				matter.setGroupName(cursor.getString(cursor
						.getColumnIndex(KEY_GROUP_NAME)));
				matter.setClientName(cursor.getString(cursor
						.getColumnIndex(KEY_CLIENT_NAME)));
				allMatters.add(matter);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return allMatters;
	}

	/**
	 * Returns up to three active matters, most recently inserted first. addTopThreeMatters
	 * re-inserts a matter to move it to the front. This method closes the shared connection when
	 * done.
	 */
	public ArrayList<MatterModel> getTOPThreeMatter() {

		ArrayList<MatterModel> allMatters = new ArrayList<MatterModel>();
		// Select All Query

		String selectQuery = "SELECT * FROM " + TABLE_TOPTHREE_MATTER + " WHERE "+KEY_IS_ACTIVE+ "= ?" + " ORDER BY "+ KEY_PRIMARY_ID +" DESC LIMIT 3";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "1" });
		try {
			if (cursor.moveToFirst()) {
				do {
					MatterModel matter = new MatterModel();
					matter.setType(2);
					matter.setMatterId(cursor.getInt(cursor
							.getColumnIndex(KEY_MATTER_ID)));
					matter.setMatterName(cursor.getString(cursor
							.getColumnIndex(KEY_MATTER_NAME)));
					matter.setGroupName(cursor.getString(cursor
							.getColumnIndex(KEY_GROUP_NAME)));
					matter.setClientName(cursor.getString(cursor
							.getColumnIndex(KEY_CLIENT_NAME)));
					allMatters.add(matter);
				} while (cursor.moveToNext());
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return allMatters;

	}


	/**
	 * Upserts matters from the server inside one transaction. It always returns null, because
	 * status is never reassigned.
	 */
	public String addGCM(List<MatterFetchData.MatterData> allMatters) {
		String status = null;

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < allMatters.size(); i++) {
				MatterFetchData.MatterData matters = allMatters.get(i);

				int matterId = matters.getMatterId();

                // If reading the active flag throws, the value stays at 1, so the matter is stored
                // as active.
                int isActive =1;

				try {
                    if (matters.getActive()) {
                        isActive = 1;
                    } else {
                        isActive = 0;
                    }
                }catch (Exception e){
				    e.printStackTrace();
                }

				ContentValues values = new ContentValues();
				values.put(KEY_MATTER_ID, matterId);
				values.put(KEY_MATTER_NAME, matters.getMatterName());
				values.put(KEY_GROUP_NAME, matters.getGroupName());
                values.put(KEY_CLIENT_NAME, matters.getClientName());
                values.put(KEY_IS_ACTIVE, isActive);

				try {
					// Update first and insert when no row matched. Only an updated matter that
					// became inactive is removed from the top-three table. A matter first seen as
					// inactive is simply inserted with isActive 0.
					if (db.update(TABLE_MATTER_CONTENT, values, KEY_MATTER_ID + "=" + matterId, null) == 0) {
						// Nothing updated
						db.insertWithOnConflict(TABLE_MATTER_CONTENT, null, values,
								SQLiteDatabase.CONFLICT_REPLACE);
					}else {
						if (isActive == 0) {
							db.delete(TABLE_TOPTHREE_MATTER, KEY_MATTER_ID + " = ?",
									new String[]{String.valueOf(matterId)});
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}


	/**
	 * Removes the matter from both the main and the top-three table, so it cannot reappear in
	 * getTOPThreeMatter.
	 */
	public void deleteMatter(int Id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MATTER_CONTENT, KEY_MATTER_ID + " = ?",
				new String[] { String.valueOf(Id) });
		db.delete(TABLE_TOPTHREE_MATTER, KEY_MATTER_ID + " = ?",
				new String[] { String.valueOf(Id) });
	}


	/**
	 * Inserts one caller matter from a map whose keys are the column names. Returns "1" when a
	 * rowid above 0 comes back and "0" otherwise.
	 */
	public String addGCMForCaller(HashMap<String, String> gcm) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MATTER_ID, gcm.get(KEY_MATTER_ID));
		values.put(KEY_MATTER_NAME, gcm.get(KEY_MATTER_NAME));
		values.put(KEY_GROUP_NAME, gcm.get(KEY_GROUP_NAME));
		values.put(KEY_CLIENT_NAME,gcm.get(KEY_CLIENT_NAME));
		long status = db.insert(TABLE_MATTER_CONTENTFORCALLER, null, values);

		if (status > 0) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Puts the matter held in MatterClassificationData's static fields at the front of the
	 * top-three list.
	 */
	public String addTopThreeMatters() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MATTER_ID, MatterClassificationData.matterID);
		values.put(KEY_MATTER_NAME, MatterClassificationData.matter_name);
		values.put(KEY_GROUP_NAME, MatterClassificationData.group_name);
		values.put(KEY_CLIENT_NAME, MatterClassificationData.client_name);
		values.put(KEY_IS_ACTIVE, 1);

		// Deleting before inserting gives the matter a new, highest primary_id. For example, with
		// A=1, B=2, C=3, re-adding A gives it 4, and the top three become A, C, B.
		db.delete(TABLE_TOPTHREE_MATTER,KEY_MATTER_ID + "=" + MatterClassificationData.matterID, null);

		long status = 0L;
		String canInsert = null;
		try {
			// Returns "1" on success, "0" on rejection, and null if the insert throws.
			status = db.insert(TABLE_TOPTHREE_MATTER, null, values);
			if (status > 0) {
				canInsert = "1";
			} else {
				canInsert = "0";
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		return canInsert;
	}

	// ---------------------------------------------CallHistoryData---------------------------------------------------------------------
	public ArrayList<CallHistoryModel> getAllCallHistory() {

		// Returns calls newer than DateTimeParser's 15-days-earlier date, sorted newest first by
		// timeinmillis. Errors are printed and the list built so far is returned.
		ArrayList<CallHistoryModel> allcall = new ArrayList<CallHistoryModel>();

		// Filtering happens in Java after reading every row, so older calls still cost a row read
		// each.
		Date previousDate = DateTimeParser.get15daysPreviousDate();

		Cursor cursor = null;
		try {
			String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT;
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					Date callDate =  DateTimeParser.convertTimeStampDate(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMPSTART)));
					// after() is strict, so a call stamped exactly at the cutoff is left out.
					boolean checkDate = callDate.after(previousDate);

					if (checkDate) {
						CallHistoryModel call = new CallHistoryModel();
						call.setRandomNumber(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
						call.setId((cursor.getInt(cursor.getColumnIndex(KEY_ID))));
						call.setContactId(cursor.getInt(cursor.getColumnIndex(KEY_CONTACT_ID)));
						call.setCallType(cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE)));
						call.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USERID)));
						call.setContactPersonName(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_NAME)));
						call.setGcmName(cursor.getString(cursor.getColumnIndex(KEY_GCM_NAME)));
						call.setGcmSize(cursor.getString(cursor.getColumnIndex(KEY_SIZE_OF_GCM)));
						call.setGcmId(cursor.getString(cursor.getColumnIndex(KEY_GCM_ID)));
						call.setAppName(cursor.getString(cursor.getColumnIndex(KEY_APP_NAME)));
						call.setDuration(cursor.getInt(cursor.getColumnIndex(KEY_DURATION)));
						call.setAppTitle(cursor.getString(cursor.getColumnIndex(KEY_APPTITLE)));
						call.setPhonenumber(cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER)));
						call.setIsTimeSheetCreatedText(cursor.getString(cursor.getColumnIndex(KEY_TIMESHEETCREATED)));
						call.setAppId(cursor.getInt(cursor.getColumnIndex(KEY_APPID)));
						call.setMatterId(cursor.getInt(cursor.getColumnIndex(KEY_MATTERID)));
						call.setMatterName(cursor.getString(cursor.getColumnIndex(KEY_MATTERNAME)));
						call.setSource(cursor.getString(cursor.getColumnIndex(KEY_SOURCE)));
						call.setTimestampStart(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMPSTART)));
						call.setTimeinmillis(cursor.getLong(cursor.getColumnIndex(KEY_START_TIMEINMILLIS)));
						call.setIsclassified(cursor.getInt(cursor.getColumnIndex(KEY_IS_CLASSIFIED)));
						call.setIsprivate(cursor.getInt(cursor.getColumnIndex(KEY_IS_PRIVATE)));
						allcall.add(call);
					}
				} while (cursor.moveToNext());
			}

			// newest call first
			Collections.sort(allcall,
					new Comparator<CallHistoryModel>() {
						// The parameters are named in reverse order, which makes the sort
						// descending. For example, comparing 100 with 200 returns 1, placing the
						// call at 100 after the one at 200.
						@Override
						public int compare(CallHistoryModel  ct2,   CallHistoryModel  ct1)
						{
							if(ct1.getTimeinmillis() >ct2.getTimeinmillis())
								return  1;
							if(ct1.getTimeinmillis()<ct2.getTimeinmillis())
								return  -1;

							return  0;
						}

					});
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allcall;
	}

	/**
	 * Looks up the call whose timestampStart equals the argument and returns its id column read as
	 * an int. The result is 0 when no row matches or the read fails.
	 */
	public Integer getCallId(String phoneNumber) {
		int id=0;
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT + " WHERE "
				+ KEY_TIMESTAMPSTART + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(phoneNumber) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			try {
				id =cursor.getInt(cursor.getColumnIndex(KEY_ID));
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		cursor.close();
		return id;
	}

	/**
	 * Inserts a call unless a row with the same start timestamp and phone number already exists.
	 * Returns null for a duplicate, "1" on success and "0" when the insert is rejected.
	 */
	public String addCallHistory(HashMap<String, String> callData,String timeStampStart, String matterId) {
		String inserted = null;
		long isInserted = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		// The duplicate check uses the timeStampStart argument, but the stored value comes from
		// the map's timestampStart entry. Both must hold the same text for later checks to find
		// this row.
		boolean recordExist = isTimeStampStartExist(
				timeStampStart, callData.get(KEY_PHONENUMBER));

			if (!recordExist) {
				ContentValues values = new ContentValues();
				values.put(KEY_ID, callData.get(KEY_ID));
				values.put(KEY_CONTACT_ID, callData.get(KEY_CONTACT_ID));
				values.put(KEY_USERID, callData.get(KEY_USERID));
				values.put(KEY_CALL_TYPE, callData.get(KEY_CALL_TYPE));
				values.put(KEY_CONTACT_NAME, callData.get(KEY_CONTACT_NAME));
				values.put(KEY_GCM_NAME, callData.get(KEY_GCM_NAME));
				values.put(KEY_SIZE_OF_GCM, callData.get(KEY_SIZE_OF_GCM));
				values.put(KEY_GCM_ID, callData.get(KEY_GCM_ID));
				values.put(KEY_APP_NAME, callData.get(KEY_APP_NAME));
				values.put(KEY_DURATION, callData.get(KEY_DURATION));
				values.put(KEY_APPTITLE, callData.get(KEY_APPTITLE));
				values.put(KEY_PHONENUMBER, callData.get(KEY_PHONENUMBER));
				values.put(KEY_TIMESHEETCREATED, callData.get(KEY_TIMESHEETCREATED));
				values.put(KEY_APPID, callData.get(KEY_APPID));
				values.put(KEY_MATTERID, callData.get(KEY_MATTERID));
				values.put(KEY_MATTERNAME, callData.get(KEY_MATTERNAME));
				values.put(KEY_SOURCE, callData.get(KEY_SOURCE));
				// Every column value comes from the map, and a missing key stores NULL. The
				// exception is timesheetId, which always starts at 0.
				values.put(KEY_TIMESTAMPSTART, callData.get(KEY_TIMESTAMPSTART));
				values.put(KEY_TIMEZONE, callData.get(KEY_TIMEZONE));
				values.put(KEY_DEVICEID, callData.get(KEY_DEVICEID));
				values.put(KEY_CALLERNUMBER, callData.get(KEY_CALLERNUMBER));
				values.put(KEY_TIMESHEETID, 0);
				values.put(KEY_IS_CLASSIFIED, callData.get(KEY_IS_CLASSIFIED));
				values.put(KEY_IS_PRIVATE,callData.get(KEY_IS_PRIVATE));
				values.put(KEY_START_TIMEINMILLIS,callData.get(KEY_START_TIMEINMILLIS));

				isInserted = db.insert(TABLE_MYCALLHISTORY_CONTENT, null, values);
				if (isInserted > 0) {
					inserted = "1";
				} else {
					inserted = "0";
				}
			}

		return inserted;
	}

	/**
	 * Builds a CallsModel for the first call matching the timestamp, with the id argument as its
	 * first field and the row's id column as its call id. Returns null when no row matches.
	 */
	public com.daltenex.android.model.CallsModel getCallsdata(int id, String timestampstart) {
		// looping through all rows and adding to list
		String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT+" WHERE "+KEY_TIMESTAMPSTART+"=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(timestampstart) });
		if (cursor.moveToFirst()) {
			// Only the start timestamp is converted, through
			// DateTimeParser.converttoServerFormate. Every other field is copied from the row as
			// stored.
			CallsModel object =  new CallsModel(id, cursor.getInt(cursor.getColumnIndex(KEY_USERID)), cursor.getInt(cursor.getColumnIndex(KEY_CONTACT_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONTACT_NAME)), cursor.getInt(cursor.getColumnIndex(KEY_DURATION)), cursor.getInt(cursor.getColumnIndex(KEY_MATTERID)), cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER)), DateTimeParser.converttoServerFormate(timestampstart), cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_TIMEZONE)), cursor.getString(cursor.getColumnIndex(KEY_DEVICEID)));
			object.setCallId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			cursor.close();
			return object;
		}
		cursor.close();
		return null;
	}

	/**
	 * Returns calls whose text id column is "0". A timesheet id or matter id of 0 is passed on as
	 * null. The method closes the shared connection when done.
	 */
	public List<com.daltenex.android.model.CallsModel> getAllCallsdata() {
		List<CallsModel> alldata = new ArrayList<com.daltenex.android.model.CallsModel>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT+ " WHERE " + KEY_ID + " = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"0"});
		try {
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					// getInt returns 0 for a NULL column, so a missing timesheet id is also passed
					// on as null.
					Integer id = cursor.getInt(cursor.getColumnIndex(KEY_TIMESHEETID));
					if (id == 0){
						id = null;
					}
					
					Integer matterId = cursor.getInt(cursor.getColumnIndex(KEY_MATTERID));
					if (matterId == 0)
						matterId = null;
					
					alldata.add(new CallsModel(id, cursor.getInt(cursor.getColumnIndex(KEY_USERID)), cursor.getInt(cursor.getColumnIndex(KEY_CONTACT_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONTACT_NAME)), cursor.getInt(cursor.getColumnIndex(KEY_DURATION)), matterId, cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER)), DateTimeParser.converttoServerFormate(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMPSTART))), cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_TIMEZONE)), cursor.getString(cursor.getColumnIndex(KEY_DEVICEID))));
	
				} while (cursor.moveToNext());
			}			 
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close(); 
			}
		}
		return alldata;

	}


	/**
	 * Counts the calls after the given date that are neither from a private number nor classified,
	 * and sums their durations. For example, three later calls (one private, one classified, one
	 * plain lasting 120) give count 1 and duration 120.
	 */
	public JSONObject  getCallCount(Date date) {
		HashMap<String, Integer> allContacts = getprivateConatact();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT;
		SQLiteDatabase db = this.getReadableDatabase();
		JSONObject object = new JSONObject();

		Cursor cursor = db.rawQuery(selectQuery, null);
		int  count = 0 ;
		int minut = 0 ;

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Date callDate = DateTimeParser.convertTimeStampDate(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMPSTART)));
				if (callDate.after(date)) {
					String number = cursor.getString(cursor.getColumnIndex(KEY_PHONENUMBER));

					int isClassifide = cursor.getInt(cursor.getColumnIndex(KEY_IS_CLASSIFIED));

					// The private-number test is an exact map-key match, so the same number stored
					// in a different format still counts.
					if (!allContacts.containsKey(number) && (isClassifide == 0)) {
						count++;
						minut = minut + (cursor.getInt(cursor.getColumnIndex(KEY_DURATION)));
					}
				}
			} while (cursor.moveToNext());
		}

		try{
			object.put("count",count);
			object.put("duration",minut);
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return object;
	}

	/**
	 * True when a call with this exact start timestamp and phone number is stored. addCallHistory
	 * relies on it to avoid duplicates.
	 */
	public boolean isTimeStampStartExist(String timeStampStart, String phoneNumber) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_MYCALLHISTORY_CONTENT + " WHERE " + KEY_TIMESTAMPSTART + "=? AND "+KEY_PHONENUMBER+"=?",
				new String[] { String.valueOf(timeStampStart), String.valueOf(phoneNumber) });

		if (cursor != null) {
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			if (exists)
				return true;
		}
		return false;
	}

	/**
	 * Same test on the start timestamp alone, so a match on a different number also counts.
	 */
	public boolean isTimeStampStartExist(String timeStampStart) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_MYCALLHISTORY_CONTENT + " WHERE " + KEY_TIMESTAMPSTART + "=?",
				new String[] { String.valueOf(timeStampStart) });

		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return false;
			}else {
				cursor.close();
				return true;
			}
		}
		return false;
	}



	/**
	 * Delegates to update, which matches rows by start timestamp.
	 */
	public int updateCallHistory(Integer id,String userId,String timestampStart,int matter,String billText,String matterName,String notes,String size,int timesheetId, int classified) {
		return update(id,userId, timestampStart, matter,billText,matterName,notes,size, timesheetId, classified);
	}


	/**
	 * Deletes every call with this start timestamp. The existence check before it only saves a
	 * delete call when nothing matches.
	 */
	public void DeleteCall(String userId,String timestampStart) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (isTimeStampStartExist(timestampStart)) {
			db.delete(TABLE_MYCALLHISTORY_CONTENT, KEY_TIMESTAMPSTART + " = ?",
					new String[]{String.valueOf(timestampStart)});
		}
	}

	/**
	 * Sets a new id on the calls with this timestamp and resets their matter, timesheet, name and
	 * classified fields to empty values. Returns the rows changed and closes the shared
	 * connection.
	 */
	public int updateId(String id, String timestampStart) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, id);
		values.put(KEY_MATTERID, "0");
		values.put(KEY_TIMESHEETID, "0");
		values.put(KEY_TIMESHEETCREATED, "");
		values.put(KEY_MATTERNAME, "");
		values.put(KEY_IS_CLASSIFIED, "0");


		// updating row
		int update = db.update(TABLE_MYCALLHISTORY_CONTENT, values, KEY_TIMESTAMPSTART + " = ?",
				new String[] { String.valueOf(timestampStart) });
		db.close();
		return update;
	}

	/**
	 * Renames the contact on every call with this timestamp and closes the connection afterwards.
	 */
	public int updateName(String timestampstart, String name) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CONTACT_NAME, name);

		// updating row
		int update = db.update(TABLE_MYCALLHISTORY_CONTENT,values, KEY_TIMESTAMPSTART + " = ?",
				new String[] { String.valueOf(timestampstart) });
		db.close();
		return update;
	}

	/**
	 * Same effect as updateName: the contact name is set by start timestamp and the connection is
	 * closed.
	 */
	public int updateNamebyTimestamp(String timestampstart, String name) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CONTACT_NAME, name);

		// updating row
		int update = db.update(TABLE_MYCALLHISTORY_CONTENT,values, KEY_TIMESTAMPSTART + " = ?",
				new String[] { String.valueOf(timestampstart) });
		db.close();
		return update;
	}


	/**
	 * Writes the classification result onto every call with the start timestamp and returns how
	 * many rows changed. The connection stays open.
	 */
	public int update(Integer id,String userId,String timestampStart,int matter,String billText,String matterName,String notes,String size,int timesheetId, int classified) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USERID, userId);
		// An id of 0 leaves the stored id untouched. The comparison unboxes the Integer, so the
		// argument must not be null.
		if (id != 0) {
			values.put(KEY_ID, id);
		}
		values.put(KEY_MATTERID, matter);
		values.put(KEY_TIMESHEETID, timesheetId);
		values.put(KEY_TIMESHEETCREATED, billText);
		values.put(KEY_MATTERNAME, matterName);
		values.put(KEY_IS_CLASSIFIED, classified);
		// An empty or null note keeps the earlier gcmName value instead of clearing it.
		if (notes != null && !notes.equalsIgnoreCase("")) {
			values.put(KEY_GCM_NAME, notes);
		}
		values.put(KEY_SIZE_OF_GCM, size);

		// updating row
		return db.update(TABLE_MYCALLHISTORY_CONTENT, values, KEY_TIMESTAMPSTART + " = ?",
				new String[] { String.valueOf(timestampStart) });
	}

	/**
	 * Same fields as update, but matches by the id column and always writes id. Returns the rows
	 * changed and closes the connection.
	 */
	public int updateclassify(Integer id,String userId,String timestampStart,int matter,String billText,String matterName,String notes,String size,int timesheetId, int classified) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USERID, userId);
		values.put(KEY_ID, id);
		values.put(KEY_MATTERID, matter);
		values.put(KEY_TIMESHEETID, timesheetId);
		values.put(KEY_TIMESHEETCREATED, billText);
		values.put(KEY_MATTERNAME, matterName);
		values.put(KEY_IS_CLASSIFIED, classified);
		if (notes != null && !notes.equalsIgnoreCase("")) {
			values.put(KEY_GCM_NAME, notes);
		}
		values.put(KEY_SIZE_OF_GCM, size);

		// updating row
		int update = db.update(TABLE_MYCALLHISTORY_CONTENT, values, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
		return update;
	}


	/**
	 * Each of these table-clearing methods returns true only if at least one row was deleted, so
	 * clearing an empty table reports false.
	 */
	public boolean deleteCallHistoryTable() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_MYCALLHISTORY_CONTENT, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}

	public boolean deleteMatterTable() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_MATTER_CONTENT, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}

	public boolean deleteMatterTableForCaller() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_MATTER_CONTENTFORCALLER, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}

	public boolean deleteMatterTableTopThree() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_TOPTHREE_MATTER, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}

	// ---------------------------------------------LocationData---------------------------------------------------------------------
	public String addLocation(HashMap<String, String> locationData,String locationName) {
		// Adds a location name with its count, or raises the count of an existing name by one.
		// Returns null for an increment and "1" or "0" after an insert.
		String inserted = null;
		SQLiteDatabase db = this.getWritableDatabase();
		// The existence check uses SQLite's exact comparison, while the loop below matches
		// case-insensitively and stops at the first hit in table order.
		boolean recordExist = isLocationExist(locationName);
		long isInserted = 0;
		if (recordExist) {
			ArrayList<MatterModel> allLocation =  getLocationArrayList();
			if (allLocation!=null && allLocation.size()>0) {
				for (int i = 0; i < allLocation.size(); i++) {
					// For example, a stored count of 4 becomes 5. The row to change is then picked
					// by the stored name's exact text.
					if (allLocation.get(i).getLocationName().equalsIgnoreCase(locationName)) {
						int location = allLocation.get(i).getNmbrOfCount() + 1;
						String locationname = allLocation.get(i).getLocationName();
						updateLocation(location, locationname);
						break;
					}
				}
			}
		}else {
			ContentValues values = new ContentValues();
			values.put(KEY_LOCATION_NAME, locationData.get(KEY_LOCATION_NAME));
			values.put(KEY_COUNT, locationData.get(KEY_COUNT));

			isInserted = db.insert(TABLE_LOCATION_CONTENT, null, values);
			if (isInserted > 0) {
				inserted = "1";
			} else {
				inserted = "0";
			}
		}
		db.close();
		return inserted;
	}

	/**
	 * True when at least one row has exactly this name.
	 */
	public boolean isLocationExist(String locationName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_LOCATION_CONTENT, new String[] { KEY_LOCATION_NAME }, KEY_LOCATION_NAME + "=?",
				new String[] { String.valueOf(locationName) }, null, null, null, null);

		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return false;
			}else {
				cursor.close();
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the connection, delegates to updateCountOfLocation, closes it, and always returns
	 * null.
	 */
	public String updateLocation(int count,String locationName) {
		SQLiteDatabase db = this.getWritableDatabase();
		updateCountOfLocation(count, locationName);
		db.close();
		return null;
	}

	/**
	 * Overwrites the count for every row with exactly this name and returns how many rows changed.
	 */
	public int updateCountOfLocation(int count,String locationName) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_COUNT, count);

		// updating row
		return db.update(TABLE_LOCATION_CONTENT, values, KEY_LOCATION_NAME + " = ?",
				new String[] { String.valueOf(locationName) });
	}


	/**
	 * Returns each location name with its count and then closes the shared connection.
	 */
	public ArrayList<MatterModel> getLocationArrayList() {
		ArrayList<MatterModel> allLocation = new ArrayList<MatterModel>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOCATION_CONTENT , null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MatterModel location = new MatterModel();
				location.setNmbrOfCount(cursor.getInt(cursor.getColumnIndex(KEY_COUNT)));
				location.setLocationName(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_NAME)));
				allLocation.add(location);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return allLocation;
	}

	/**
	 * Reads the location history backwards and maps each row to a LocationService. Metadata that
	 * fails to parse is left unset. The connection is closed afterwards.
	 */
	public ArrayList<LocationService> getAllUserLocation() {

		ArrayList<LocationService> allLocation = new ArrayList<LocationService>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER_LOCATION , null);

		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			do {
				LocationService location = new LocationService();
				location.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_LOCATION_USER_ID)));
				LocationLatLng locationLatLng = new LocationLatLng();
				locationLatLng.setLat(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LAT)));
				locationLatLng.setLng(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LONG)));
				location.setLocation(locationLatLng);
				try {
					location.setMetadata(new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_MATADATA))));
				}catch (Exception e){
					e.printStackTrace();
				}
				location.setAddress(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_NAME)));
				location.setCreatedAt(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_CREATED_AT)));

				allLocation.add(location);
			} while (cursor.moveToPrevious());
		}
		cursor.close();
		db.close();
		return allLocation;
	}

	/**
	 * Returns only queued rows that have no address yet, with their row id set so a later step can
	 * identify the row.
	 */
	public ArrayList<LocationService> getLocationwithNoAddress(){
		ArrayList<LocationService> allLocation = new ArrayList<LocationService>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER_LOCATION_SYNC +" WHERE "+KEY_LOCATION_NAME+ " IS NULL ", null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {
				LocationService location = new LocationService();
				location.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_LOCATION_USER_ID)));
				LocationLatLng locationLatLng = new LocationLatLng();
				locationLatLng.setLat(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LAT)));
				locationLatLng.setLng(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LONG)));
				location.setLocation(locationLatLng);
				location.setLocationId(cursor.getInt(cursor.getColumnIndex(KEY_LOCATION_ID)));

				allLocation.add(location);
				}catch (Exception e){
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return allLocation;
	}

	/**
	 * Returns every queued location. A row that fails to map is skipped instead of aborting the
	 * whole list.
	 */
	public ArrayList<LocationService> getAllUserLocationToSync() {

		ArrayList<LocationService> allLocation = new ArrayList<LocationService>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER_LOCATION_SYNC, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					try {
						LocationService location = new LocationService();
						location.setUserId(cursor.getInt(cursor.getColumnIndex(KEY_LOCATION_USER_ID)));
						LocationLatLng locationLatLng = new LocationLatLng();
						locationLatLng.setLat(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LAT)));
						locationLatLng.setLng(cursor.getDouble(cursor.getColumnIndex(KEY_LOCATION_LONG)));
						location.setLocation(locationLatLng);
						try {
							location.setMetadata(new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_MATADATA))));
						}catch (Exception e){
							e.printStackTrace();
						}
						location.setAddress(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_NAME)));
						location.setMacAddress(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_MAC_ADDRESS)));
						location.setCreatedAt(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_CREATED_AT)));
						location.setAccuracy(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_ACCURACY)));

						allLocation.add(location);
					}catch (Exception e){
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return allLocation;
	}

	/**
	 * Queues one location for syncing. Returns true only when SQLite gives back a rowid above 0. A
	 * null metadata or location throws and returns false.
	 */
	public boolean AddLocationIntoSync(LocationService data) {
		boolean inserted = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_LOCATION_USER_ID, data.userId);
			values.put(KEY_LOCATION_LAT, data.location.getLat());
			values.put(KEY_LOCATION_LONG, data.location.getLng());
			values.put(KEY_LOCATION_MAC_ADDRESS, data.macAddress);
			values.put(KEY_LOCATION_NAME, data.address);
			values.put(KEY_LOCATION_CREATED_AT, data.locTime);
			values.put(KEY_LOCATION_ACCURACY, data.accuracy);
			values.put(KEY_LOCATION_MATADATA, data.metadata.toString());

			long isInserted = db.insert(TABLE_USER_LOCATION_SYNC, null, values);
			if (isInserted > 0) {
				inserted = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return inserted;
	}

	/**
	 * Same fields as AddLocationIntoSync, written to the history table instead of the sync queue.
	 */
	public boolean AddUserLocation(LocationService data) {
		boolean inserted = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_LOCATION_USER_ID, data.userId);
			values.put(KEY_LOCATION_LAT, data.location.getLat());
			values.put(KEY_LOCATION_LONG, data.location.getLng());
			values.put(KEY_LOCATION_MAC_ADDRESS, data.macAddress);
			values.put(KEY_LOCATION_NAME, data.address);
			values.put(KEY_LOCATION_ACCURACY, data.accuracy);
			values.put(KEY_LOCATION_CREATED_AT, data.locTime);
			values.put(KEY_LOCATION_MATADATA, data.metadata.toString());

			long isInserted = db.insert(TABLE_USER_LOCATION, null, values);
			if (isInserted > 0) {
				inserted = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return inserted;
	}

	public boolean deleteLocationsyncTable() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_USER_LOCATION_SYNC, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}

	public boolean deleteUserLocationTable() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_USER_LOCATION, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}



	/**
	 * Replaces the single stored sync timestamp: the table is emptied and then one row is
	 * inserted. Returns "1" or "0" for the insert and closes the connection.
	 */
	public String addCallSyncTime(String timestamp) {
		String inserted = null;
		SQLiteDatabase db = this.getWritableDatabase();
		// Clearing first keeps the table at zero or one row, so readers never have to choose
		// between several timestamps.
		deleteCallSyncTable();

			ContentValues values = new ContentValues();
			values.put(KEY_TIMESTAMP_SYNC,timestamp);

		long isInserted = db.insert(TABLE_CALL_SYNC, null, values);
		if (isInserted > 0) {
				inserted = "1";
			} else {
				inserted = "0";
			}

		db.close();
		return inserted;
	}
	public String getLastSyncCallData() {
		String timeStamp = null;
		// looping through all rows and adding to list
		String selectQuery = "SELECT * FROM " + TABLE_MYCALLHISTORY_CONTENT+ " WHERE ROWID IN ( SELECT max( ROWID ) FROM "+TABLE_MYCALLHISTORY_CONTENT+" )";
		// The subquery selects the call row with the highest rowid, which is the last one inserted
		// because the key is autoincrement. The result is null when the table is empty.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		try {
			if (cursor.moveToFirst()) {
				do {
					try {
						timeStamp = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMPSTART));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return timeStamp;
	}


	/**
	 * Called by addCallSyncTime before each insert, so the sync table holds at most one timestamp.
	 */
	public boolean deleteCallSyncTable() {
		SQLiteDatabase database = this.getWritableDatabase();
		int delete = database.delete(TABLE_CALL_SYNC, null, null);
		if (delete > 0) {
			return true;
		}
		return false;

	}


}
