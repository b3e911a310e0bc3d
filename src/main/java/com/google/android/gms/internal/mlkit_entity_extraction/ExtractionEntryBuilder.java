/*
 * ExtractionEntry.zze creates it with null. The constructor ignores that marker and passes
 * DEFAULT_INSTANCE to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionEntryBuilder extends zzbdd<ExtractionEntry, ExtractionEntryBuilder> implements zzbew {
    ExtractionEntryBuilder(BuilderAccess access) {
        super(ExtractionEntry.DEFAULT_INSTANCE);
    }
}
