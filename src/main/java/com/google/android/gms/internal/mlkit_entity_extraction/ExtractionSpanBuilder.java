/*
 * ExtractionSpan.zze creates it with null. The marker is ignored, and
 * ExtractionSpan.DEFAULT_INSTANCE goes to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionSpanBuilder extends zzbdd<ExtractionSpan, ExtractionSpanBuilder> implements zzbew {
    ExtractionSpanBuilder(BuilderAccess access) {
        super(ExtractionSpan.DEFAULT_INSTANCE);
    }
}
