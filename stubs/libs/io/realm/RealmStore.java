// Stand-in for Realm 0.8x (io.realm): the in-memory store behind one realm file name.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.realm.annotations.Ignore;

/**
 * Objects kept per class, for one RealmConfiguration name. version changes on every add, delete
 * and commit, so live RealmResults know when to run their query again.
 */
class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, List<RealmObject>> snapshot;
    final List<RealmResults<?>> listened = new ArrayList<>();
    int version;

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    boolean contains(RealmObject object) {
        for (RealmObject kept : table(object.getClass())) {
            if (kept == object) {
                return true;
            }
        }
        return false;
    }

    void remove(RealmObject object) {
        Iterator<RealmObject> it = table(object.getClass()).iterator();
        while (it.hasNext()) {
            if (it.next() == object) {
                it.remove();
                version++;
                return;
            }
        }
    }

    /**
     * Keeps a copy of the object (linked objects and lists copied too) and returns the copy; the
     * object passed in stays unmanaged. @Ignore, static and transient fields are not copied.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copy(E object) {
        if (object.store == this) {
            return object;
        }
        try {
            java.lang.reflect.Constructor<? extends RealmObject> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmObject) {
                        value = copy((RealmObject) value);
                    } else if (value instanceof RealmList) {
                        RealmList<RealmObject> list = new RealmList<>();
                        for (Object item : (RealmList<?>) value) {
                            list.add(copy((RealmObject) item));
                        }
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            copy.store = this;
            table(copy.getClass()).add(copy);
            version++;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    void begin() {
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    void commit() {
        snapshot = null;
        version++;
        for (RealmResults<?> results : new ArrayList<>(listened)) {
            results.notifyListeners();
        }
    }

    /**
     * Puts back the objects kept when the transaction began. Field values set on kept objects
     * during the transaction are not undone.
     */
    void cancel() {
        if (snapshot != null) {
            tables = snapshot;
            snapshot = null;
        }
        version++;
    }

    /**
     * Reads a field declared on the class or one of its superclasses.
     */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 再看父类
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }
}
