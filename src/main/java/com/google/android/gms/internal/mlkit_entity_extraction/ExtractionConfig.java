/*
 * Defines a message type holding a repeated list of ExtractionEntry values, two long fields and a
 * bit field. Loading the class creates one default instance and registers it with zzbdk.
 * newBuilder derives builders from that instance, and zze answers numbered requests from the base
 * class with an initialization byte, a schema, a new instance, a builder, the default instance or
 * a shared parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionConfig extends zzbdk<ExtractionConfig, ExtractionConfigBuilder> implements zzbew {
    static final ExtractionConfig DEFAULT_INSTANCE;
    int bitField;
    zzbdt<ExtractionEntry> entries = zzR();
    long firstScalar;
    private static volatile zzbfd<ExtractionConfig> parser;
    long secondScalar;

    private ExtractionConfig() {
    }

    static {
        ExtractionConfig extractionConfig = new ExtractionConfig();
        DEFAULT_INSTANCE = extractionConfig;
        zzbdk.zzJ(ExtractionConfig.class, extractionConfig);
    }

    public static ExtractionConfigBuilder newBuilder() {
        return DEFAULT_INSTANCE.zzF();
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Requests arrive 1-based, and subtracting one gives the ordinal tested below, so method 3
        // becomes ordinal 2 and reaches the schema branch. Ordinal 1, and any value outside 0 and
        // 2 through 6, returns null.
        int ordinal = method - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", "", ExtractionEntry.class, "", ""};
            return zzK(DEFAULT_INSTANCE,
                    "", objects);
        } else if (ordinal != 3) {
            if (ordinal == 4) {
                return new ExtractionConfigBuilder(null);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                return null;
            }
            // The parser is created at most once. The volatile field is read without a lock, and
            // only when it is null is it checked again and set under the class lock.
            zzbfd<ExtractionConfig> result = parser;
            if (result == null) {
                synchronized (ExtractionConfig.class) {
                    result = parser;
                    if (result == null) {
                        result = new zzbde<>(DEFAULT_INSTANCE);
                        parser = result;
                    }
                }
            }
            return result;
        } else {
            return new ExtractionConfig();
        }
    }
}
