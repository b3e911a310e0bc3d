package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.function.IntPredicate;

public enum zzapo {
    zza(0);

    private final int number;

    zzapo(int number) {
        this.number = number;
    }

    // The verifier of stored numbers: whether a number names a constant.
    static IntPredicate zzc() {
        return n -> {
            for (zzapo value : values()) {
                if (value.number == n) {
                    return true;
                }
            }
            return false;
        };
    }
}
