package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionResultBuilder extends zzbdd<ExtractionResult, ExtractionResultBuilder> implements zzbew {
    private ExtractionResultBuilder() {
        super(ExtractionResult.DEFAULT_INSTANCE);
    }

    public final ExtractionResultBuilder addEntry(ExtractionSpan extractionSpan) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        extractionSpan.getClass();
        zzbdt<ExtractionSpan> zzbdt = extractionResult.entries;
        if (!zzbdt.zza()) {
            extractionResult.entries = zzbdk.zzS(zzbdt);
        }
        extractionResult.entries.add(extractionSpan);
        return this;
    }

    public final ExtractionResultBuilder addFirstValue(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        zzbds zzbds = extractionResult.firstValues;
        if (!zzbds.zza()) {
            extractionResult.firstValues = zzbdk.zzQ(zzbds);
        }
        extractionResult.firstValues.zzc(j);
        return this;
    }

    public final ExtractionResultBuilder addSecondValue(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        zzbds zzbds = extractionResult.secondValues;
        if (!zzbds.zza()) {
            extractionResult.secondValues = zzbdk.zzQ(zzbds);
        }
        extractionResult.secondValues.zzc(j);
        return this;
    }

    public final ExtractionResultBuilder setFirstScalar(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        extractionResult.bitField |= 1;
        extractionResult.firstScalar = j;
        return this;
    }

    public final ExtractionResultBuilder setSecondScalar(long j) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        extractionResult.bitField |= 2;
        extractionResult.secondScalar = j;
        return this;
    }

    // The unused marker parameter lets the message class create builders.
    ExtractionResultBuilder(BuilderAccess access) {
        super(ExtractionResult.DEFAULT_INSTANCE);
    }
}
