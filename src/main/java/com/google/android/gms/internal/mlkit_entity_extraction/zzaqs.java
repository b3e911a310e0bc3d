/*
 * Hands zzaqt.zzl to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqs extends zzbdd<zzaqt, zzaqs> implements zzbew {
    zzaqs(zzanp access) {
        super(zzaqt.zzl);
    }
}
