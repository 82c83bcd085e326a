/*
 * Stand-in for Realm (io.realm, cannot run on a JVM): a query over the stored objects of one class.
 * equalTo conditions are ANDed; sort orders ascending by a field (nulls first); fields are read by
 * reflection. Results hold the stored objects themselves, so changing one inside a transaction
 * changes what is stored.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String");
        }
        conditionFields.add(field);
        conditionValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        Field field = field(clazz, fieldName);
        if (!field.getType().isPrimitive() && !Comparable.class.isAssignableFrom(field.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted");
        }
        sortField = field;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object object : realm.objects()) {
            if (object.getClass() == clazz && matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            final Field by = sortField;
            Collections.sort(found, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    Comparable x = (Comparable) read(by, a);
                    Comparable y = (Comparable) read(by, b);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? -1 : 1);
                    }
                    return x.compareTo(y);
                }
            });
        }
        // This list is fixed when findAll runs, whereas the library's results update themselves as
        // the stored data changes.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(Object object) {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object actual = read(conditionFields.get(i), object);
            Object wanted = conditionValues.get(i);
            if (actual == null ? wanted != null : !actual.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }
}
