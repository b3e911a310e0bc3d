package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.function.IntPredicate;

public enum zzasx {
    zza(0);

    private final int number;

    zzasx(int number) {
        this.number = number;
    }

    // The stored number of this constant.
    public final int zza() {
        return number;
    }

    // The verifier of stored numbers: whether a number names a constant.
    static IntPredicate zzc() {
        return n -> {
            for (zzasx value : values()) {
                if (value.number == n) {
                    return true;
                }
            }
            return false;
        };
    }
}
