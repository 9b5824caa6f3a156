/*
 * Makes each PointList row in a Realm readable and writable as an ordinary PointList object, and
 * creates, checks, fills and copies that row's table. PointListColumnInfo resolves each field name
 * to a column index once per table. The proxy's realmGet$/realmSet$ methods use those indexes to
 * read and write the row held by proxyState. The static methods work on the "class_PointList"
 * table directly: initTable creates it, validateTable checks an existing schema and returns the
 * column indexes, and the JSON and copy methods create a managed row and fill it through the same
 * setters. createDetachedCopy goes the other way and copies a managed row into a plain PointList.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velronex.educhina.educhinaproject_teacher.beans.PointList;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one table row through proxyState, and every accessor first checks the
 * owning Realm before touching that row, so a proxy is only usable while its Realm is.
 */
public class PointListRealmProxy extends PointList
    implements RealmObjectProxy, PointListRealmProxyInterface {

    /**
     * Holds the column index of each of the eight PointList fields for one specific table, so
     * accessors never have to look a column up by name.
     */
    static final class PointListColumnInfo extends ColumnInfo {
        public final long p_idIndex;
        public final long p_nameIndex;
        public final long p_cur_sumIndex;
        public final long p_saledIndex;
        public final long p_sumIndex;
        public final long creditIndex;
        public final long p_imageIndex;
        public final long selectedCountIndex;

        /**
         * Resolves every field name against the given table, in the same order as FIELD_NAMES. It
         * also fills a name-to-index map that is handed to the base class. The path only
         * identifies the Realm file, for instance in an error raised by getValidColumnIndex.
         */
        PointListColumnInfo(String path, Table table) {
            // Sized for exactly the eight fields that are registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            p_idIndex = getValidColumnIndex(path, table, "PointList", "p_id");
            indicesMap.put("p_id", p_idIndex);
            p_nameIndex = getValidColumnIndex(path, table, "PointList", "p_name");
            indicesMap.put("p_name", p_nameIndex);
            p_cur_sumIndex = getValidColumnIndex(path, table, "PointList", "p_cur_sum");
            indicesMap.put("p_cur_sum", p_cur_sumIndex);
            p_saledIndex = getValidColumnIndex(path, table, "PointList", "p_saled");
            indicesMap.put("p_saled", p_saledIndex);
            p_sumIndex = getValidColumnIndex(path, table, "PointList", "p_sum");
            indicesMap.put("p_sum", p_sumIndex);
            creditIndex = getValidColumnIndex(path, table, "PointList", "credit");
            indicesMap.put("credit", creditIndex);
            p_imageIndex = getValidColumnIndex(path, table, "PointList", "p_image");
            indicesMap.put("p_image", p_imageIndex);
            selectedCountIndex = getValidColumnIndex(path, table, "PointList", "selectedCount");
            indicesMap.put("selectedCount", selectedCountIndex);

            // Must run after every index has been resolved, so that the base class sees the
            // complete map.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo given to the constructor, so it must come from validateTable or be
     * an equivalent PointListColumnInfo; any other ColumnInfo subtype fails the cast with
     * ClassCastException.
     */
    private final PointListColumnInfo columnInfo;
    /**
     * Tracks the Realm and row this proxy points at; all getters and setters, equals and hashCode
     * read through it.
     */
    private final ProxyState proxyState;
    /**
     * Wrapped as unmodifiable so callers of getFieldNames cannot add or remove names from the
     * shared static list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order matches the column order that initTable uses when it creates the table.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("p_id");
        fieldNames.add("p_name");
        fieldNames.add("p_cur_sum");
        fieldNames.add("p_saled");
        fieldNames.add("p_sum");
        fieldNames.add("credit");
        fieldNames.add("p_image");
        fieldNames.add("selectedCount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only stores the column info and creates an empty ProxyState for this proxy; the Realm and
     * row it reads through are not set here.
     */
    PointListRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PointListColumnInfo) columnInfo;
        this.proxyState = new ProxyState<PointList>(PointList.class, this);
    }

    /**
     * Each String getter and setter pair follows this same pattern: check the Realm, then read or
     * write the row cell at the cached column index.
     */
    @SuppressWarnings("cast")
    public String realmGet$p_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_idIndex);
    }

    public void realmSet$p_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value is written with setNull rather than setString. The string columns are
        // created nullable in initTable, and validateTable requires that they stay nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_idIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$p_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_nameIndex);
    }

    public void realmSet$p_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_nameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$p_cur_sum() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_cur_sumIndex);
    }

    public void realmSet$p_cur_sum(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_cur_sumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_cur_sumIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$p_saled() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_saledIndex);
    }

    public void realmSet$p_saled(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_saledIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_saledIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$p_sum() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_sumIndex);
    }

    public void realmSet$p_sum(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_sumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_sumIndex, value);
    }

    /**
     * The column holds a long, and the cast narrows it to int. Values written by realmSet$credit
     * always come from an int, so they round-trip unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$credit() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.creditIndex);
    }

    /**
     * The int is widened to long because the integer columns are read and written as longs.
     */
    public void realmSet$credit(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.creditIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$p_image() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p_imageIndex);
    }

    public void realmSet$p_image(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p_imageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p_imageIndex, value);
    }

    /**
     * Same long-to-int handling as credit; this column is also declared non-nullable, so no null
     * branch exists.
     */
    @SuppressWarnings("cast")
    public int realmGet$selectedCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.selectedCountIndex);
    }

    public void realmSet$selectedCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.selectedCountIndex, (long) value);
    }

    /**
     * Creates the table and its eight columns only when the transaction does not already have it;
     * otherwise it returns the existing table without checking its columns, which is
     * validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PointList")) {
            Table table = transaction.getTable("class_PointList");
            // The third argument marks the column nullable: true for the six String fields, false
            // for the two int fields.
            table.addColumn(RealmFieldType.STRING, "p_id", true);
            table.addColumn(RealmFieldType.STRING, "p_name", true);
            table.addColumn(RealmFieldType.STRING, "p_cur_sum", true);
            table.addColumn(RealmFieldType.STRING, "p_saled", true);
            table.addColumn(RealmFieldType.STRING, "p_sum", true);
            table.addColumn(RealmFieldType.INTEGER, "credit", false);
            table.addColumn(RealmFieldType.STRING, "p_image", true);
            table.addColumn(RealmFieldType.INTEGER, "selectedCount", false);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as it is, even if its columns differ from those added
        // above.
        return transaction.getTable("class_PointList");
    }

    /**
     * Checks an existing table against the PointList fields and returns the column indexes that a
     * proxy needs. It throws RealmMigrationNeededException on the first mismatch: a missing table,
     * a wrong column count, or a field that is missing, has the wrong type, or has the wrong
     * nullability.
     */
    public static PointListColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_PointList")) {
            Table table = transaction.getTable("class_PointList");
            // The count must be exactly 8, so an extra column also fails, even when all expected
            // fields are present.
            final long columnCount = table.getColumnCount();
            if (columnCount != 8) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + columnCount);
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Builds a name-to-type map so each field can be checked by name whatever its column
            // position is.
            for (long i = 0;i < 8; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Built before the per-field checks because the nullability checks below read column
            // indexes from it.
            final PointListColumnInfo columnInfo = new PointListColumnInfo(transaction.getPath(), table);

            // Each field gets three checks in this order (present, right type, right nullability),
            // and the first failure stops validation.
            if (!columnTypes.containsKey("p_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_id' in existing Realm file.");
            }
            // For String fields, nullable is the expected state, so a non-nullable column is what
            // fails here.
            if (!table.isColumnNullable(columnInfo.p_idIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_id' is required. Either set @Required to field 'p_id' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("p_name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_name") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_name' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.p_nameIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_name' is required. Either set @Required to field 'p_name' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("p_cur_sum")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_cur_sum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_cur_sum") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_cur_sum' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.p_cur_sumIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_cur_sum' is required. Either set @Required to field 'p_cur_sum' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("p_saled")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_saled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_saled") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_saled' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.p_saledIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_saled' is required. Either set @Required to field 'p_saled' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("p_sum")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_sum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_sum") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_sum' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.p_sumIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_sum' is required. Either set @Required to field 'p_sum' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("credit")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'credit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("credit") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'credit' in existing Realm file.");
            }
            // For int fields the test is reversed: a nullable column fails, because a primitive
            // int cannot hold null.
            if (table.isColumnNullable(columnInfo.creditIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'credit' does support null values in the existing Realm file. Use corresponding boxed type for field 'credit' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("p_image")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'p_image' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("p_image") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'p_image' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.p_imageIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'p_image' is required. Either set @Required to field 'p_image' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("selectedCount")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'selectedCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("selectedCount") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'selectedCount' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.selectedCountIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'selectedCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'selectedCount' or migrate using RealmObjectSchema.setNullable().");
            }

            // Returned only when all eight fields have passed every check.
            return columnInfo;
        } else {
            // Raised when the table is entirely absent, before any column is inspected.
            throw new RealmMigrationNeededException(transaction.getPath(), "The PointList class is missing from the schema for this Realm.");
        }
    }

    /**
     * The name that initTable and validateTable look up inside the transaction.
     */
    public static String getTableName() {
        return "class_PointList";
    }

    /**
     * Returns the shared unmodifiable list, listed in the same order as the table's columns.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row first, then copies only the keys that are present in the JSON;
     * absent keys keep the new row's default values. The update flag is not read in this method.
     */
    public static PointList createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read, so it already exists if a later key throws.
        PointList obj = realm.createObject(PointList.class);
        // A key set to JSON null clears a String field, which differs from a missing key, which
        // leaves the field untouched.
        if (json.has("p_id")) {
            if (json.isNull("p_id")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_id(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_id((String) json.getString("p_id"));
            }
        }
        if (json.has("p_name")) {
            if (json.isNull("p_name")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_name(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_name((String) json.getString("p_name"));
            }
        }
        if (json.has("p_cur_sum")) {
            if (json.isNull("p_cur_sum")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_cur_sum(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_cur_sum((String) json.getString("p_cur_sum"));
            }
        }
        if (json.has("p_saled")) {
            if (json.isNull("p_saled")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_saled(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_saled((String) json.getString("p_saled"));
            }
        }
        if (json.has("p_sum")) {
            if (json.isNull("p_sum")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_sum(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_sum((String) json.getString("p_sum"));
            }
        }
        // An explicit null for an int field throws IllegalArgumentException; a missing key just
        // leaves the field unset.
        if (json.has("credit")) {
            if (json.isNull("credit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field credit to null.");
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$credit((int) json.getInt("credit"));
            }
        }
        if (json.has("p_image")) {
            if (json.isNull("p_image")) {
                ((PointListRealmProxyInterface) obj).realmSet$p_image(null);
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$p_image((String) json.getString("p_image"));
            }
        }
        if (json.has("selectedCount")) {
            if (json.isNull("selectedCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field selectedCount to null.");
            } else {
                ((PointListRealmProxyInterface) obj).realmSet$selectedCount((int) json.getInt("selectedCount"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token and creates its row before reading any field. Keys may
     * come in any order, and if a key repeats, the later value wins because it is simply set
     * again.
     */
    public static PointList createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PointList obj = realm.createObject(PointList.class);
        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("p_id")) {
                // The null token still has to be consumed with skipValue; without that, the reader
                // would stay on it and the next nextName call would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_id(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_id((String) reader.nextString());
                }
            } else if (name.equals("p_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_name(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_name((String) reader.nextString());
                }
            } else if (name.equals("p_cur_sum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_cur_sum(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_cur_sum((String) reader.nextString());
                }
            } else if (name.equals("p_saled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_saled(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_saled((String) reader.nextString());
                }
            } else if (name.equals("p_sum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_sum(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_sum((String) reader.nextString());
                }
            } else if (name.equals("credit")) {
                // For an int field the null is consumed first, so the reader is past the value
                // when IllegalArgumentException is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field credit to null.");
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$credit((int) reader.nextInt());
                }
            } else if (name.equals("p_image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PointListRealmProxyInterface) obj).realmSet$p_image(null);
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$p_image((String) reader.nextString());
                }
            } else if (name.equals("selectedCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field selectedCount to null.");
                } else {
                    ((PointListRealmProxyInterface) obj).realmSet$selectedCount((int) reader.nextInt());
                }
            } else {
                // Unknown names are skipped along with their whole value, including nested objects
                // or arrays, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is left just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Decides whether the given object can be returned as it is or must be copied into this Realm.
     */
    public static PointList copyOrUpdate(Realm realm, PointList object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm on a different thread is rejected outright. Objects that
        // are not proxies, or whose proxy has no Realm, skip this check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // If the object is already managed by a Realm with the same path, the same instance is
        // returned and no row is added; every other case creates a new row through copy.
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
            ? object
            : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row and copies all eight fields from the source through the proxy
     * interface, so the source may be managed or unmanaged. The update flag is not read here.
     */
    public static PointList copy(Realm realm, PointList newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        PointList realmObject = realm.createObject(PointList.class);
        // The source-to-copy mapping is recorded in the caller's cache before the fields are
        // copied.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((PointListRealmProxyInterface) realmObject).realmSet$p_id(((PointListRealmProxyInterface) newObject).realmGet$p_id());
        ((PointListRealmProxyInterface) realmObject).realmSet$p_name(((PointListRealmProxyInterface) newObject).realmGet$p_name());
        ((PointListRealmProxyInterface) realmObject).realmSet$p_cur_sum(((PointListRealmProxyInterface) newObject).realmGet$p_cur_sum());
        ((PointListRealmProxyInterface) realmObject).realmSet$p_saled(((PointListRealmProxyInterface) newObject).realmGet$p_saled());
        ((PointListRealmProxyInterface) realmObject).realmSet$p_sum(((PointListRealmProxyInterface) newObject).realmGet$p_sum());
        ((PointListRealmProxyInterface) realmObject).realmSet$credit(((PointListRealmProxyInterface) newObject).realmGet$credit());
        ((PointListRealmProxyInterface) realmObject).realmSet$p_image(((PointListRealmProxyInterface) newObject).realmGet$p_image());
        ((PointListRealmProxyInterface) realmObject).realmSet$selectedCount(((PointListRealmProxyInterface) newObject).realmGet$selectedCount());
        return realmObject;
    }

    /**
     * Copies a managed row's values into a plain PointList, using the cache so that each source
     * object maps to one unmanaged copy at its shallowest depth.
     */
    public static PointList createDetachedCopy(PointList realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        PointList unmanagedObject;
        // Past the depth limit, or with no source, the result is null. For example, with maxDepth
        // 0, a call at currentDepth 0 copies the object and a call at currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A cache hit at the same or greater depth returns the earlier copy unchanged. A hit at a
        // shallower depth reuses that instance but refills it below. For example, a copy cached at
        // minDepth 2 and met again at depth 1 is refilled and its minDepth becomes 1.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PointList)cachedObject.object;
            }
            unmanagedObject = (PointList)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A first visit creates the copy and caches it at the current depth before its fields
            // are set.
            unmanagedObject = new PointList();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_id(((PointListRealmProxyInterface) realmObject).realmGet$p_id());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_name(((PointListRealmProxyInterface) realmObject).realmGet$p_name());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_cur_sum(((PointListRealmProxyInterface) realmObject).realmGet$p_cur_sum());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_saled(((PointListRealmProxyInterface) realmObject).realmGet$p_saled());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_sum(((PointListRealmProxyInterface) realmObject).realmGet$p_sum());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$credit(((PointListRealmProxyInterface) realmObject).realmGet$credit());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$p_image(((PointListRealmProxyInterface) realmObject).realmGet$p_image());
        ((PointListRealmProxyInterface) unmanagedObject).realmSet$selectedCount(((PointListRealmProxyInterface) realmObject).realmGet$selectedCount());
        return unmanagedObject;
    }

    /**
     * Builds a text form of all eight fields in column order, such as "PointList =
     * [{p_id:a},{p_name:null},...,{selectedCount:3}]". Null strings are printed as the word null.
     */
    @Override
    public String toString() {
        // Checked first because each getter below would otherwise fail on an invalid object; this
        // way an invalid object gives a fixed string instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PointList = [");
                stringBuilder.append("{p_id:");
                stringBuilder.append(realmGet$p_id() != null ? realmGet$p_id() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{p_name:");
                stringBuilder.append(realmGet$p_name() != null ? realmGet$p_name() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{p_cur_sum:");
                stringBuilder.append(realmGet$p_cur_sum() != null ? realmGet$p_cur_sum() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{p_saled:");
                stringBuilder.append(realmGet$p_saled() != null ? realmGet$p_saled() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{p_sum:");
                stringBuilder.append(realmGet$p_sum() != null ? realmGet$p_sum() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{credit:");
                stringBuilder.append(realmGet$credit());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{p_image:");
                stringBuilder.append(realmGet$p_image() != null ? realmGet$p_image() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{selectedCount:");
                stringBuilder.append(realmGet$selectedCount());
                stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derives the hash from the same three values that equals compares (Realm path, table name,
     * row index), so equal proxies always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Folds each part in with the usual 17/31 scheme; a null name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high half into its low half. Row 5
        // gives 5, and row 4294967297 (2^32 + 1) gives 4294967296 ^ 1, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if both are PointListRealmProxy and point at the same row: same
     * Realm path, same table name and same row index. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an object of any other class, including a
        // plain PointList, is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        PointListRealmProxy aPointList = (PointListRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPointList.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, and a single null path makes
        // the proxies unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPointList.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Runs only after path and table name have matched, so equal indexes here mean the same
        // row.
        if (proxyState.getRow$realm().getIndex() != aPointList.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
