/*
 * Holds a single default instance that zzbdk.zzJ registers at class load. The numbered requests of
 * the base class are answered by zze from that instance.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

// A message used here only as a field or element type; its fields are not known.
public final class ExtractionSpan extends zzbdk<ExtractionSpan, ExtractionSpanBuilder> implements zzbew {
    static final ExtractionSpan DEFAULT_INSTANCE = new ExtractionSpan();
    private static volatile zzbfd<ExtractionSpan> parser;

    static {
        zzbdk.zzJ(ExtractionSpan.class, DEFAULT_INSTANCE);
    }

    private ExtractionSpan() {
    }

    public static ExtractionSpanBuilder newBuilder() {
        return DEFAULT_INSTANCE.zzF();
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Cases are method minus 1. So 1 yields 1, 3 the zzK result, 4 a fresh ExtractionSpan, 5 a
        // fresh ExtractionSpanBuilder, 6 DEFAULT_INSTANCE and 7 the parser. 2 and all other values
        // yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzK(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ExtractionSpan();
            case 4:
                return new ExtractionSpanBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The second read inside the class lock makes concurrent first calls share one
                // zzbde. After that, the lock is skipped.
                zzbfd<ExtractionSpan> result = parser;
                if (result == null) {
                    synchronized (ExtractionSpan.class) {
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
