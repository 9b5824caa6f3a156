/*
 * Maps the Screening model onto a Realm table named "class_Screening" with 13 columns. initTable
 * creates those columns, and validateTable checks an existing table against them, returning a
 * ScreeningColumnInfo of resolved column indexes. Each proxy instance then reads and writes one
 * row through those indexes, calling checkIfValid on its Realm before every access. Static helpers
 * create managed rows from a JSONObject, a streaming JsonReader or another Screening, and
 * createDetachedCopy builds a plain Screening back out of a managed one. A proxy needs a
 * ScreeningColumnInfo for the same table before any of its accessors can reach the right columns.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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
 * Screening subclass whose realmGet$ and realmSet$ methods keep no Java field values: each call
 * goes to the row held by proxyState, at the column index found in columnInfo. Both must therefore
 * describe the same table, or reads and writes land in the wrong columns.
 */
public class ScreeningRealmProxy extends com.velronex.educhina.educhinaproject_teacher.beans.Screening
    implements RealmObjectProxy, ScreeningRealmProxyInterface {

    /**
     * Resolves each of the 13 field names to its column number once, when the table is validated,
     * so the accessors can address columns by index on every call instead of looking names up.
     */
    static final class ScreeningColumnInfo extends ColumnInfo {

        /**
         * Column index of idNo; this and the twelve fields below are fixed at construction and are
         * the only column addresses the proxy accessors use.
         */
        public final long idNoIndex;
        public final long sTitleIndex;
        public final long sAuthorNameIndex;
        public final long sSummaryIndex;
        public final long nCountIndex;
        public final long flagIndex;
        public final long branchNoIndex;
        public final long nWordCountIndex;
        public final long likeCountIndex;
        public final long isLectIndex;
        public final long isMiclassIndex;
        public final long isPractIndex;
        public final long isCourseIndex;

        /**
         * For every field, getValidColumnIndex looks the column up by name in table, with path and
         * the class name "Screening" passed through. The result is stored twice: in a final field
         * for the accessors and in indicesMap for lookup by name.
         */
        ScreeningColumnInfo(String path, Table table) {
            // Initial capacity is set to the field count, 13, since exactly that many names are
            // put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.idNoIndex = getValidColumnIndex(path, table, "Screening", "idNo");
            indicesMap.put("idNo", this.idNoIndex);
            this.sTitleIndex = getValidColumnIndex(path, table, "Screening", "sTitle");
            indicesMap.put("sTitle", this.sTitleIndex);
            this.sAuthorNameIndex = getValidColumnIndex(path, table, "Screening", "sAuthorName");
            indicesMap.put("sAuthorName", this.sAuthorNameIndex);
            this.sSummaryIndex = getValidColumnIndex(path, table, "Screening", "sSummary");
            indicesMap.put("sSummary", this.sSummaryIndex);
            this.nCountIndex = getValidColumnIndex(path, table, "Screening", "nCount");
            indicesMap.put("nCount", this.nCountIndex);
            this.flagIndex = getValidColumnIndex(path, table, "Screening", "flag");
            indicesMap.put("flag", this.flagIndex);
            this.branchNoIndex = getValidColumnIndex(path, table, "Screening", "branchNo");
            indicesMap.put("branchNo", this.branchNoIndex);
            this.nWordCountIndex = getValidColumnIndex(path, table, "Screening", "nWordCount");
            indicesMap.put("nWordCount", this.nWordCountIndex);
            this.likeCountIndex = getValidColumnIndex(path, table, "Screening", "likeCount");
            indicesMap.put("likeCount", this.likeCountIndex);
            this.isLectIndex = getValidColumnIndex(path, table, "Screening", "isLect");
            indicesMap.put("isLect", this.isLectIndex);
            this.isMiclassIndex = getValidColumnIndex(path, table, "Screening", "isMiclass");
            indicesMap.put("isMiclass", this.isMiclassIndex);
            this.isPractIndex = getValidColumnIndex(path, table, "Screening", "isPract");
            indicesMap.put("isPract", this.isPractIndex);
            this.isCourseIndex = getValidColumnIndex(path, table, "Screening", "isCourse");
            indicesMap.put("isCourse", this.isCourseIndex);

            // Called only after all 13 puts, so the map handed to the ColumnInfo base class holds
            // an entry for every field.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Index table shared by this proxy's accessors; it is cast from the constructor argument, so
     * it is only as right as the ColumnInfo the caller passes in.
     */
    private final ScreeningColumnInfo columnInfo;
    /**
     * Binds this proxy to a Realm and a row; every accessor goes through it, and equals and
     * hashCode identify the object by that Realm's path, the row's table name and the row index.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order as the columns initTable adds and ScreeningColumnInfo
     * resolves; built once in the static block and handed out by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled in column order: idNo, the three strings, then the nine int fields.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("idNo");
        fieldNames.add("sTitle");
        fieldNames.add("sAuthorName");
        fieldNames.add("sSummary");
        fieldNames.add("nCount");
        fieldNames.add("flag");
        fieldNames.add("branchNo");
        fieldNames.add("nWordCount");
        fieldNames.add("likeCount");
        fieldNames.add("isLect");
        fieldNames.add("isMiclass");
        fieldNames.add("isPract");
        fieldNames.add("isCourse");
        // The unmodifiable wrapper makes any add or remove through the list from getFieldNames
        // throw UnsupportedOperationException, so callers cannot alter the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if handed a ColumnInfo of another model. ProxyState
     * receives only the Screening class and this proxy; no Realm or row is attached in this
     * constructor.
     */
    ScreeningRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ScreeningColumnInfo) columnInfo;
        this.proxyState = new ProxyState(com.velronex.educhina.educhinaproject_teacher.beans.Screening.class, this);
    }

    @SuppressWarnings("cast")
    public int realmGet$idNo() {
        // Runs before touching the row, so a proxy whose Realm fails this check never reaches the
        // row read below.
        proxyState.getRealm$realm().checkIfValid();
        // Columns hold 64-bit longs and the narrowing cast keeps the low 32 bits. Values written
        // through realmSet$idNo therefore round-trip exactly, while a stored 2147483648 would read
        // back as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idNoIndex);
    }

    public void realmSet$idNo(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widening int to long loses nothing, so any int value is stored as given.
        proxyState.getRow$realm().setLong(columnInfo.idNoIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sTitle() {
        proxyState.getRealm$realm().checkIfValid();
        // May return null, because initTable creates the sTitle column as nullable and
        // realmSet$sTitle writes null through setNull.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sTitleIndex);
    }

    public void realmSet$sTitle(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null goes through setNull, and the early return keeps setString from being called with
        // null; validateTable requires this column to be nullable, so the null write is accepted
        // by the table.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sTitleIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sAuthorName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sAuthorNameIndex);
    }

    public void realmSet$sAuthorName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null handling as sTitle: the null branch clears the cell, and any other value,
        // including an empty string, is written with setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sAuthorNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sAuthorNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sSummary() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sSummaryIndex);
    }

    public void realmSet$sSummary(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null handling for sSummary, which validateTable also requires to be nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sSummaryIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sSummaryIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$nCount() {
        proxyState.getRealm$realm().checkIfValid();
        // nCount follows the idNo pattern: a checked read of a long column narrowed to int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.nCountIndex);
    }

    public void realmSet$nCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nCountIndex, (long) value);
    }

    /**
     * flag is stored as a plain integer column; nothing in the accessors limits its range beyond
     * what an int can hold.
     */
    @SuppressWarnings("cast")
    public int realmGet$flag() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.flagIndex);
    }

    public void realmSet$flag(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.flagIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$branchNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.branchNoIndex);
    }

    public void realmSet$branchNo(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.branchNoIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$nWordCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.nWordCountIndex);
    }

    public void realmSet$nWordCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nWordCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$likeCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.likeCountIndex);
    }

    public void realmSet$likeCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.likeCountIndex, (long) value);
    }

    /**
     * isLect is an INTEGER column read as int, not a boolean, so any int value such as 2 or -1
     * round-trips unchanged; the same holds for isMiclass, isPract and isCourse below.
     */
    @SuppressWarnings("cast")
    public int realmGet$isLect() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isLectIndex);
    }

    public void realmSet$isLect(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isLectIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$isMiclass() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isMiclassIndex);
    }

    public void realmSet$isMiclass(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isMiclassIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$isPract() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isPractIndex);
    }

    public void realmSet$isPract(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isPractIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$isCourse() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isCourseIndex);
    }

    public void realmSet$isCourse(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isCourseIndex, (long) value);
    }

    /**
     * Creates the table and its 13 columns only when the transaction has no "class_Screening"
     * table yet. An existing table is returned untouched, even if its columns differ, so that
     * mismatch is left for validateTable to report.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Screening")) {
            Table table = transaction.getTable("class_Screening");
            // The third argument marks whether the column accepts null: every INTEGER column is
            // created non-nullable and every STRING column nullable, which is exactly what
            // validateTable later demands.
            table.addColumn(RealmFieldType.INTEGER, "idNo", false);
            table.addColumn(RealmFieldType.STRING, "sTitle", true);
            table.addColumn(RealmFieldType.STRING, "sAuthorName", true);
            table.addColumn(RealmFieldType.STRING, "sSummary", true);
            table.addColumn(RealmFieldType.INTEGER, "nCount", false);
            table.addColumn(RealmFieldType.INTEGER, "flag", false);
            table.addColumn(RealmFieldType.INTEGER, "branchNo", false);
            table.addColumn(RealmFieldType.INTEGER, "nWordCount", false);
            table.addColumn(RealmFieldType.INTEGER, "likeCount", false);
            table.addColumn(RealmFieldType.INTEGER, "isLect", false);
            table.addColumn(RealmFieldType.INTEGER, "isMiclass", false);
            table.addColumn(RealmFieldType.INTEGER, "isPract", false);
            table.addColumn(RealmFieldType.INTEGER, "isCourse", false);
            table.setPrimaryKey("");
            return table;
        }
        // Existing-table path: no columns are added or checked here.
        return transaction.getTable("class_Screening");
    }

    /**
     * Checks the stored table in a fixed order: table present, exactly 13 columns, then for each
     * field in turn that the name exists, the type matches and the nullability matches. The first
     * failure throws RealmMigrationNeededException carrying the file path; on success the resolved
     * column indexes are returned.
     */
    public static ScreeningColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Screening")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Screening class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Screening");
        // Rejects extra and missing columns alike before any name is checked; a table holding all
        // 13 names plus one more still fails here with "expected 13 but was 14".
        if (table.getColumnCount() != 13) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 13 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop bound relies on the count check above, which guarantees that indexes 0 to 12
        // exist; the map gives each column name its stored type.
        for (long i = 0; i < 13; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below need each field's
        // column index.
        final ScreeningColumnInfo columnInfo = new ScreeningColumnInfo(transaction.getPath(), table);

        // Existence is checked against the name-to-type map built from the file, not against
        // columnInfo.
        if (!columnTypes.containsKey("idNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'idNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // An int field needs an INTEGER column; any other stored type stops validation at this
        // field.
        if (columnTypes.get("idNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'idNo' in existing Realm file.");
        }
        // An int field can't hold null in Java, so a nullable INTEGER column is rejected for it.
        if (table.isColumnNullable(columnInfo.idNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'idNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'idNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sTitle' in existing Realm file.");
        }
        // The string setters write null through setNull, so a String field needs a nullable
        // column; a non-nullable STRING column is rejected here.
        if (!table.isColumnNullable(columnInfo.sTitleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sTitle' is required. Either set @Required to field 'sTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sAuthorName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sAuthorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sAuthorName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sAuthorName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sAuthorNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sAuthorName' is required. Either set @Required to field 'sAuthorName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sSummary")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sSummary' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sSummary") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sSummary' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sSummaryIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sSummary' is required. Either set @Required to field 'sSummary' or migrate using RealmObjectSchema.setNullable().");
        }
        // nCount and the eight int fields after it repeat the idNo checks exactly: present,
        // INTEGER, and not nullable.
        if (!columnTypes.containsKey("nCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'nCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("flag")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'flag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("flag") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'flag' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.flagIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'flag' does support null values in the existing Realm file. Use corresponding boxed type for field 'flag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("branchNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'branchNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("branchNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'branchNo' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.branchNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'branchNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'branchNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("nWordCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nWordCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nWordCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nWordCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nWordCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nWordCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'nWordCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("likeCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'likeCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("likeCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'likeCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.likeCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'likeCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'likeCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isLect")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isLect' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLect") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isLect' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isLectIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isLect' does support null values in the existing Realm file. Use corresponding boxed type for field 'isLect' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isMiclass")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isMiclass' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isMiclass") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isMiclass' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isMiclassIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isMiclass' does support null values in the existing Realm file. Use corresponding boxed type for field 'isMiclass' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isPract")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isPract' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPract") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isPract' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isPractIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isPract' does support null values in the existing Realm file. Use corresponding boxed type for field 'isPract' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isCourse")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isCourse' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isCourse") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isCourse' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isCourseIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isCourse' does support null values in the existing Realm file. Use corresponding boxed type for field 'isCourse' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all 13 fields pass all three checks.
        return columnInfo;
    }

    /**
     * Same name that initTable and validateTable pass to hasTable and getTable.
     */
    public static String getTableName() {
        return "class_Screening";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list itself rather than a copy.
        return FIELD_NAMES;
    }

    /**
     * Always adds a new row through realm.createObject, then sets only the fields whose keys json
     * contains; absent keys leave the values createObject produced. Keys are handled in
     * FIELD_NAMES order, so fields set before a throwing key are already written to the new row.
     */
    @SuppressWarnings("cast")
    public static com.velronex.educhina.educhinaproject_teacher.beans.Screening createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is added before any key is read, so even an empty object {} yields a new row.
        com.velronex.educhina.educhinaproject_teacher.beans.Screening obj = realm.createObject(com.velronex.educhina.educhinaproject_teacher.beans.Screening.class);
        if (json.has("idNo")) {
            // A JSON null on an int field throws IllegalArgumentException: {"idNo": null} fails,
            // while {} just leaves idNo unset.
            if (json.isNull("idNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field idNo to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$idNo((int) json.getInt("idNo"));
            }
        }
        if (json.has("sTitle")) {
            // A JSON null on a string field is stored as null, which the nullable column accepts.
            if (json.isNull("sTitle")) {
                ((ScreeningRealmProxyInterface) obj).realmSet$sTitle(null);
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$sTitle((String) json.getString("sTitle"));
            }
        }
        if (json.has("sAuthorName")) {
            if (json.isNull("sAuthorName")) {
                ((ScreeningRealmProxyInterface) obj).realmSet$sAuthorName(null);
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$sAuthorName((String) json.getString("sAuthorName"));
            }
        }
        if (json.has("sSummary")) {
            if (json.isNull("sSummary")) {
                ((ScreeningRealmProxyInterface) obj).realmSet$sSummary(null);
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$sSummary((String) json.getString("sSummary"));
            }
        }
        // The remaining int fields follow the idNo rule: a present null throws, a present number
        // is set, and a missing key is skipped.
        if (json.has("nCount")) {
            if (json.isNull("nCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nCount to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$nCount((int) json.getInt("nCount"));
            }
        }
        if (json.has("flag")) {
            if (json.isNull("flag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field flag to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$flag((int) json.getInt("flag"));
            }
        }
        if (json.has("branchNo")) {
            if (json.isNull("branchNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field branchNo to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$branchNo((int) json.getInt("branchNo"));
            }
        }
        if (json.has("nWordCount")) {
            if (json.isNull("nWordCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nWordCount to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$nWordCount((int) json.getInt("nWordCount"));
            }
        }
        if (json.has("likeCount")) {
            if (json.isNull("likeCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field likeCount to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$likeCount((int) json.getInt("likeCount"));
            }
        }
        if (json.has("isLect")) {
            if (json.isNull("isLect")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isLect to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$isLect((int) json.getInt("isLect"));
            }
        }
        if (json.has("isMiclass")) {
            if (json.isNull("isMiclass")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isMiclass to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$isMiclass((int) json.getInt("isMiclass"));
            }
        }
        if (json.has("isPract")) {
            if (json.isNull("isPract")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isPract to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$isPract((int) json.getInt("isPract"));
            }
        }
        if (json.has("isCourse")) {
            if (json.isNull("isCourse")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isCourse to null.");
            } else {
                ((ScreeningRealmProxyInterface) obj).realmSet$isCourse((int) json.getInt("isCourse"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new row, matching keys by name in any order. A
     * key that appears twice is set twice, so the later value wins, and names that match no field
     * are skipped.
     */
    @SuppressWarnings("cast")
    public static com.velronex.educhina.educhinaproject_teacher.beans.Screening createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // As in the JSONObject path, the row exists before parsing starts, so fields set before a
        // failure stay written.
        com.velronex.educhina.educhinaproject_teacher.beans.Screening obj = realm.createObject(com.velronex.educhina.educhinaproject_teacher.beans.Screening.class);
        // The reader must be positioned at the start of an object; the loop then runs until that
        // object's closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idNo")) {
                // Peeking first lets the null token be handled explicitly instead of reaching
                // nextInt. skipValue consumes the null before the throw, so the reader has moved
                // past it when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field idNo to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$idNo((int) reader.nextInt());
                }
            } else if (name.equals("sTitle")) {
                // For string fields a null token is consumed and stored as null rather than
                // rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ScreeningRealmProxyInterface) obj).realmSet$sTitle(null);
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$sTitle((String) reader.nextString());
                }
            } else if (name.equals("sAuthorName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ScreeningRealmProxyInterface) obj).realmSet$sAuthorName(null);
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$sAuthorName((String) reader.nextString());
                }
            } else if (name.equals("sSummary")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ScreeningRealmProxyInterface) obj).realmSet$sSummary(null);
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$sSummary((String) reader.nextString());
                }
            } else if (name.equals("nCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nCount to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$nCount((int) reader.nextInt());
                }
            } else if (name.equals("flag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field flag to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$flag((int) reader.nextInt());
                }
            } else if (name.equals("branchNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field branchNo to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$branchNo((int) reader.nextInt());
                }
            } else if (name.equals("nWordCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nWordCount to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$nWordCount((int) reader.nextInt());
                }
            } else if (name.equals("likeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field likeCount to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$likeCount((int) reader.nextInt());
                }
            } else if (name.equals("isLect")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isLect to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$isLect((int) reader.nextInt());
                }
            } else if (name.equals("isMiclass")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isMiclass to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$isMiclass((int) reader.nextInt());
                }
            } else if (name.equals("isPract")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isPract to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$isPract((int) reader.nextInt());
                }
            } else if (name.equals("isCourse")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isCourse to null.");
                } else {
                    ((ScreeningRealmProxyInterface) obj).realmSet$isCourse((int) reader.nextInt());
                }
            } else {
                // Unknown names have their whole value skipped, nested objects included, so extra
                // input keys don't stop parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just after this object for the caller.
        reader.endObject();
        return obj;
    }

    /**
     * Chooses among three outcomes: reject an object bound to a Realm on another thread, return an
     * object already managed by a Realm with this path as is, or copy everything else into a new
     * row.
     */
    public static com.velronex.educhina.educhinaproject_teacher.beans.Screening copyOrUpdate(Realm realm, com.velronex.educhina.educhinaproject_teacher.beans.Screening object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares the threadId of the object's own Realm with realm's; a mismatch throws before
        // anything is read from the object.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file path on the same thread means the object is already stored there, so it is
        // returned without creating a row.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // Reached for plain Screening objects and for proxies bound to a Realm with a different
        // path on this thread.
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and fills it field by field, in column order, from newObject. newObject is
     * cast to ScreeningRealmProxyInterface, so it must implement that interface.
     */
    public static com.velronex.educhina.educhinaproject_teacher.beans.Screening copy(Realm realm, com.velronex.educhina.educhinaproject_teacher.beans.Screening newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        com.velronex.educhina.educhinaproject_teacher.beans.Screening realmObject = realm.createObject(com.velronex.educhina.educhinaproject_teacher.beans.Screening.class);
        // The source-to-row mapping is recorded before the fields are copied, so cache already
        // holds this entry while the field copies run.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ScreeningRealmProxyInterface) realmObject).realmSet$idNo(((ScreeningRealmProxyInterface) newObject).realmGet$idNo());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$sTitle(((ScreeningRealmProxyInterface) newObject).realmGet$sTitle());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$sAuthorName(((ScreeningRealmProxyInterface) newObject).realmGet$sAuthorName());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$sSummary(((ScreeningRealmProxyInterface) newObject).realmGet$sSummary());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$nCount(((ScreeningRealmProxyInterface) newObject).realmGet$nCount());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$flag(((ScreeningRealmProxyInterface) newObject).realmGet$flag());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$branchNo(((ScreeningRealmProxyInterface) newObject).realmGet$branchNo());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$nWordCount(((ScreeningRealmProxyInterface) newObject).realmGet$nWordCount());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$likeCount(((ScreeningRealmProxyInterface) newObject).realmGet$likeCount());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$isLect(((ScreeningRealmProxyInterface) newObject).realmGet$isLect());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$isMiclass(((ScreeningRealmProxyInterface) newObject).realmGet$isMiclass());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$isPract(((ScreeningRealmProxyInterface) newObject).realmGet$isPract());
        ((ScreeningRealmProxyInterface) realmObject).realmSet$isCourse(((ScreeningRealmProxyInterface) newObject).realmGet$isCourse());
        // The returned object is the managed proxy from createObject, not newObject.
        return realmObject;
    }

    /**
     * Builds a plain Screening holding the current values of a managed one. cache maps each source
     * object to its copy and the smallest depth it was reached at, which lets repeated visits
     * within one detach pass share a single instance.
     */
    public static com.velronex.educhina.educhinaproject_teacher.beans.Screening createDetachedCopy(com.velronex.educhina.educhinaproject_teacher.beans.Screening realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        com.velronex.educhina.educhinaproject_teacher.beans.Screening unmanagedObject;
        // Depth limit: with maxDepth 0, a call at currentDepth 0 copies, while one at currentDepth
        // 1 returns null; a null source also gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Already copied at this depth or a shallower one: for example minDepth 1 and
            // currentDepth 2 return the cached copy without reading the row again.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.velronex.educhina.educhinaproject_teacher.beans.Screening)cachedObject.object;
            }
            // Reached at a shallower depth than before, for example minDepth 3 and currentDepth 1.
            // The same instance is refilled and minDepth lowered, so earlier references to it stay
            // in use.
            unmanagedObject = (com.velronex.educhina.educhinaproject_teacher.beans.Screening)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: the new copy goes into cache with the current depth before its fields
            // are filled.
            unmanagedObject = new com.velronex.educhina.educhinaproject_teacher.beans.Screening();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$idNo(((ScreeningRealmProxyInterface) realmObject).realmGet$idNo());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$sTitle(((ScreeningRealmProxyInterface) realmObject).realmGet$sTitle());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$sAuthorName(((ScreeningRealmProxyInterface) realmObject).realmGet$sAuthorName());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$sSummary(((ScreeningRealmProxyInterface) realmObject).realmGet$sSummary());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$nCount(((ScreeningRealmProxyInterface) realmObject).realmGet$nCount());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$flag(((ScreeningRealmProxyInterface) realmObject).realmGet$flag());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$branchNo(((ScreeningRealmProxyInterface) realmObject).realmGet$branchNo());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$nWordCount(((ScreeningRealmProxyInterface) realmObject).realmGet$nWordCount());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$likeCount(((ScreeningRealmProxyInterface) realmObject).realmGet$likeCount());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$isLect(((ScreeningRealmProxyInterface) realmObject).realmGet$isLect());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$isMiclass(((ScreeningRealmProxyInterface) realmObject).realmGet$isMiclass());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$isPract(((ScreeningRealmProxyInterface) realmObject).realmGet$isPract());
        ((ScreeningRealmProxyInterface) unmanagedObject).realmSet$isCourse(((ScreeningRealmProxyInterface) realmObject).realmGet$isCourse());
        // The copy holds values only; changing it later does not touch the row it was read from.
        return unmanagedObject;
    }

    /**
     * Builds text like Screening = [{idNo:1},{sTitle:null},...,{isCourse:0}], with fields in
     * column order and each wrapped in braces.
     */
    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // Checked first because every getter below calls checkIfValid; an invalid proxy prints
        // "Invalid object" instead of failing part way through.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Screening = [");
        stringBuilder.append("{idNo:");
        stringBuilder.append(realmGet$idNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sTitle:");
        // A null string prints as the literal text null; the ternary calls the getter twice, and
        // each call checks validity and reads the row.
        stringBuilder.append(realmGet$sTitle() != null ? realmGet$sTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sAuthorName:");
        stringBuilder.append(realmGet$sAuthorName() != null ? realmGet$sAuthorName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sSummary:");
        stringBuilder.append(realmGet$sSummary() != null ? realmGet$sSummary() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nCount:");
        stringBuilder.append(realmGet$nCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flag:");
        stringBuilder.append(realmGet$flag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{branchNo:");
        stringBuilder.append(realmGet$branchNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nWordCount:");
        stringBuilder.append(realmGet$nWordCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{likeCount:");
        stringBuilder.append(realmGet$likeCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isLect:");
        stringBuilder.append(realmGet$isLect());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMiclass:");
        stringBuilder.append(realmGet$isMiclass());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPract:");
        stringBuilder.append(realmGet$isPract());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCourse:");
        stringBuilder.append(realmGet$isCourse());
        stringBuilder.append("}");
        // Closes the outer bracket opened by "Screening = [".
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares (Realm path, table name, row index), so
     * two proxies for the same row get equal hashes even when they are distinct instances.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17 and 31 combination: after the path step, result is 31 * 17 + the path hash,
        // that is 527 plus the path hash.
        int result = 17;
        // A null path or table name adds 0 rather than throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: for rowIndex 5 this adds 5, and for rowIndex
        // 4294967296 it XORs in the high word 1, which adds 1 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a plain Screening, or any other subclass, is never equal to a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ScreeningRealmProxy aScreening = (ScreeningRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aScreening.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, and one null against a non-null is
        // unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aScreening.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after the path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aScreening.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
