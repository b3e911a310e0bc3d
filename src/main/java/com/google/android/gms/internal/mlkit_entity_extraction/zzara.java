package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.function.IntPredicate;

public enum zzara {
    zza(0);

    private final int number;

    zzara(int number) {
        this.number = number;
    }

    // The constant with this stored number, or null.
    static zzara zzb(int n) {
        for (zzara value : values()) {
            if (value.number == n) {
                return value;
            }
        }
        return null;
    }

    // The verifier of stored numbers: whether a number names a constant.
    static IntPredicate zzc() {
        return n -> zzb(n) != null;
    }
}
