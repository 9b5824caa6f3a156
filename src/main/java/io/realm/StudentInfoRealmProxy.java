/*
 * Maps StudentInfo objects onto rows of the Realm table "class_StudentInfo". That table has
 * seventeen columns: fourteen nullable strings and three non-nullable integers (rrate, submitRate,
 * chApproveStatus). The nested column-info class looks up each column's index once, and every
 * accessor then reads or writes the bound row through those indices after checking that the owning
 * Realm is still usable. Static helpers create the table, check an existing table against the
 * expected schema, build managed objects from a JSONObject, a JSON stream or another StudentInfo,
 * and make unmanaged copies. Equality and hashing compare Realm path, table name and row index,
 * never field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velronex.educhina.educhinaproject_teacher.beans.StudentInfo;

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
 * Subclass of StudentInfo whose realmGet$ and realmSet$ methods read and write the stored row held
 * in proxyState instead of plain Java fields. Code that holds a StudentInfo reference therefore
 * sees live row contents when the instance is this proxy.
 */
public class StudentInfoRealmProxy extends StudentInfo
    implements RealmObjectProxy, StudentInfoRealmProxyInterface  {

    /**
     * Holds the column index of every StudentInfo field for one specific table, so accessors never
     * look up a column by name. Each index is fixed at construction and final, so one instance
     * stays valid only while the table's column layout is unchanged.
     */
    static final class StudentInfoColumnInfo extends ColumnInfo {

        /**
         * Each of the seventeen indices below is a column position inside the table. Every getter
         * and setter for the field of the same name passes this position to the row.
         */
        public final long userIdIndex;
        public final long sIconPortraitIndex;
        /**
         * Index of an INTEGER column. The accessors read it with getLong and write it with
         * setLong, unlike the string columns around it.
         */
        public final long rrateIndex;
        public final long sNickNameIndex;
        public final long submitRateIndex;
        public final long studentNameIndex;
        public final long studentIdIndex;
        public final long classIdIndex;
        public final long chApproveStatusIndex;
        public final long studentPositionIndex;
        public final long studentCountIndex;
        public final long classImgIndex;
        public final long subrateIndex;
        public final long subsumIndex;
        public final long exrateIndex;
        public final long typeIndex;
        public final long classTypeIndex;

        /**
         * Looks up every field name in the given table and records its index. Each call to
         * getValidColumnIndex receives the Realm path and class name along with the column name,
         * so a lookup that fails can name the file and class. The order of lookups here has no
         * effect on the indices, which come from the table itself.
         */
        StudentInfoColumnInfo(String path, Table table) {
            // The initial capacity of 17 equals the number of columns put into the map below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(17);
            userIdIndex = getValidColumnIndex(path, table, "StudentInfo", "userId");
            indicesMap.put("userId", userIdIndex);
            sIconPortraitIndex = getValidColumnIndex(path, table, "StudentInfo", "sIconPortrait");
            indicesMap.put("sIconPortrait", sIconPortraitIndex);
            rrateIndex = getValidColumnIndex(path, table, "StudentInfo", "rrate");
            indicesMap.put("rrate", rrateIndex);
            sNickNameIndex = getValidColumnIndex(path, table, "StudentInfo", "sNickName");
            indicesMap.put("sNickName", sNickNameIndex);
            submitRateIndex = getValidColumnIndex(path, table, "StudentInfo", "submitRate");
            indicesMap.put("submitRate", submitRateIndex);
            studentNameIndex = getValidColumnIndex(path, table, "StudentInfo", "studentName");
            indicesMap.put("studentName", studentNameIndex);
            studentIdIndex = getValidColumnIndex(path, table, "StudentInfo", "studentId");
            indicesMap.put("studentId", studentIdIndex);
            classIdIndex = getValidColumnIndex(path, table, "StudentInfo", "classId");
            indicesMap.put("classId", classIdIndex);
            chApproveStatusIndex = getValidColumnIndex(path, table, "StudentInfo", "chApproveStatus");
            indicesMap.put("chApproveStatus", chApproveStatusIndex);
            studentPositionIndex = getValidColumnIndex(path, table, "StudentInfo", "studentPosition");
            indicesMap.put("studentPosition", studentPositionIndex);
            studentCountIndex = getValidColumnIndex(path, table, "StudentInfo", "studentCount");
            indicesMap.put("studentCount", studentCountIndex);
            classImgIndex = getValidColumnIndex(path, table, "StudentInfo", "classImg");
            indicesMap.put("classImg", classImgIndex);
            subrateIndex = getValidColumnIndex(path, table, "StudentInfo", "subrate");
            indicesMap.put("subrate", subrateIndex);
            subsumIndex = getValidColumnIndex(path, table, "StudentInfo", "subsum");
            indicesMap.put("subsum", subsumIndex);
            exrateIndex = getValidColumnIndex(path, table, "StudentInfo", "exrate");
            indicesMap.put("exrate", exrateIndex);
            typeIndex = getValidColumnIndex(path, table, "StudentInfo", "type");
            indicesMap.put("type", typeIndex);
            classTypeIndex = getValidColumnIndex(path, table, "StudentInfo", "classType");
            indicesMap.put("classType", classTypeIndex);

            // Hands the complete name-to-index map to the ColumnInfo base class, so columns can
            // also be found by field name rather than only through the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices used by every accessor. The constructor casts its argument to this type, so a
     * ColumnInfo for any other class fails right there with a ClassCastException.
     */
    private final StudentInfoColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row. Every accessor first asks it for the Realm to run
     * checkIfValid, then for the row to read or write.
     */
    private final ProxyState proxyState;
    /**
     * Names of the seventeen persisted fields, in the same order as the columns that initTable
     * adds.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The names are built into a private list and exposed only through an unmodifiable
        // wrapper, so callers of getFieldNames cannot add or remove entries.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("userId");
        fieldNames.add("sIconPortrait");
        fieldNames.add("rrate");
        fieldNames.add("sNickName");
        fieldNames.add("submitRate");
        fieldNames.add("studentName");
        fieldNames.add("studentId");
        fieldNames.add("classId");
        fieldNames.add("chApproveStatus");
        fieldNames.add("studentPosition");
        fieldNames.add("studentCount");
        fieldNames.add("classImg");
        fieldNames.add("subrate");
        fieldNames.add("subsum");
        fieldNames.add("exrate");
        fieldNames.add("type");
        fieldNames.add("classType");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds a proxy around the given column info and a fresh ProxyState for StudentInfo. The
     * Realm and row are not set here; the accessors assume proxyState already holds both when they
     * are called.
     */
    StudentInfoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (StudentInfoColumnInfo) columnInfo;
        this.proxyState = new ProxyState<StudentInfo>(StudentInfo.class, this);
    }

    /**
     * Every getter follows the same two steps: checkIfValid on the owning Realm, then a typed read
     * from the bound row at this field's column index. A closed Realm, or one used from the wrong
     * thread, therefore fails before any data is read.
     */
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell comes back as a null String, which callers of this getter must handle. The
        // column is created nullable in initTable.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIdIndex);
    }

    /**
     * Writes go straight to the bound row. This means the caller needs an open write transaction
     * on that Realm, as with any Realm row change.
     */
    public void realmSet$userId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written with setNull rather than passed to setString, and the method returns at
        // once so the setString below is skipped. This relies on the column being nullable, which
        // validateTable enforces.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIdIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sIconPortrait() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sIconPortraitIndex);
    }

    public void realmSet$sIconPortrait(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sIconPortraitIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sIconPortraitIndex, (String) value);
    }

    /**
     * The row stores a 64-bit integer and the cast keeps only the low 32 bits. A stored 4294967297
     * (2^32 + 1) would come back as 1. Values written through realmSet$rrate always fit, because
     * they start out as int.
     */
    @SuppressWarnings("cast")
    public int realmGet$rrate() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rrateIndex);
    }

    /**
     * Widening an int to long is always exact. There is no null branch because a primitive int
     * cannot be null, which matches the non-nullable INTEGER column.
     */
    public void realmSet$rrate(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rrateIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sNickName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sNickNameIndex);
    }

    public void realmSet$sNickName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sNickNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sNickNameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$submitRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.submitRateIndex);
    }

    /**
     * The stored value is exactly the given int. For example, -3 is stored as -3L.
     */
    public void realmSet$submitRate(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.submitRateIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$studentName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.studentNameIndex);
    }

    public void realmSet$studentName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.studentNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.studentNameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$studentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.studentIdIndex);
    }

    public void realmSet$studentId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.studentIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.studentIdIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$classId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.classIdIndex);
    }

    public void realmSet$classId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classIdIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$chApproveStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.chApproveStatusIndex);
    }

    public void realmSet$chApproveStatus(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.chApproveStatusIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$studentPosition() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.studentPositionIndex);
    }

    public void realmSet$studentPosition(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.studentPositionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.studentPositionIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$studentCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.studentCountIndex);
    }

    public void realmSet$studentCount(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.studentCountIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.studentCountIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$classImg() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.classImgIndex);
    }

    public void realmSet$classImg(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classImgIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classImgIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$subrate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subrateIndex);
    }

    public void realmSet$subrate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subrateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subrateIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$subsum() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subsumIndex);
    }

    public void realmSet$subsum(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subsumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subsumIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$exrate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.exrateIndex);
    }

    public void realmSet$exrate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exrateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.exrateIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    public void realmSet$type(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$classType() {
        // Last field in column order. Its index is the final one that the constructor of
        // StudentInfoColumnInfo looks up.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.classTypeIndex);
    }

    public void realmSet$classType(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classTypeIndex, (String) value);
    }

    /**
     * Creates the table with all seventeen columns the first time it is requested inside the given
     * transaction. The order of the addColumn calls fixes the column positions, and the third
     * argument sets nullability: true for each String field, false for each int field. If the
     * table already exists it is returned as it is, without any column check; validateTable
     * performs that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // The existence check must come first, because getTable returns a table even when none
        // exists yet. Without the check, columns would be added a second time to an existing
        // table.
        if (!transaction.hasTable("class_StudentInfo")) {
            Table table = transaction.getTable("class_StudentInfo");
            table.addColumn(RealmFieldType.STRING, "userId", true);
            table.addColumn(RealmFieldType.STRING, "sIconPortrait", true);
            table.addColumn(RealmFieldType.INTEGER, "rrate", false);
            table.addColumn(RealmFieldType.STRING, "sNickName", true);
            table.addColumn(RealmFieldType.INTEGER, "submitRate", false);
            table.addColumn(RealmFieldType.STRING, "studentName", true);
            table.addColumn(RealmFieldType.STRING, "studentId", true);
            table.addColumn(RealmFieldType.STRING, "classId", true);
            table.addColumn(RealmFieldType.INTEGER, "chApproveStatus", false);
            table.addColumn(RealmFieldType.STRING, "studentPosition", true);
            table.addColumn(RealmFieldType.STRING, "studentCount", true);
            table.addColumn(RealmFieldType.STRING, "classImg", true);
            table.addColumn(RealmFieldType.STRING, "subrate", true);
            table.addColumn(RealmFieldType.STRING, "subsum", true);
            table.addColumn(RealmFieldType.STRING, "exrate", true);
            table.addColumn(RealmFieldType.STRING, "type", true);
            table.addColumn(RealmFieldType.STRING, "classType", true);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned unchanged, whatever its columns are.
        return transaction.getTable("class_StudentInfo");
    }

    /**
     * Checks that an existing table still matches the StudentInfo fields, and returns the resolved
     * column indices when it does. The checks run in a fixed order: the table exists, the column
     * count is exactly 17, and then for each field its presence, its type and its nullability. The
     * first mismatch throws RealmMigrationNeededException with the file path, so the caller has to
     * migrate before using this class.
     */
    public static StudentInfoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StudentInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The StudentInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_StudentInfo");
        // Extra columns are rejected as well as missing ones. A table with 18 columns fails with
        // "expected 17 but was 18".
        if (table.getColumnCount() != 17) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 17 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop can safely read positions 0 to 16, because the count check above has just
        // confirmed exactly seventeen columns.
        for (long i = 0; i < 17; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are resolved from the same table, so the nullability checks below can query
        // each column by position.
        final StudentInfoColumnInfo columnInfo = new StudentInfoColumnInfo(transaction.getPath(), table);

        // Each field gets three checks: the name must exist, its stored type must match the Java
        // type, and its nullability must match what the accessors assume.
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userId' in existing Realm file.");
        }
        // String columns must be nullable, because realmSet$userId and the other string setters
        // write null through setNull.
        if (!table.isColumnNullable(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userId' is required. Either set @Required to field 'userId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sIconPortrait")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sIconPortrait' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sIconPortrait") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sIconPortrait' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sIconPortraitIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sIconPortrait' is required. Either set @Required to field 'sIconPortrait' or migrate using RealmObjectSchema.setNullable().");
        }
        // Integer fields get the opposite nullability check from strings: see the isColumnNullable
        // test a few lines below.
        if (!columnTypes.containsKey("rrate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rrate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rrate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'rrate' in existing Realm file.");
        }
        // An int column must not be nullable, because the primitive getter has no way to return
        // null. A table with a nullable rrate column is therefore rejected here, even though its
        // type is INTEGER.
        if (table.isColumnNullable(columnInfo.rrateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'rrate' does support null values in the existing Realm file. Use corresponding boxed type for field 'rrate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sNickName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sNickName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sNickName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sNickName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sNickNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sNickName' is required. Either set @Required to field 'sNickName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("submitRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'submitRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("submitRate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'submitRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.submitRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'submitRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'submitRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("studentName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentName' is required. Either set @Required to field 'studentName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("studentId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentId' is required. Either set @Required to field 'studentId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("classId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classId' is required. Either set @Required to field 'classId' or migrate using RealmObjectSchema.setNullable().");
        }
        // Same three-step check for the last of the three integer fields.
        if (!columnTypes.containsKey("chApproveStatus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'chApproveStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chApproveStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'chApproveStatus' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.chApproveStatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'chApproveStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'chApproveStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("studentPosition")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentPosition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentPosition") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentPosition' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentPositionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentPosition' is required. Either set @Required to field 'studentPosition' or migrate using RealmObjectSchema.setNullable().");
        }
        // studentCount is expected as STRING, matching its String accessors. An INTEGER column
        // with this name would fail the type check two lines below.
        if (!columnTypes.containsKey("studentCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentCount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentCount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentCount' is required. Either set @Required to field 'studentCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("classImg")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classImg' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classImgIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classImg' is required. Either set @Required to field 'classImg' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subrate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subrate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subrate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'subrate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.subrateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subrate' is required. Either set @Required to field 'subrate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subsum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subsum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subsum") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'subsum' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.subsumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subsum' is required. Either set @Required to field 'subsum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("exrate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exrate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("exrate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'exrate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.exrateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exrate' is required. Either set @Required to field 'exrate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("classType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classType' is required. Either set @Required to field 'classType' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all seventeen fields pass every check.
        return columnInfo;
    }

    /**
     * The stored table name. It is the same literal that initTable and validateTable use, so all
     * three must be changed together.
     */
    public static String getTableName() {
        return "class_StudentInfo";
    }

    /**
     * Returns the shared unmodifiable list. Every caller receives the same instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new managed object with realm.createObject, so it must run inside a write
     * transaction on that Realm. It then copies each key found in the JSON. Keys that are missing
     * leave the new row's default value in place. Because the object exists before any key is
     * read, an exception part-way through leaves a row that holds only the fields set before the
     * failure.
     */
    @SuppressWarnings("cast")
    public static StudentInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is added before any key is read, so even an empty JSON object {} still produces
        // a new StudentInfo row.
        StudentInfo obj = realm.createObject(StudentInfo.class);
        // has and isNull are tested separately. A missing key changes nothing, while an explicit
        // JSON null writes null into the string column.
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$userId(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$userId((String) json.getString("userId"));
            }
        }
        if (json.has("sIconPortrait")) {
            if (json.isNull("sIconPortrait")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$sIconPortrait(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$sIconPortrait((String) json.getString("sIconPortrait"));
            }
        }
        // For the three int fields a JSON null is an error rather than a null write, since the
        // column cannot hold null.
        if (json.has("rrate")) {
            if (json.isNull("rrate")) {
                // The IllegalArgumentException comes after createObject, so the new row stays in
                // the transaction unless the caller cancels it.
                throw new IllegalArgumentException("Trying to set non-nullable field rrate to null.");
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$rrate((int) json.getInt("rrate"));
            }
        }
        if (json.has("sNickName")) {
            if (json.isNull("sNickName")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$sNickName(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$sNickName((String) json.getString("sNickName"));
            }
        }
        // getInt also accepts numeric values that are not whole, and keeps only the integer part:
        // "submitRate": 5.9 is stored as 5. A value that cannot be converted throws JSONException.
        if (json.has("submitRate")) {
            if (json.isNull("submitRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field submitRate to null.");
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$submitRate((int) json.getInt("submitRate"));
            }
        }
        if (json.has("studentName")) {
            if (json.isNull("studentName")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentName(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentName((String) json.getString("studentName"));
            }
        }
        if (json.has("studentId")) {
            if (json.isNull("studentId")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentId(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentId((String) json.getString("studentId"));
            }
        }
        if (json.has("classId")) {
            if (json.isNull("classId")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classId(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classId((String) json.getString("classId"));
            }
        }
        if (json.has("chApproveStatus")) {
            if (json.isNull("chApproveStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field chApproveStatus to null.");
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$chApproveStatus((int) json.getInt("chApproveStatus"));
            }
        }
        if (json.has("studentPosition")) {
            if (json.isNull("studentPosition")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentPosition(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentPosition((String) json.getString("studentPosition"));
            }
        }
        // getString turns non-string JSON values into text, so "studentCount": 30 is stored as the
        // string "30".
        if (json.has("studentCount")) {
            if (json.isNull("studentCount")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentCount(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$studentCount((String) json.getString("studentCount"));
            }
        }
        if (json.has("classImg")) {
            if (json.isNull("classImg")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classImg(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classImg((String) json.getString("classImg"));
            }
        }
        if (json.has("subrate")) {
            if (json.isNull("subrate")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$subrate(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$subrate((String) json.getString("subrate"));
            }
        }
        if (json.has("subsum")) {
            if (json.isNull("subsum")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$subsum(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$subsum((String) json.getString("subsum"));
            }
        }
        if (json.has("exrate")) {
            if (json.isNull("exrate")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$exrate(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$exrate((String) json.getString("exrate"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("classType")) {
            if (json.isNull("classType")) {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classType(null);
            } else {
                ((StudentInfoRealmProxyInterface) obj).realmSet$classType((String) json.getString("classType"));
            }
        }
        // The returned object is the managed instance, bound to the new row, and not a plain
        // StudentInfo.
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream into a new managed row. Keys may arrive in any
     * order. A repeated key is applied each time, so its last value wins. Unknown keys are
     * skipped. The reader must be positioned at the start of an object, and it is left just after
     * that object's closing brace.
     */
    public static StudentInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // As with the JSONObject variant, the row is created before the stream is read and needs
        // an active write transaction.
        StudentInfo obj = realm.createObject(StudentInfo.class);
        // beginObject consumes the opening brace. If the next token is not an object, the reader
        // throws before any field is set, but the empty row already exists.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userId")) {
                // peek inspects the next token without consuming it, so a null can be told apart
                // from a string before a value is read.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed with skipValue so the reader moves on to the next
                    // name. Without it, the next nextName call would find a value instead of a
                    // name.
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$userId(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$userId((String) reader.nextString());
                }
            } else if (name.equals("sIconPortrait")) {
                // Same null handling as userId. Every nullable string field repeats this peek,
                // skip and set-null sequence.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$sIconPortrait(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$sIconPortrait((String) reader.nextString());
                }
            } else if (name.equals("rrate")) {
                // For an int field the null token is still consumed before the exception is
                // thrown, which leaves the reader in a consistent position.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field rrate to null.");
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$rrate((int) reader.nextInt());
                }
            } else if (name.equals("sNickName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$sNickName(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$sNickName((String) reader.nextString());
                }
            } else if (name.equals("submitRate")) {
                // A non-null value is read with nextInt. That accepts a whole number, or a string
                // holding one, and throws NumberFormatException for a value such as 5.5.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field submitRate to null.");
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$submitRate((int) reader.nextInt());
                }
            } else if (name.equals("studentName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentName(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentName((String) reader.nextString());
                }
            } else if (name.equals("studentId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentId(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentId((String) reader.nextString());
                }
            } else if (name.equals("classId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classId(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classId((String) reader.nextString());
                }
            } else if (name.equals("chApproveStatus")) {
                // chApproveStatus follows the same rule as the other int fields: a null throws
                // IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field chApproveStatus to null.");
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$chApproveStatus((int) reader.nextInt());
                }
            } else if (name.equals("studentPosition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentPosition(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentPosition((String) reader.nextString());
                }
            } else if (name.equals("studentCount")) {
                // nextString also returns a numeric token as text, so a stream containing
                // "studentCount": 30 stores "30", just as getString does in the JSONObject
                // variant.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentCount(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$studentCount((String) reader.nextString());
                }
            } else if (name.equals("classImg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classImg(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classImg((String) reader.nextString());
                }
            } else if (name.equals("subrate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$subrate(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$subrate((String) reader.nextString());
                }
            } else if (name.equals("subsum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$subsum(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$subsum((String) reader.nextString());
                }
            } else if (name.equals("exrate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$exrate(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$exrate((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("classType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classType(null);
                } else {
                    ((StudentInfoRealmProxyInterface) obj).realmSet$classType((String) reader.nextString());
                }
            } else {
                // skipValue discards the whole value of an unknown key, including any nested
                // object or array, so the loop stays aligned on names.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader ready for whatever follows this object in
        // the enclosing JSON.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed StudentInfo for this Realm. An object that is already managed by a Realm
     * with the same path is returned unchanged. Anything else, such as an unmanaged object or one
     * from a different Realm file, is copied into a new row.
     */
    public static StudentInfo copyOrUpdate(Realm realm, StudentInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects an object managed by a Realm instance on another thread before any path
        // comparison, by comparing thread ids.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Managed objects are recognised by having a non-null Realm in their proxyState; only
        // those can be returned unchanged. A managed object from a different file path still goes
        // to copy.
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) ? object : copy(realm, object, update, cache);
    }

    /**
     * Always adds a new row and copies all seventeen fields from the source through the
     * StudentInfoRealmProxyInterface getters. Int fields go through the primitive accessors, so a
     * source value of 0 is written as 0, not null.
     */
    public static StudentInfo copy(Realm realm, StudentInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        StudentInfo realmObject = realm.createObject(StudentInfo.class);
        // The source is recorded in the cache, mapped to the new managed object, before the fields
        // are copied. This lets a caller that passes the same map for several objects find the
        // copy made for this source.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$userId(((StudentInfoRealmProxyInterface) newObject).realmGet$userId());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$sIconPortrait(((StudentInfoRealmProxyInterface) newObject).realmGet$sIconPortrait());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$rrate(((StudentInfoRealmProxyInterface) newObject).realmGet$rrate());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$sNickName(((StudentInfoRealmProxyInterface) newObject).realmGet$sNickName());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$submitRate(((StudentInfoRealmProxyInterface) newObject).realmGet$submitRate());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$studentName(((StudentInfoRealmProxyInterface) newObject).realmGet$studentName());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$studentId(((StudentInfoRealmProxyInterface) newObject).realmGet$studentId());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$classId(((StudentInfoRealmProxyInterface) newObject).realmGet$classId());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$chApproveStatus(((StudentInfoRealmProxyInterface) newObject).realmGet$chApproveStatus());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$studentPosition(((StudentInfoRealmProxyInterface) newObject).realmGet$studentPosition());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$studentCount(((StudentInfoRealmProxyInterface) newObject).realmGet$studentCount());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$classImg(((StudentInfoRealmProxyInterface) newObject).realmGet$classImg());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$subrate(((StudentInfoRealmProxyInterface) newObject).realmGet$subrate());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$subsum(((StudentInfoRealmProxyInterface) newObject).realmGet$subsum());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$exrate(((StudentInfoRealmProxyInterface) newObject).realmGet$exrate());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$type(((StudentInfoRealmProxyInterface) newObject).realmGet$type());
        ((StudentInfoRealmProxyInterface) realmObject).realmSet$classType(((StudentInfoRealmProxyInterface) newObject).realmGet$classType());
        // Returns the new managed object. The source object is left as it was.
        return realmObject;
    }

    /**
     * Makes an unmanaged StudentInfo holding the current values of a managed one. Copies are
     * shared through the cache, keyed by the managed object and tagged with the shallowest depth
     * at which they were filled. With maxDepth 0, a call at depth 0 returns a copy, and a call at
     * depth 1 returns null.
     */
    public static StudentInfo createDetachedCopy(StudentInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        StudentInfo unmanagedObject;
        // Past the depth limit, or for a null input, the result is null rather than an empty
        // object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Looks for a copy already made for this same managed object during the current detaching
        // pass.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse the cached object, or refill it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy filled at an equal or shallower depth is reused as is. For example, a
                // copy first made at depth 1 is returned unchanged when it is requested again at
                // depth 3.
                return (StudentInfo) cachedObject.object;
            }
            // When the object is reached at a shallower depth than before, for example depth 0
            // after an earlier depth 2, the same instance is refilled below and its minDepth is
            // lowered to the new depth.
            unmanagedObject = (StudentInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A first visit creates a plain StudentInfo and caches it before filling it, tagged
            // with the current depth.
            unmanagedObject = new StudentInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$userId(((StudentInfoRealmProxyInterface) realmObject).realmGet$userId());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$sIconPortrait(((StudentInfoRealmProxyInterface) realmObject).realmGet$sIconPortrait());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$rrate(((StudentInfoRealmProxyInterface) realmObject).realmGet$rrate());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$sNickName(((StudentInfoRealmProxyInterface) realmObject).realmGet$sNickName());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$submitRate(((StudentInfoRealmProxyInterface) realmObject).realmGet$submitRate());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$studentName(((StudentInfoRealmProxyInterface) realmObject).realmGet$studentName());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$studentId(((StudentInfoRealmProxyInterface) realmObject).realmGet$studentId());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$classId(((StudentInfoRealmProxyInterface) realmObject).realmGet$classId());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$chApproveStatus(((StudentInfoRealmProxyInterface) realmObject).realmGet$chApproveStatus());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$studentPosition(((StudentInfoRealmProxyInterface) realmObject).realmGet$studentPosition());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$studentCount(((StudentInfoRealmProxyInterface) realmObject).realmGet$studentCount());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$classImg(((StudentInfoRealmProxyInterface) realmObject).realmGet$classImg());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$subrate(((StudentInfoRealmProxyInterface) realmObject).realmGet$subrate());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$subsum(((StudentInfoRealmProxyInterface) realmObject).realmGet$subsum());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$exrate(((StudentInfoRealmProxyInterface) realmObject).realmGet$exrate());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$type(((StudentInfoRealmProxyInterface) realmObject).realmGet$type());
        ((StudentInfoRealmProxyInterface) unmanagedObject).realmSet$classType(((StudentInfoRealmProxyInterface) realmObject).realmGet$classType());
        // Every field is copied from the managed row at the moment of the call. Later changes to
        // the row do not reach the unmanaged object.
        return unmanagedObject;
    }

    /**
     * Builds a one-line dump of all fields in column order, such as "StudentInfo =
     * [{userId:u1},{sIconPortrait:null},{rrate:0},...]". A proxy whose row or Realm is no longer
     * valid prints "Invalid object" instead of failing in an accessor.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StudentInfo = [");
        stringBuilder.append("{userId:");
        // Each string getter runs twice, once for the null test and once for the value, and each
        // run calls checkIfValid. A null value is printed as the word null.
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sIconPortrait:");
        stringBuilder.append(realmGet$sIconPortrait() != null ? realmGet$sIconPortrait() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rrate:");
        // The int fields need no null test and are appended as decimal numbers.
        stringBuilder.append(realmGet$rrate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sNickName:");
        stringBuilder.append(realmGet$sNickName() != null ? realmGet$sNickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{submitRate:");
        stringBuilder.append(realmGet$submitRate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentName:");
        stringBuilder.append(realmGet$studentName() != null ? realmGet$studentName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentId:");
        stringBuilder.append(realmGet$studentId() != null ? realmGet$studentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classId:");
        stringBuilder.append(realmGet$classId() != null ? realmGet$classId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chApproveStatus:");
        stringBuilder.append(realmGet$chApproveStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentPosition:");
        stringBuilder.append(realmGet$studentPosition() != null ? realmGet$studentPosition() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentCount:");
        stringBuilder.append(realmGet$studentCount() != null ? realmGet$studentCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classImg:");
        stringBuilder.append(realmGet$classImg() != null ? realmGet$classImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subrate:");
        stringBuilder.append(realmGet$subrate() != null ? realmGet$subrate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subsum:");
        stringBuilder.append(realmGet$subsum() != null ? realmGet$subsum() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exrate:");
        stringBuilder.append(realmGet$exrate() != null ? realmGet$exrate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classType:");
        stringBuilder.append(realmGet$classType() != null ? realmGet$classType() : "null");
        stringBuilder.append("}");
        // Closes the list. The entries are separated by the commas appended after every field
        // except the last.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives framework code access to the bound Realm and row. copyOrUpdate uses it to inspect
     * another object's Realm.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes where the object is stored, not what it contains, so two proxies for the same row
     * hash equally and match equals below. The row index is folded into 32 bits by XOR of its high
     * and low halves. An index of 5 contributes 5, while 4294967299 (2^32 + 3) contributes (2^32 +
     * 2) cast to int, which is 2.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination: each part multiplies the running result by 31 before adding
        // its own hash, and a null path or name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row: the same Realm path, the same
     * table name and the same row index. Field values are never compared, so two rows with
     * identical contents are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain StudentInfo is never equal to a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        StudentInfoRealmProxy aStudentInfo = (StudentInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStudentInfo.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and a null path never equals a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStudentInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the cheaper checks that rule out proxies from
        // different files or tables.
        if (proxyState.getRow$realm().getIndex() != aStudentInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
