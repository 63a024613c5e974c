/*
 * Maps a Realm model with one nullable string column, InstaStartDateTime, onto the table
 * "class_InstaDateTimeDB". Instances are managed proxies: their getter and setter read and write
 * the bound row through proxyState, using the column index held in columnInfo, and
 * realm$injectObjectContext fills both. Static helpers check an existing table against the
 * expected one-column schema, build objects from JSON, copy objects into a Realm, write rows
 * directly and make unmanaged copies. The copy helpers and the batch insert helpers consult a
 * caller-supplied map from source objects to results, so a source already recorded is reused
 * rather than written again. equals and hashCode identify a proxy by Realm path, table name and
 * row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model type so Realm can hand out managed instances wherever the model is
 * expected; the realmGet$/realmSet$ methods read and write the bound row rather than plain fields.
 */
public class InstaDateTimeDBRealmProxy extends com.daltenex.android.model.InstaDateTimeDB
    implements RealmObjectProxy, InstaDateTimeDBRealmProxyInterface {

    /**
     * Holds the column index of InstaStartDateTime in a given table, so accessors address the
     * column by number instead of by name.
     */
    static final class InstaDateTimeDBColumnInfo extends ColumnInfo {
        /**
         * Used by every row read and write below; it is resolved against one table and only
         * describes that table.
         */
        long InstaStartDateTimeIndex;

        InstaDateTimeDBColumnInfo(SharedRealm sharedRealm, Table table) {
            // The argument 1 sizes ColumnInfo for the single tracked column.
            super(1);
            // addColumnDetails finds the STRING column by name in the given table and returns its
            // index.
            this.InstaStartDateTimeIndex = addColumnDetails(table, "InstaStartDateTime", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: mutable is handed to ColumnInfo unchanged, then the column index is
         * taken from the source info.
         */
        InstaDateTimeDBColumnInfo(ColumnInfo columnInfo, boolean mutable) {
            super(columnInfo, mutable);
            copy(columnInfo, this);
        }

        /**
         * Returns a fresh instance with the same index, so ColumnInfo can clone an info without
         * knowing this subclass.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new InstaDateTimeDBColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be InstaDateTimeDBColumnInfo or the casts throw ClassCastException;
         * the index moves from the first argument into the second.
         */
        protected final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = (InstaDateTimeDBColumnInfo) columnInfo;
            InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo2 = (InstaDateTimeDBColumnInfo) columnInfo2;
            instaDateTimeDBColumnInfo2.InstaStartDateTimeIndex = instaDateTimeDBColumnInfo.InstaStartDateTimeIndex;
        }
    }

    /**
     * Built once at class load and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Read-only list of persisted field names, filled by the static block below with
     * "InstaStartDateTime" alone.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Set by realm$injectObjectContext; the accessors read the column index from here.
     */
    private InstaDateTimeDBColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row; it stays null until realm$injectObjectContext runs,
     * and that method treats a non-null value as already injected.
     */
    private ProxyState<com.daltenex.android.model.InstaDateTimeDB> proxyState;

    static {
        // Wrapped as unmodifiable so callers of getFieldNames cannot alter the shared list.
        List arrayList = new ArrayList();
        arrayList.add("InstaStartDateTime");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * Dereferences proxyState, so realm$injectObjectContext must already have run for this
     * instance or this throws NullPointerException; once construction is marked finished,
     * realmSet$ calls write straight to the row.
     */
    InstaDateTimeDBRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info, default-value flag and excluded fields from
     * BaseRealm.objectContext, the thread-local context prepared for the object being created, and
     * stores them on this proxy.
     */
    public void realm$injectObjectContext() {
        // Runs at most once: a second call finds proxyState set and returns without replacing the
        // binding.
        if (this.proxyState != null) {
            return;
        }
        // The context must be populated on the current thread before this call, and its column
        // info must come from this model's schema or the cast below fails.
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (InstaDateTimeDBColumnInfo) realmObjectContext.getColumnInfo();
        this.proxyState = new ProxyState(this);
        this.proxyState.setRealm$realm(realmObjectContext.getRealm());
        this.proxyState.setRow$realm(realmObjectContext.getRow());
        this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
    }

    public String realmGet$InstaStartDateTime() {
        // checkIfValid guards the read against an unusable Realm instance before the row is
        // touched.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.InstaStartDateTimeIndex);
    }

    /**
     * After construction the value goes straight to the row; during construction it is written
     * only when the context accepts default values, and is otherwise dropped.
     */
    public void realmSet$InstaStartDateTime(String str) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            // A null argument clears the cell with setNull rather than passing null to setString.
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.InstaStartDateTimeIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.InstaStartDateTimeIndex, str);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            // During construction the cell is addressed through the table and row index so the
            // trailing true can mark the write as a default value.
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.InstaStartDateTimeIndex, row$realm.getIndex(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.InstaStartDateTimeIndex, row$realm.getIndex(), str, true);
            }
        }
    }

    /**
     * Builds the schema description for class InstaDateTimeDB: one STRING property whose three
     * boolean flags are all false.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("InstaDateTimeDB");
        builder.addProperty("InstaStartDateTime", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance cached at class load, so every call yields the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing table against this model and returns its resolved column info, throwing
     * RealmMigrationNeededException on any mismatch: missing table, too few columns, extra columns
     * unless allowExtraColumns is true, a primary key, or an InstaStartDateTime column that is
     * missing, not STRING or not nullable.
     */
    public static InstaDateTimeDBColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (sharedRealm.hasTable("class_InstaDateTimeDB")) {
            Table table = sharedRealm.getTable("class_InstaDateTimeDB");
            // With allowExtraColumns true, a table of 3 columns only logs a debug message and goes
            // on; with false it throws; 0 columns throws either way.
            long columnCount = table.getColumnCount();
            if (columnCount != 1) {
                if (columnCount < 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Field count is less than expected - expected 1 but was ");
                    stringBuilder.append(columnCount);
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), stringBuilder.toString());
                } else if (allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", Long.valueOf(columnCount));
                } else {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("Field count is more than expected - expected 1 but was ");
                    stringBuilder2.append(columnCount);
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), stringBuilder2.toString());
                }
            }
            // Name-to-type map of the columns actually in the table, used for the presence and
            // type checks below; with extra columns allowed it may hold more entries than the one
            // checked.
            Map hashMap = new HashMap();
            for (long columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                hashMap.put(table.getColumnName(columnIndex), table.getColumnType(columnIndex));
            }
            // The index is resolved before the checks so the nullability test can use it.
            InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = new InstaDateTimeDBColumnInfo(sharedRealm, table);
            // Any primary key on the table fails validation; the message names that key's column.
            if (!table.hasPrimaryKey()) {
                if (!hashMap.containsKey("InstaStartDateTime")) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'InstaStartDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                } else if (hashMap.get("InstaStartDateTime") != RealmFieldType.STRING) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'InstaStartDateTime' in existing Realm file.");
                } else if (!table.isColumnNullable(instaDateTimeDBColumnInfo.InstaStartDateTimeIndex)) {
                    // Reached when the column is STRING but not nullable; only a nullable column
                    // gets through to the return.
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'InstaStartDateTime' is required. Either set @Required to field 'InstaStartDateTime' or migrate using RealmObjectSchema.setNullable().");
                } else {
                    return instaDateTimeDBColumnInfo;
                }
            } else {
                String columnName = table.getColumnName(table.getPrimaryKey());
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("Primary Key defined for field ");
                stringBuilder3.append(columnName);
                stringBuilder3.append(" was removed.");
                throw new RealmMigrationNeededException(sharedRealm.getPath(), stringBuilder3.toString());
            }
        }
        // Reached only when hasTable is false, since every path inside the if block returns or
        // throws.
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'InstaDateTimeDB' class is missing from the schema for this Realm.");
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object first, then fills it from the JSON: an absent key leaves the field
     * untouched, an explicit JSON null stores null, and any other value is read with getString.
     */
    public static com.daltenex.android.model.InstaDateTimeDB createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean update) throws JSONException {
        com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB = (com.daltenex.android.model.InstaDateTimeDB) realm.createObjectInternal(com.daltenex.android.model.InstaDateTimeDB.class, true, Collections.emptyList());
        // Example: {"InstaStartDateTime":"10:00"} stores "10:00", {} writes nothing, and
        // {"InstaStartDateTime":null} stores null.
        if (jSONObject.has("InstaStartDateTime")) {
            if (jSONObject.isNull("InstaStartDateTime")) {
                ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmSet$InstaStartDateTime(null);
            } else {
                ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmSet$InstaStartDateTime(jSONObject.getString("InstaStartDateTime"));
            }
        }
        return instaDateTimeDB;
    }

    /**
     * Builds an unmanaged object from the stream and copies it into the Realm only at the end, so
     * nothing is written if reading throws midway.
     */
    public static com.daltenex.android.model.InstaDateTimeDB createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB = new com.daltenex.android.model.InstaDateTimeDB();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // Keys other than InstaStartDateTime are skipped together with their values, so
            // unknown fields do not stop parsing.
            if (!jsonReader.nextName().equals("InstaStartDateTime")) {
                jsonReader.skipValue();
            } else if (jsonReader.peek() == JsonToken.NULL) {
                // The null token has to be consumed here, or the reader would stay on it and the
                // next nextName call would fail.
                jsonReader.skipValue();
                ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmSet$InstaStartDateTime(null);
            } else {
                ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmSet$InstaStartDateTime(jsonReader.nextString());
            }
        }
        jsonReader.endObject();
        // copyToRealm returns the managed counterpart; the object built above stays unmanaged.
        return (com.daltenex.android.model.InstaDateTimeDB) realm.copyToRealm(instaDateTimeDB);
    }

    /**
     * Refuses objects managed by a Realm on another thread, returns objects already managed by a
     * Realm at the same file path unchanged, reuses a copy recorded in map for this source, and
     * otherwise makes a new managed copy.
     */
    public static com.daltenex.android.model.InstaDateTimeDB copyOrUpdate(Realm realm, com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        // The thread check runs first, so a cross-thread object is refused even when its path
        // matches this Realm.
        if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return instaDateTimeDB;
        } else {
            BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            // map holds the source objects copied during the current operation; a hit returns the
            // copy made earlier.
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(instaDateTimeDB);
            return realmObjectProxy != null ? (com.daltenex.android.model.InstaDateTimeDB) realmObjectProxy : copy(realm, instaDateTimeDB, update, map);
        }
    }

    /**
     * Checks map itself because it is public and can be reached without going through
     * copyOrUpdate.
     */
    public static com.daltenex.android.model.InstaDateTimeDB copy(Realm realm, com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(instaDateTimeDB);
        if (realmObjectProxy != null) {
            return (com.daltenex.android.model.InstaDateTimeDB) realmObjectProxy;
        }
        // The new object is managed by realm and its construction is finished, so the setter below
        // writes straight to the new row.
        com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB2 = (com.daltenex.android.model.InstaDateTimeDB) realm.createObjectInternal(com.daltenex.android.model.InstaDateTimeDB.class, false, Collections.emptyList());
        // Recorded before the field is copied, so a later lookup of the same source in this
        // operation finds this copy instead of creating another row.
        map.put(instaDateTimeDB, (RealmObjectProxy) instaDateTimeDB2);
        ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB2).realmSet$InstaStartDateTime(((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime());
        return instaDateTimeDB2;
    }

    /**
     * Writes a row through the native table without creating a proxy and returns the row index; an
     * object already managed by a Realm at the same path returns its existing row index and
     * nothing is written.
     */
    public static long insert(Realm realm, com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB, Map<RealmModel, Long> map) {
        if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.daltenex.android.model.InstaDateTimeDB.class);
        long nativePtr = table.getNativePtr();
        InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = (InstaDateTimeDBColumnInfo) realm.schema.getColumnInfo(com.daltenex.android.model.InstaDateTimeDB.class);
        // The new row index is recorded in map under the source object and also returned.
        long createRow = OsObject.createRow(table);
        map.put(instaDateTimeDB, Long.valueOf(createRow));
        String realmGet$InstaStartDateTime = ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime();
        // A null field is not written, so the cell keeps the value a new row starts with;
        // insertOrUpdate writes the null explicitly.
        if (realmGet$InstaStartDateTime != null) {
            Table.nativeSetString(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, realmGet$InstaStartDateTime, false);
        }
        return createRow;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are looked up once, then the
     * iterated objects are processed in order.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(com.daltenex.android.model.InstaDateTimeDB.class);
        long nativePtr = table.getNativePtr();
        InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = (InstaDateTimeDBColumnInfo) realm.schema.getColumnInfo(com.daltenex.android.model.InstaDateTimeDB.class);
        while (it.hasNext()) {
            com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB = (com.daltenex.android.model.InstaDateTimeDB) it.next();
            // Objects already in map are skipped, so a duplicate in the iterator produces one row,
            // keyed to its first occurrence.
            if (!map.containsKey(instaDateTimeDB)) {
                // An object managed by a Realm at this path maps to its current row index and no
                // row is created.
                if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    map.put(instaDateTimeDB, Long.valueOf(((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRow$realm().getIndex()));
                } else {
                    long createRow = OsObject.createRow(table);
                    map.put(instaDateTimeDB, Long.valueOf(createRow));
                    String realmGet$InstaStartDateTime = ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime();
                    if (realmGet$InstaStartDateTime != null) {
                        Table.nativeSetString(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, realmGet$InstaStartDateTime, false);
                    }
                }
            }
        }
    }

    /**
     * Same flow as insert, except the cell is written whether or not the field is null; any object
     * not managed by a Realm at this path gets a new row.
     */
    public static long insertOrUpdate(Realm realm, com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB, Map<RealmModel, Long> map) {
        if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.daltenex.android.model.InstaDateTimeDB.class);
        long nativePtr = table.getNativePtr();
        InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = (InstaDateTimeDBColumnInfo) realm.schema.getColumnInfo(com.daltenex.android.model.InstaDateTimeDB.class);
        long createRow = OsObject.createRow(table);
        map.put(instaDateTimeDB, Long.valueOf(createRow));
        String realmGet$InstaStartDateTime = ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime();
        // Both branches write the cell, so the stored value always matches the field, null
        // included.
        if (realmGet$InstaStartDateTime != null) {
            Table.nativeSetString(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, realmGet$InstaStartDateTime, false);
        } else {
            Table.nativeSetNull(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, false);
        }
        return createRow;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as batch insert: entries already in
     * map are ignored and same-path managed objects map to their current row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(com.daltenex.android.model.InstaDateTimeDB.class);
        long nativePtr = table.getNativePtr();
        InstaDateTimeDBColumnInfo instaDateTimeDBColumnInfo = (InstaDateTimeDBColumnInfo) realm.schema.getColumnInfo(com.daltenex.android.model.InstaDateTimeDB.class);
        while (it.hasNext()) {
            com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB = (com.daltenex.android.model.InstaDateTimeDB) it.next();
            if (!map.containsKey(instaDateTimeDB)) {
                if ((instaDateTimeDB instanceof RealmObjectProxy) && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    map.put(instaDateTimeDB, Long.valueOf(((RealmObjectProxy) instaDateTimeDB).realmGet$proxyState().getRow$realm().getIndex()));
                } else {
                    long createRow = OsObject.createRow(table);
                    map.put(instaDateTimeDB, Long.valueOf(createRow));
                    String realmGet$InstaStartDateTime = ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime();
                    if (realmGet$InstaStartDateTime != null) {
                        Table.nativeSetString(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, realmGet$InstaStartDateTime, false);
                    } else {
                        Table.nativeSetNull(nativePtr, instaDateTimeDBColumnInfo.InstaStartDateTimeIndex, createRow, false);
                    }
                }
            }
        }
    }

    /**
     * Makes an unmanaged copy for use outside the Realm; it returns null for a null source or when
     * currentDepth exceeds maxDepth, e.g. depth 2 with maxDepth 1.
     */
    public static com.daltenex.android.model.InstaDateTimeDB createDetachedCopy(com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || instaDateTimeDB == null) {
            return null;
        }
        CacheData cacheData = (CacheData) map.get(instaDateTimeDB);
        com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB2;
        // First visit: a new unmanaged object is cached along with currentDepth as the shallowest
        // depth it was reached at.
        if (cacheData == null) {
            instaDateTimeDB2 = new com.daltenex.android.model.InstaDateTimeDB();
            map.put(instaDateTimeDB, new CacheData(currentDepth, instaDateTimeDB2));
        } else if (currentDepth >= cacheData.minDepth) {
            // Already copied at this depth or a shallower one, e.g. minDepth 1 and currentDepth 3,
            // so the cached copy is returned as it is.
            return (com.daltenex.android.model.InstaDateTimeDB) cacheData.object;
        } else {
            com.daltenex.android.model.InstaDateTimeDB instaDateTimeDB3 = (com.daltenex.android.model.InstaDateTimeDB) cacheData.object;
            // Reached at a shallower depth than before, e.g. minDepth 3 and currentDepth 1: the
            // recorded depth drops to 1 and the cached object's field is filled again below.
            cacheData.minDepth = currentDepth;
            instaDateTimeDB2 = instaDateTimeDB3;
        }
        ((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB2).realmSet$InstaStartDateTime(((InstaDateTimeDBRealmProxyInterface) instaDateTimeDB).realmGet$InstaStartDateTime());
        return instaDateTimeDB2;
    }

    /**
     * An unset field shows as null, e.g. InstaDateTimeDB = proxy[{InstaStartDateTime:null}]; an
     * invalid object returns "Invalid object" without reading the row.
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("InstaDateTimeDB = proxy[");
        stringBuilder.append("{InstaStartDateTime:");
        String str = "null";
        stringBuilder.append(realmGet$InstaStartDateTime() != null ? realmGet$InstaStartDateTime() : str);
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding so the static helpers can check the owning Realm's thread and path and
     * read the row index.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Hashes the same three values equals compares, so equal proxies hash alike: ((17 * 31 +
     * pathHash) * 31 + nameHash) * 31 + folded index, where 527 is 17 * 31.
     */
    public int hashCode() {
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        int i = 0;
        int hashCode = (((527 + (path != null ? path.hashCode() : 0)) * 31) + (name != null ? name.hashCode() : 0)) * 31;
        // The 64-bit index is folded into an int by XOR-ing its two halves; index 5 gives 5, and
        // index 0 adds 0.
        if (index != 0) {
            i = (int) ((index >>> 32) ^ index);
        }
        return hashCode + i;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index; a null
     * path or name only matches another null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            InstaDateTimeDBRealmProxy instaDateTimeDBRealmProxy = (InstaDateTimeDBRealmProxy) obj;
            String path = this.proxyState.getRealm$realm().getPath();
            String path2 = instaDateTimeDBRealmProxy.proxyState.getRealm$realm().getPath();
            if (path != null) {
                if (!path.equals(path2)) {
                    return false;
                }
            } else if (path2 != null) {
                return false;
            }
            String name = this.proxyState.getRow$realm().getTable().getName();
            String name2 = instaDateTimeDBRealmProxy.proxyState.getRow$realm().getTable().getName();
            if (name != null) {
                if (!name.equals(name2)) {
                    return false;
                }
            } else if (name2 != null) {
                return false;
            }
            // Same row index in the same table of the same Realm file.
            return this.proxyState.getRow$realm().getIndex() == instaDateTimeDBRealmProxy.proxyState.getRow$realm().getIndex();
        } else {
            return false;
        }
    }

    /**
     * The same name validateTable looks up: the class name with the "class_" prefix.
     */
    public static String getTableName() {
        return "class_InstaDateTimeDB";
    }
}
