package com.google.android.gms.internal.mlkit_entity_extraction;

// The marker type of a builder constructor that the message class calls (always with null).
final class zzanp {
    private zzanp() {
    }
}
