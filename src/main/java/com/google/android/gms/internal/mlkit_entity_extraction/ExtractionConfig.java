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
    protected final Object zze(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", ExtractionEntry.class, "", ""};
            return zzK(DEFAULT_INSTANCE,
                    "", objArr);
        } else if (i2 != 3) {
            if (i2 == 4) {
                return new ExtractionConfigBuilder(null);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            if (i2 != 6) {
                return null;
            }
            zzbfd<ExtractionConfig> extractionConfig_Parser = parser;
            if (extractionConfig_Parser == null) {
                synchronized (ExtractionConfig.class) {
                    extractionConfig_Parser = parser;
                    if (extractionConfig_Parser == null) {
                        extractionConfig_Parser = new zzbde<>(DEFAULT_INSTANCE);
                        parser = extractionConfig_Parser;
                    }
                }
            }
            return extractionConfig_Parser;
        } else {
            return new ExtractionConfig();
        }
    }
}
