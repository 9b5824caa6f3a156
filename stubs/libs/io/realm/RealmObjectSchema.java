// Stand-in for Realm 0.8x (io.realm): one class's fields as a migration edits them; no rows.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    // 字段名 -> 是否可为 null
    private final Map<String, Boolean> fields = new HashMap<>();

    RealmObjectSchema() {
    }

    /**
     * Boxed types and String start nullable, primitives not.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, !fieldType.isPrimitive());
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean isNullable(String fieldName) {
        return Boolean.TRUE.equals(fields.get(fieldName));
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        fields.put(fieldName, nullable);
        return this;
    }

    /**
     * Calls the function once per stored row; this schema has none.
     */
    public RealmObjectSchema transform(Function function) {
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
