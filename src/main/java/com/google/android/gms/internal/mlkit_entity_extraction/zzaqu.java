/*
 * Chainable setters for zzaqv: each one writes a field of the zzaqv in zza, ORs a distinct bit
 * into its zzb, and returns this.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqu extends zzbdd<zzaqv, zzaqu> implements zzbew {
    private zzaqu() {
        super(zzaqv.zzi);
    }

    public final zzaqu zza(zzasx entitySource) {
        // When the zzb flag is true, zzl() runs before the write and the flag is cleared, so later
        // setters in the chain skip that step.
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        this.zza.zzf = entitySource.zza();
        // Marks the field as set in the presence bits.
        this.zza.zzb |= 1;
        return this;
    }

    public final zzaqu zzb(boolean enabled) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        this.zza.zzb |= 2;
        this.zza.zzg = enabled;
        return this;
    }

    public final zzaqu zzc(String str) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        // getClass() throws NullPointerException on a null str before zzb or zzh change, so a
        // failed call leaves the bits untouched.
        str.getClass();
        this.zza.zzb |= 4;
        this.zza.zzh = str;
        return this;
    }

    zzaqu(zzanp access) {
        super(zzaqv.zzi);
    }
}
