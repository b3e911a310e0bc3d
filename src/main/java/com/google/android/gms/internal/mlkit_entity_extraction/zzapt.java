/*
 * Final zzbdk subclass with a zzasa, a zzapp and a zzary, matching zzapk and zzapr field for
 * field. Its default instance is built and registered in the static block, and zze answers request
 * numbers with the descriptor, instances, a zzaps, the default, or a lazily cached parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapt extends zzbdk<zzapt, zzaps> implements zzbew {
    static final zzapt zzi;
    private static volatile zzbfd<zzapt> zzj;
    private int zzb;
    private zzasa zzf;
    private zzapp zzg;
    private zzary zzh;

    static {
        zzbdk.zzJ(zzapt.class, zzi = new zzapt());
    }

    private zzapt() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            // For example, a request of 3 becomes case 2 and returns the zzK result for zzi.
            case 2:
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                return new zzapt();
            case 4:
                return new zzaps(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzapt> parser = zzj;
                if (parser == null) {
                    synchronized (zzapt.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde<>(zzi);
                            zzj = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            default:
                // Also reached for numbers under 1 or over 7.
                return null;
        }
    }
}
