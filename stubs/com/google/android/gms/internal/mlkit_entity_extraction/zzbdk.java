// Stands in for the protobuf-lite runtime (not served): the base of the generated messages in this package.
// Their schema strings are empty, so this base works without a schema: builders, copy-on-write, frozen lists.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzbdk<M extends zzbdk<M, B>, B extends zzbdd<M, B>> implements Cloneable {
    private static final Map<Class<?>, zzbdk<?, ?>> defaultInstances = new ConcurrentHashMap<>();
    private static final zzbdt<Object> emptyList = new zzbdt<>(new ArrayList<>());
    private static final zzbds emptyLongList = new zzbds(new ArrayList<>());
    private static final zzbdp emptyIntList = new zzbdp(new ArrayList<>());

    static {
        emptyList.freeze();
        emptyLongList.freeze();
        emptyIntList.freeze();
    }

    // The generated operations, by code: 1 is-initialized, 3 message info, 4 new instance, 5 new builder,
    // 6 default instance, 7 parser.
    protected abstract Object zze(int method, Object arg0, Object arg1);

    static <T extends zzbdk<?, ?>> void zzJ(Class<T> messageClass, T defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }

    // The message info: the default instance, its schema string and the objects the schema names.
    static Object zzK(zzbdk<?, ?> defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    @SuppressWarnings("unchecked")
    static <E> zzbdt<E> zzR() {
        return (zzbdt<E>) emptyList;
    }

    static zzbds zzP() {
        return emptyLongList;
    }

    static zzbdp zzN() {
        return emptyIntList;
    }

    static <E> zzbdt<E> zzS(zzbdt<E> list) {
        return new zzbdt<>(new ArrayList<>(list));
    }

    static zzbds zzQ(zzbds list) {
        return new zzbds(new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    protected final B zzF() {
        return (B) zze(5, null, null);
    }

    @SuppressWarnings("unchecked")
    final M copy() {
        try {
            return (M) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    // Freezes every repeated field, so that a built message no longer changes.
    final void freezeLists() {
        for (Field field : getClass().getDeclaredFields()) {
            if (zzbdt.class.isAssignableFrom(field.getType()) && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    zzbdt<?> list = (zzbdt<?>) field.get(this);
                    if (list != null) {
                        list.freeze();
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
