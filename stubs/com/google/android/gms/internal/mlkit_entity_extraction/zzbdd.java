// Stands in for the protobuf-lite runtime (not served): the base of the generated message builders.
package com.google.android.gms.internal.mlkit_entity_extraction;

public abstract class zzbdd<M extends zzbdk<M, B>, B extends zzbdd<M, B>> {
    // The message being built.
    protected M zza;
    // Whether zza has been handed out by build(); setters then copy it first (zzl).
    protected boolean zzb;

    @SuppressWarnings("unchecked")
    protected zzbdd(M defaultInstance) {
        zza = (M) defaultInstance.zze(4, null, null);
    }

    protected final void zzl() {
        zza = zza.copy();
    }

    public final M build() {
        if (!zzb) {
            zza.freezeLists();
            zzb = true;
        }
        return zza;
    }
}
