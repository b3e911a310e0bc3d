/*
 * Builds ExtractionResult messages by writing into the instance held in zza, which starts from the
 * shared default. Each setter first calls zzl and clears zzb when zzb is set, then edits zza and
 * returns this so calls can be chained. Before appending, each list adder replaces any list whose
 * zza reports false with the list returned by zzS or zzQ.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionResultBuilder extends zzbdd<ExtractionResult, ExtractionResultBuilder> implements zzbew {
    private ExtractionResultBuilder() {
        super(ExtractionResult.DEFAULT_INSTANCE);
    }

    public final ExtractionResultBuilder addEntry(ExtractionSpan extractionSpan) {
        // The zzb check runs before zza is read, so zza is fetched only after zzl has had its
        // chance to run.
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        // getClass throws a NullPointerException for a null span, so no null enters the list. By
        // that point zzl may already have run.
        extractionSpan.getClass();
        zzbdt<ExtractionSpan> entries = extractionResult.entries;
        if (!entries.zza()) {
            extractionResult.entries = zzbdk.zzS(entries);
        }
        extractionResult.entries.add(extractionSpan);
        return this;
    }

    public final ExtractionResultBuilder addFirstValue(long value) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        zzbds firstValues = extractionResult.firstValues;
        if (!firstValues.zza()) {
            extractionResult.firstValues = zzbdk.zzQ(firstValues);
        }
        extractionResult.firstValues.zzc(value);
        return this;
    }

    public final ExtractionResultBuilder addSecondValue(long value) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        zzbds secondValues = extractionResult.secondValues;
        if (!secondValues.zza()) {
            extractionResult.secondValues = zzbdk.zzQ(secondValues);
        }
        extractionResult.secondValues.zzc(value);
        return this;
    }

    public final ExtractionResultBuilder setFirstScalar(long firstScalar) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        // Bit 1 marks firstScalar as set. Together with bit 2 from setSecondScalar, setting both
        // scalars gives bitField 3.
        extractionResult.bitField |= 1;
        extractionResult.firstScalar = firstScalar;
        return this;
    }

    public final ExtractionResultBuilder setSecondScalar(long secondScalar) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionResult extractionResult = this.zza;
        extractionResult.bitField |= 2;
        extractionResult.secondScalar = secondScalar;
        return this;
    }

    // The unused marker parameter lets the message class create builders.
    ExtractionResultBuilder(BuilderAccess access) {
        super(ExtractionResult.DEFAULT_INSTANCE);
    }
}
