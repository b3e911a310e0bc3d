/*
 * Final zzbdk subclass holding a zzasa, a zzapp and a zzary, the same field types as zzapr and
 * zzapt. Class loading registers its default through zzbdk.zzJ, and zze answers numbered requests
 * for descriptor, instance, zzapj, default and parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapk extends zzbdk<zzapk, zzapj> implements zzbew {
    static final zzapk zzi;
    private static volatile zzbfd<zzapk> zzj;
    private int zzb;
    private zzasa zzf;
    private zzapp zzg;
    private zzary zzh;

    static {
        zzbdk.zzJ(zzapk.class, zzi = new zzapk());
    }

    private zzapk() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // The descriptor array carries four entries and no call results.
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                return new zzapk();
            case 4:
                return new zzapj(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzapk> parser = zzj;
                if (parser == null) {
                    synchronized (zzapk.class) {
                        parser = zzj;
                        if (parser == null) {
                            // Built from the default zzi and stored once in zzj for all later
                            // requests.
                            parser = new zzbde<>(zzi);
                            zzj = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
