/*
 * Hands zzaqx.zzl to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqw extends zzbdd<zzaqx, zzaqw> implements zzbew {
    zzaqw(zzanp access) {
        super(zzaqx.zzl);
    }
}
