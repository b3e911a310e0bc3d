/*
 * Defines a message type that holds only a list of zzaui. Its zze yields, by ordinal, a fresh
 * instance, a zzaul builder, the default zzf, a cached zzbde or a zzK table. The zzaui.class entry
 * in that table matches the list's element type, and zzaun nests this type as its zzi field.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaum extends zzbdk<zzaum, zzaul> implements zzbew {
    private static volatile zzbfd<zzaum> zzg;
    static final zzaum zzf = new zzaum();

    /**
     * Filled from the inherited zzR() at construction, so the list is set on every instance, the
     * default zzf included.
     */
    private zzbdt<zzaui> zzb = zzR();

    private zzaum() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // An n of 4 reaches case 3, the only path here that calls the private constructor from
        // outside the static initializer.
        switch (n - 1) {
            case 3: {
                return new zzaum();
            }
            case 2: {
                Object[] os = new Object[]{"", zzaui.class};
                return zzK(zzaum.zzf, "", os);
            }
            case 5: {
                return zzaum.zzf;
            }
            case 4: {
                return new zzaul(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Reading volatile zzg before and after locking on zzaum.class means later callers
                // avoid the lock, and a racing thread reuses the stored zzbde.
                o = zzaum.zzg;
                if (o == null) {
                    synchronized (zzaum.class) {
                        o = zzaum.zzg;
                        if (o == null) {
                            o = new zzbde(zzaum.zzf);
                            zzaum.zzg = (zzbfd<zzaum>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzf is built by the preceding initializer, so it is registered fully constructed.
        zzbdk.zzJ(zzaum.class, zzaum.zzf);
    }
}
