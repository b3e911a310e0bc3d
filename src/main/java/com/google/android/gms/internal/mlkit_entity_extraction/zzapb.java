/*
 * Final zzbdk subclass holding a zzapa in zzf plus an int and a zzaqx, matching the shape of
 * zzaop, zzaot and zzaox. zze serves descriptor, instance, zzaoy, default and parser requests; the
 * default is registered at class load.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapb extends zzbdk<zzapb, zzaoy> implements zzbew {
    static final zzapb zzi;
    private static volatile zzbfd<zzapb> zzj;
    private int zzb;
    private zzapa zzf;
    private int zzg;
    private zzaqx zzh;

    static {
        zzbdk.zzJ(zzapb.class, zzi = new zzapb());
    }

    private zzapb() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                // Builds a fresh zzapb; callers that need the shared default use case 5 instead.
                return new zzapb();
            case 4:
                return new zzaoy(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzapb> parser = zzj;
                if (parser == null) {
                    synchronized (zzapb.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde<>(zzi);
                            // Assigned only after construction finishes, and the volatile write
                            // makes it visible to later readers without taking the lock.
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
