/*
 * Keeps one shared default instance, registered with zzbdk.zzJ when the class loads. zze answers
 * the base class's numbered requests from that instance.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

// A message used here only as a field or element type; its fields are not known.
public final class ExtractionEntry extends zzbdk<ExtractionEntry, ExtractionEntryBuilder> implements zzbew {
    static final ExtractionEntry DEFAULT_INSTANCE = new ExtractionEntry();
    private static volatile zzbfd<ExtractionEntry> parser;

    static {
        zzbdk.zzJ(ExtractionEntry.class, DEFAULT_INSTANCE);
    }

    private ExtractionEntry() {
    }

    public static ExtractionEntryBuilder newBuilder() {
        return DEFAULT_INSTANCE.zzF();
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        // The switch is keyed on method minus 1. Method 1 returns 1, 3 returns zzK's result, 4 a
        // new ExtractionEntry, 5 a new ExtractionEntryBuilder, 6 DEFAULT_INSTANCE and 7 the
        // parser. Method 2 and any other value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzK(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ExtractionEntry();
            case 4:
                return new ExtractionEntryBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read again under the class lock, so first calls that race
                // build a single zzbde. Later calls return it without locking.
                zzbfd<ExtractionEntry> result = parser;
                if (result == null) {
                    synchronized (ExtractionEntry.class) {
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
