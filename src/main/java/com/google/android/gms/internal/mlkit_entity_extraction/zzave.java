package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.function.IntPredicate;

public enum zzave {
    zza(0);

    private final int number;

    zzave(int number) {
        this.number = number;
    }

    // The verifier of stored numbers: whether a number names a constant.
    static IntPredicate zzc() {
        return n -> {
            for (zzave value : values()) {
                if (value.number == n) {
                    return true;
                }
            }
            return false;
        };
    }
}
