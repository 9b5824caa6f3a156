/*
 * Maps the ScreeningInfo model onto a table named class_ScreeningInfo, which has a courseInfo
 * link-list column pointing at class_Screening rows and a nullable string column nCount. Each
 * proxy reads and writes its fields through the row held in its ProxyState, using column indices
 * that ScreeningInfoColumnInfo resolves once. The static methods cover the table's life: initTable
 * creates the schema, and validateTable checks an existing file against it and returns the indices
 * the constructor needs. The JSON and copy methods build managed objects and hand each linked
 * Screening to ScreeningRealmProxy, while createDetachedCopy turns a managed object back into a
 * plain ScreeningInfo up to a depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velronex.educhina.educhinaproject_teacher.beans.Screening;
import com.velronex.educhina.educhinaproject_teacher.beans.ScreeningInfo;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningInfoRealmProxy extends ScreeningInfo
        implements RealmObjectProxy, ScreeningInfoRealmProxyInterface {

    /**
     * Resolves the column index of each field from the given table once, so the accessors can
     * address cells by number instead of by name.
     */
    static final class ScreeningInfoColumnInfo extends ColumnInfo {

        public final long courseInfoIndex;
        public final long nCountIndex;

        ScreeningInfoColumnInfo(String path, Table table) {
            // The name-to-index map is sized for exactly the two fields and is handed to the
            // ColumnInfo base through setIndicesMap.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.courseInfoIndex = getValidColumnIndex(path, table, "ScreeningInfo", "courseInfo");
            indicesMap.put("courseInfo", this.courseInfoIndex);
            this.nCountIndex = getValidColumnIndex(path, table, "ScreeningInfo", "nCount");
            indicesMap.put("nCount", this.nCountIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final ScreeningInfoColumnInfo columnInfo;
    private final ProxyState proxyState;
    /**
     * Wrapper around the row's link list, created on the first read and kept so that repeated
     * calls to realmGet$courseInfo return the same RealmList object.
     */
    private RealmList<Screening> courseInfoRealmList;

    /**
     * Field names in schema order, wrapped unmodifiable so that getFieldNames can hand out the one
     * shared list without callers changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("courseInfo");
        fieldNames.add("nCount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Takes the base ColumnInfo type but casts it, so a ColumnInfo built for another class throws
     * ClassCastException here.
     */
    ScreeningInfoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ScreeningInfoColumnInfo) columnInfo;
        this.proxyState = new ProxyState<ScreeningInfo>(ScreeningInfo.class, this);
    }

    public RealmList<Screening> realmGet$courseInfo() {
        // checkIfValid runs before the row is touched, so use of a Realm that is no longer valid
        // is rejected first.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (courseInfoRealmList != null) {
            return courseInfoRealmList;
        } else {
            // On the first call the row's link list at the courseInfo column is wrapped in a
            // RealmList bound to this Realm; the wrapper is backed by the LinkView rather than by
            // a copy of the links.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.courseInfoIndex);
            courseInfoRealmList = new RealmList<Screening>(Screening.class, linkView, proxyState.getRealm$realm());
            return courseInfoRealmList;
        }
    }

    public void realmSet$courseInfo(RealmList<Screening> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.courseInfoIndex);
        // Links are cleared first, so a null value leaves the list empty, and an exception part
        // way through leaves only the elements added before it.
        links.clear();
        if (value == null) {
            return;
        }
        // Only the target row's index is stored in the link list, so each element must be a valid
        // managed object of this same Realm instance.
        for (RealmModel linkedObject : value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Appends the target row's index, so a Screening at row 7 becomes a link to row 7, and
            // the order of value is kept.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public String realmGet$nCount() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell comes back as null, which the nullable column created in initTable permits.
        return proxyState.getRow$realm().getString(columnInfo.nCountIndex);
    }

    public void realmSet$nCount(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written as a real null cell rather than as some placeholder string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nCountIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nCountIndex, value);
    }

    /**
     * Creates class_ScreeningInfo on first use, and creates class_Screening first when it is
     * absent, because the courseInfo link column needs an existing target table; an existing table
     * is returned without its columns being checked.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ScreeningInfo")) {
            Table table = transaction.getTable("class_ScreeningInfo");
            if (!transaction.hasTable("class_Screening")) {
                ScreeningRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "courseInfo", transaction.getTable("class_Screening"));
            // The true flag makes nCount nullable, matching the null handling in realmSet$nCount
            // and the nullability check in validateTable.
            table.addColumn(RealmFieldType.STRING, "nCount", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ScreeningInfo");
    }

    /**
     * Compares an existing file's table with the expected schema and throws
     * RealmMigrationNeededException at the first mismatch: a missing table, a column count other
     * than 2, a missing or wrongly typed field, a list target whose schema differs from
     * class_Screening, or a non-nullable nCount; on success it returns the resolved indices used
     * to build proxies.
     */
    public static ScreeningInfoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ScreeningInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ScreeningInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ScreeningInfo");
        // Because the count must match exactly, an extra column also fails, even when both
        // expected fields are present.
        if (table.getColumnCount() != 2L) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects each column's name and type so each field can be looked up by name, whatever
        // its position.
        for (long i = 0; i < 2L; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks, because the link-target and
        // nullability checks address columns by these indices.
        final ScreeningInfoColumnInfo columnInfo = new ScreeningInfoColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("courseInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'courseInfo'");
        }
        if (columnTypes.get("courseInfo") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Screening' for field 'courseInfo'");
        }
        if (!transaction.hasTable("class_Screening")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Screening' for field 'courseInfo'");
        }
        Table table_2 = transaction.getTable("class_Screening");
        // Compares the courseInfo column's actual link target with class_Screening, so a list
        // linked to a class with a different schema is rejected.
        if (!table.getLinkTarget(columnInfo.courseInfoIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'courseInfo': '" + table.getLinkTarget(columnInfo.courseInfoIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }

        if (!columnTypes.containsKey("nCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nCount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nCount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nCount' is required. Either set @Required to field 'nCount' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * The same table name that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_ScreeningInfo";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new ScreeningInfo row, and update is only passed down to
     * ScreeningRealmProxy for each list element; keys absent from json leave the field at its
     * default, while an explicit JSON null clears the list or sets nCount to null.
     */
    public static ScreeningInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        ScreeningInfo obj = realm.createObject(ScreeningInfo.class);
        if (json.has("courseInfo")) {
            if (json.isNull("courseInfo")) {
                ((ScreeningInfoRealmProxyInterface) obj).realmSet$courseInfo(null);
            } else {
                ((ScreeningInfoRealmProxyInterface) obj).realmGet$courseInfo().clear();
                // The list is cleared before filling, and each array element must be a JSON
                // object, or getJSONObject throws JSONException; for example an array of two
                // objects appends two Screening rows in array order.
                JSONArray array = json.getJSONArray("courseInfo");
                for (int i = 0; i < array.length(); i++) {
                    Screening item = ScreeningRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ScreeningInfoRealmProxyInterface) obj).realmGet$courseInfo().add(item);
                }
            }
        }
        if (json.has("nCount")) {
            if (json.isNull("nCount")) {
                ((ScreeningInfoRealmProxyInterface) obj).realmSet$nCount(null);
            } else {
                ((ScreeningInfoRealmProxyInterface) obj).realmSet$nCount(json.getString("nCount"));
            }
        }
        return obj;
    }

    /**
     * Applies each name as it is read into a newly created row, so a repeated courseInfo key
     * appends to the list; unknown names are consumed with skipValue so the reader stays aligned.
     */
    public static ScreeningInfo createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        ScreeningInfo obj = realm.createObject(ScreeningInfo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("courseInfo")) {
                // The null token is consumed with skipValue before the setter runs, so the next
                // nextName call starts at the following name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ScreeningInfoRealmProxyInterface) obj).realmSet$courseInfo(null);
                } else {
                    // The array brackets are consumed here, and elements are read one per call to
                    // ScreeningRealmProxy.createUsingJsonStream until hasNext reports the end of
                    // the array.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Screening item = ScreeningRealmProxy.createUsingJsonStream(realm, reader);
                        ((ScreeningInfoRealmProxyInterface) obj).realmGet$courseInfo().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("nCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ScreeningInfoRealmProxyInterface) obj).realmSet$nCount(null);
                } else {
                    ((ScreeningInfoRealmProxyInterface) obj).realmSet$nCount(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Rejects objects managed by a Realm on another thread; an object already managed by a Realm
     * with the same file path is returned as it is, and anything else, including an unmanaged
     * ScreeningInfo, goes through copy.
     */
    public static ScreeningInfo copyOrUpdate(Realm realm, ScreeningInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) ? object : copy(realm, object, update, cache);
    }

    /**
     * The new row is put in cache before the list is copied, so later lookups of the same source
     * object through cache find this row instead of creating another.
     */
    public static ScreeningInfo copy(Realm realm, ScreeningInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        ScreeningInfo realmObject = realm.createObject(ScreeningInfo.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RealmList<Screening> courseInfoList = ((ScreeningInfoRealmProxyInterface) newObject).realmGet$courseInfo();
        if (courseInfoList != null) {
            RealmList<Screening> courseInfoRealmList = ((ScreeningInfoRealmProxyInterface) realmObject).realmGet$courseInfo();
            for (int i = 0; i < courseInfoList.size(); i++) {
                Screening courseInfoItem = courseInfoList.get(i);
                // Items already in cache are linked directly; the rest go through
                // ScreeningRealmProxy.copyOrUpdate, which returns an item unchanged when it
                // already belongs to a Realm with this path.
                Screening cachecourseInfo = (Screening) cache.get(courseInfoItem);
                if (cachecourseInfo != null) {
                    courseInfoRealmList.add(cachecourseInfo);
                } else {
                    courseInfoRealmList.add(ScreeningRealmProxy.copyOrUpdate(realm, courseInfoList.get(i), update, cache));
                }
            }
        }
        ((ScreeningInfoRealmProxyInterface) realmObject).realmSet$nCount(((ScreeningInfoRealmProxyInterface) newObject).realmGet$nCount());
        return realmObject;
    }

    /**
     * Builds an unmanaged copy that stops at maxDepth: at currentDepth equal to maxDepth the list
     * is set to null, and deeper calls return null; for example, with maxDepth 1 and currentDepth
     * 0 the list is filled with Screening copies made at depth 1. cache maps each managed object
     * to its copy and the smallest depth at which it was reached.
     */
    public static ScreeningInfo createDetachedCopy(ScreeningInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        ScreeningInfo unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ScreeningInfo)cachedObject.object;
            }
            // For example, a copy first made at depth 2 and reached again at depth 1 gets its
            // minDepth lowered to 1 and its list rebuilt, so its items can go one level deeper.
            unmanagedObject = (ScreeningInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new ScreeningInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Deep copy of courseInfo
        if (currentDepth == maxDepth) {
            ((ScreeningInfoRealmProxyInterface) unmanagedObject).realmSet$courseInfo(null);
        } else {
            RealmList<Screening> managedcourseInfoList = ((ScreeningInfoRealmProxyInterface) realmObject).realmGet$courseInfo();
            RealmList<Screening> unmanagedcourseInfoList = new RealmList<Screening>();
            ((ScreeningInfoRealmProxyInterface) unmanagedObject).realmSet$courseInfo(unmanagedcourseInfoList);
            // Items are copied at nextDepth, so each level of Screening counts against maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedcourseInfoList.size();
            for (int i = 0; i < size; i++) {
                Screening item = ScreeningRealmProxy.createDetachedCopy(managedcourseInfoList.get(i), nextDepth, maxDepth, cache);
                unmanagedcourseInfoList.add(item);
            }
        }
        ((ScreeningInfoRealmProxyInterface) unmanagedObject).realmSet$nCount(((ScreeningInfoRealmProxyInterface) realmObject).realmGet$nCount());
        // nCount is copied at every depth, including maxDepth; only the links are cut off.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid proxy returns fixed text without reading its row; otherwise the list is shown
        // only by its size, as in ScreeningInfo =
        // [{courseInfo:RealmList<Screening>[3]},{nCount:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ScreeningInfo = [");
        stringBuilder.append("{courseInfo:");
        stringBuilder.append("RealmList<Screening>[").append(realmGet$courseInfo().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nCount:");
        stringBuilder.append(realmGet$nCount() != null ? realmGet$nCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is the Realm file path, the table name and the row index, not the field values,
        // so two proxies for the same row hash alike; the 64-bit index is folded by XOR of its
        // halves (row 5 gives 5), and each part is mixed in as 31 * result + part, starting from
        // 17.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an unmanaged ScreeningInfo never equals a proxy;
        // equality then checks the same three parts as hashCode, which keeps the two consistent.
        if (o == null || getClass() != o.getClass()) return false;

        ScreeningInfoRealmProxy aScreeningInfo = (ScreeningInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aScreeningInfo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aScreeningInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aScreeningInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
