package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.function.IntPredicate;

public enum zzaut {
    zza(0);

    private final int number;

    zzaut(int number) {
        this.number = number;
    }

    // The verifier of stored numbers: whether a number names a constant.
    static IntPredicate zzc() {
        return n -> {
            for (zzaut value : values()) {
                if (value.number == n) {
                    return true;
                }
            }
            return false;
        };
    }
}
