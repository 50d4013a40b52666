// Stand-in for Realm's query (RealmQuery): filters the objects of one class by a field's value.
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        objects.removeIf(object -> !Integer.valueOf(value).equals(valueOf(object, field)));
        return this;
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    /** The highest value of the field, or null when there is no object. */
    public Number max(String field) {
        Number max = null;
        for (E object : objects) {
            Number value = (Number) valueOf(object, field);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    private static Object valueOf(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name, e);
        }
    }
}
