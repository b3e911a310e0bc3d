/*
 * zzb is the one default instance, registered with zzbdk.zzJ when the class loads. zze answers the
 * base class's numbered requests.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

// A message used here only as a field or element type; its fields are not known.
public final class zzasa extends zzbdk<zzasa, zzarz> implements zzbew {
    static final zzasa zzb = new zzasa();
    private static volatile zzbfd<zzasa> parser;

    static {
        zzbdk.zzJ(zzasa.class, zzb);
    }

    private zzasa() {
    }

    @Override
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Keyed on method minus 1: 1 gives 1, 3 zzK's result, 4 a new zzasa, 5 a new zzarz, 6 zzb
        // and 7 the parser. Other values, 2 included, give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzK(zzb, "", new Object[0]);
            case 3:
                return new zzasa();
            case 4:
                return new zzarz(null);
            case 5:
                return zzb;
            case 6:
                // Rechecked under the class lock, so racing first calls create one zzbde. Later
                // calls reuse it without locking.
                zzbfd<zzasa> result = parser;
                if (result == null) {
                    synchronized (zzasa.class) {
                        result = parser;
                        if (result == null) {
                            result = new zzbde<>(zzb);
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
