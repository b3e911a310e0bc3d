// Stands in for the protobuf-lite runtime (not served): a repeated field, modifiable until frozen.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class zzbdt<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> items;
    private boolean modifiable = true;

    zzbdt(List<E> items) {
        this.items = items;
    }

    // Whether the list may still be changed.
    public final boolean zza() {
        return modifiable;
    }

    final void freeze() {
        modifiable = false;
    }

    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        checkModifiable();
        items.add(index, element);
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        checkModifiable();
        return items.set(index, element);
    }

    @Override
    public E remove(int index) {
        checkModifiable();
        modCount++;
        return items.remove(index);
    }
}
