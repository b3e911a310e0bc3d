package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionConfigBuilder extends zzbdd<ExtractionConfig, ExtractionConfigBuilder> implements zzbew {
    public final ExtractionConfigBuilder addEntry(ExtractionEntry extractionEntry) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = (ExtractionConfig) this.zza;
        extractionEntry.getClass();
        zzbdt<ExtractionEntry> zzbdt = extractionConfig.entries;
        if (!zzbdt.zza()) {
            extractionConfig.entries = zzbdk.zzS(zzbdt);
        }
        extractionConfig.entries.add(extractionEntry);
        return this;
    }

    public final ExtractionConfigBuilder setFirstScalar(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = (ExtractionConfig) this.zza;
        extractionConfig.bitField |= 1;
        extractionConfig.firstScalar = j;
        return this;
    }

    public final ExtractionConfigBuilder setSecondScalar(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = (ExtractionConfig) this.zza;
        extractionConfig.bitField |= 2;
        extractionConfig.secondScalar = j;
        return this;
    }

    // The unused marker parameter lets the message class create builders.
    ExtractionConfigBuilder(BuilderAccess access) {
        super(ExtractionConfig.DEFAULT_INSTANCE);
    }
}
