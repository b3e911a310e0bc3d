/*
 * Fills the ExtractionConfig held in the inherited field zza and returns the builder from each
 * call for chaining. Before any write, each of the three mutators calls zzl() and clears zzb if
 * zzb is set.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionConfigBuilder extends zzbdd<ExtractionConfig, ExtractionConfigBuilder> implements zzbew {
    public final ExtractionConfigBuilder addEntry(ExtractionEntry extractionEntry) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = this.zza;
        // A null entry throws NullPointerException here, before the list is touched.
        extractionEntry.getClass();
        zzbdt<ExtractionEntry> entries = extractionConfig.entries;
        // When the list's zza() check is false, the list returned by zzS replaces it before the
        // add.
        if (!entries.zza()) {
            extractionConfig.entries = zzbdk.zzS(entries);
        }
        extractionConfig.entries.add(extractionEntry);
        return this;
    }

    public final ExtractionConfigBuilder setFirstScalar(long firstScalar) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = this.zza;
        // Bit 1 marks firstScalar as set and setSecondScalar uses bit 2. The OR keeps the other
        // bits, so calling both setters sets both bits.
        extractionConfig.bitField |= 1;
        extractionConfig.firstScalar = firstScalar;
        return this;
    }

    public final ExtractionConfigBuilder setSecondScalar(long secondScalar) {
        if (this.zzb) {
            zzl();
            this.zzb = false;
        }
        ExtractionConfig extractionConfig = this.zza;
        extractionConfig.bitField |= 2;
        extractionConfig.secondScalar = secondScalar;
        return this;
    }

    // The unused marker parameter lets the message class create builders.
    ExtractionConfigBuilder(BuilderAccess access) {
        super(ExtractionConfig.DEFAULT_INSTANCE);
    }
}
