/*
 * Defines a message type with a repeated list of ExtractionSpan values, two lists of longs, two
 * long scalars and a bit field that the builder uses to mark which scalars were set. Loading the
 * class creates and registers one default instance, which both newBuilder and zze use. zze maps
 * numbered requests through a switch to an initialization byte, a schema, new instances, builders,
 * the default instance or a lazily created parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class ExtractionResult extends zzbdk<ExtractionResult, ExtractionResultBuilder> implements zzbew {
    static final ExtractionResult DEFAULT_INSTANCE;
    int bitField;
    zzbdt<ExtractionSpan> entries = zzR();
    zzbds firstValues = zzP();
    long firstScalar;
    private static volatile zzbfd<ExtractionResult> parser;
    zzbds secondValues = zzP();
    long secondScalar;

    private ExtractionResult() {
    }

    static {
        ExtractionResult extractionResult = new ExtractionResult();
        DEFAULT_INSTANCE = extractionResult;
        zzbdk.zzJ(ExtractionResult.class, extractionResult);
    }

    public static ExtractionResultBuilder newBuilder() {
        return DEFAULT_INSTANCE.zzF();
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Requests are 1-based, so case 3 handles method 4. Method 2 matches no case and falls to
        // the default, which returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ExtractionSpan.class, "", "", "", ""};
                return zzK(DEFAULT_INSTANCE,
                        "", objects);
            case 3:
                return new ExtractionResult();
            case 4:
                return new ExtractionResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field keeps one parser per class even
                // when several threads race to create it.
                zzbfd<ExtractionResult> result = parser;
                if (result == null) {
                    synchronized (ExtractionResult.class) {
                        result = parser;
                        if (result == null) {
                            result = new zzbde<>(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                return null;
        }
    }
}
