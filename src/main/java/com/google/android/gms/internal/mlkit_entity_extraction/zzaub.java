package com.google.android.gms.internal.mlkit_entity_extraction;

// Converts a stored enum number to zzara; an unknown number reads as the first constant.
final class zzaub implements zzbdq<Integer, zzara> {
    @Override
    public zzara zza(Integer number) {
        zzara value = zzara.zzb(number);
        return value == null ? zzara.zza : value;
    }
}
