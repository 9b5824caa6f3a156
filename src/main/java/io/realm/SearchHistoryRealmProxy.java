/*
 * Maps the SearchHistory model onto a Realm table row with one nullable string column,
 * historyText. Static methods create the table, check an existing table against that one-column
 * schema, build managed objects from JSON or from other instances, and make unmanaged copies.
 * Instances read and write the column through the row held in proxyState. The column index they
 * use comes from the column info passed to the constructor, which validateTable builds.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velronex.educhina.educhinaproject_teacher.beans.SearchHistory;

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

public class SearchHistoryRealmProxy extends SearchHistory
        implements RealmObjectProxy, SearchHistoryRealmProxyInterface {
    /**
     * Looks up the position of the historyText column in a table once and records it under its
     * field name in the indices map.
     */
    static final class SearchHistoryColumnInfo extends ColumnInfo {

        public final long historyTextIndex;

        SearchHistoryColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.historyTextIndex = getValidColumnIndex(path, table, "SearchHistory", "historyText");
            indicesMap.put("historyText", this.historyTextIndex);

            setIndicesMap(indicesMap);
        }
    }
    /**
     * Holds the resolved column index used by both accessors.
     */
    private final SearchHistoryColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy reads from and writes to.
     */
    private final ProxyState proxyState;


    /**
     * Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("historyText");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    SearchHistoryRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SearchHistoryColumnInfo)columnInfo;
        this.proxyState = new ProxyState<SearchHistory>(SearchHistory.class, this);
    }

    /**
     * Checks the owning Realm is still valid, then reads the string stored at the resolved column
     * of this row.
     */
    public String realmGet$historyText() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.historyTextIndex);
    }

    public void realmSet$historyText(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written with setNull; the column is created nullable in initTable and
        // validateTable rejects a non-nullable one.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.historyTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.historyTextIndex, value);
    }

    /**
     * Creates the table and its single nullable string column only when the table is absent. An
     * existing table is returned as is, with no check of its columns; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SearchHistory")) {
            Table table = transaction.getTable("class_SearchHistory");
            table.addColumn(RealmFieldType.STRING, "historyText", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_SearchHistory");
    }

    public static SearchHistoryColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SearchHistory")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SearchHistory class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SearchHistory");
        // Exactly one column is required, so a table with two columns fails here before any name
        // is checked.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Only index 0 is visited, which matches the single column confirmed by the count check
        // above.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the name check, because the nullable check further down needs its index.
        final SearchHistoryColumnInfo columnInfo = new SearchHistoryColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("historyText")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'historyText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("historyText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'historyText' in existing Realm file.");
        }
        // The column must allow null, to match a model field that accepts null.
        if (!table.isColumnNullable(columnInfo.historyTextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'historyText' is required. Either set @Required to field 'historyText' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_SearchHistory";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object on each call. When the historyText key is absent the field is
     * left unset, and an explicit JSON null stores null.
     */
    public static SearchHistory createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        SearchHistory obj = realm.createObject(SearchHistory.class);
        if (json.has("historyText")) {
            if (json.isNull("historyText")) {
                ((SearchHistoryRealmProxyInterface) obj).realmSet$historyText(null);
            } else {
                ((SearchHistoryRealmProxyInterface) obj).realmSet$historyText(json.getString("historyText"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object into a new managed object. Names other than historyText have
     * their values skipped, so extra keys do not break parsing.
     */
    public static SearchHistory createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        SearchHistory obj = realm.createObject(SearchHistory.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("historyText")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token so the reader moves on; otherwise the next nextName
                    // call would land on a value instead of a name.
                    reader.skipValue();
                    ((SearchHistoryRealmProxyInterface) obj).realmSet$historyText(null);
                } else {
                    ((SearchHistoryRealmProxyInterface) obj).realmSet$historyText(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Rejects an object managed by a Realm on another thread. An object already managed by a Realm
     * with the same path is returned unchanged. Anything else is copied, so a plain unmanaged
     * SearchHistory, which is not a proxy, goes to copy.
     */
    public static SearchHistory copyOrUpdate(Realm realm, SearchHistory object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) ? object : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and records the source-to-copy mapping in the cache before copying
     * historyText into it.
     */
    public static SearchHistory copy(Realm realm, SearchHistory newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        SearchHistory realmObject = realm.createObject(SearchHistory.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((SearchHistoryRealmProxyInterface) realmObject).realmSet$historyText(((SearchHistoryRealmProxyInterface) newObject).realmGet$historyText());
        return realmObject;
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the input is null. A cached copy made at
     * minDepth 2 is returned directly for a call at depth 3. A call at depth 1 reuses that object,
     * lowers minDepth to 1 and copies the field again.
     */
    public static SearchHistory createDetachedCopy(SearchHistory realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        SearchHistory unmanagedObject = null;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<RealmModel> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                if (currentDepth >= cachedObject.minDepth) {
                    return (SearchHistory) cachedObject.object;
                }
                unmanagedObject = (SearchHistory) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            } else {
                unmanagedObject = new SearchHistory();
                cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
            }
            ((SearchHistoryRealmProxyInterface) unmanagedObject).realmSet$historyText(((SearchHistoryRealmProxyInterface) realmObject).realmGet$historyText());
        }
        return unmanagedObject;
    }

    /**
     * Yields "Invalid object" for a detached or deleted row, otherwise text like SearchHistory =
     * [{historyText:abc}], with a null value printed as null.
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SearchHistory = [");
        stringBuilder.append("{historyText:");
        stringBuilder.append(realmGet$historyText() != null ? realmGet$historyText() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, table name and row index with the 17/31 scheme, so proxies that
     * equals treats as equal get the same hash. The 64-bit row index is folded by XOR of its
     * halves; index 5 contributes 5.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the class, Realm path, table name and row index. The
     * historyText value itself is not compared.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistoryRealmProxy aSearchHistory = (SearchHistoryRealmProxy)o;

        String path = this.proxyState.getRealm$realm().getPath();
        String otherPath = aSearchHistory.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSearchHistory.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.getRow$realm().getIndex() != aSearchHistory.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
