/*
 * Final zzbdk subclass pairing a zzaos in zzf with an int and a zzaqx, the same layout zzaop uses
 * around zzaoo. Its default is registered when the class loads, and zze hands out the descriptor,
 * fresh objects, the default, or one shared parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaot extends zzbdk<zzaot, zzaoq> implements zzbew {
    static final zzaot zzi;
    private static volatile zzbfd<zzaot> zzj;
    private int zzb;
    private zzaos zzf;
    private int zzg;
    private zzaqx zzh;

    static {
        zzbdk.zzJ(zzaot.class, zzi = new zzaot());
    }

    private zzaot() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                // Each call builds a distinct zzaot, whereas case 5 always returns the one zzi.
                return new zzaot();
            case 4:
                return new zzaoq(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzaot> parser = zzj;
                if (parser == null) {
                    synchronized (zzaot.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde<>(zzi);
                            zzj = parser;
                        }
                    }
                }
                // After the first build, later calls skip the lock because zzj is already set.
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
