/*
 * Final zzbdk subclass with two int fields and zze dispatch for its descriptor, instances, a
 * zzapc, its default and a lazily built zzbde parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapd extends zzbdk<zzapd, zzapc> implements zzbew {
    /**
     * This initializer runs before the static block below, since static code runs in source order,
     * so zzJ never receives null.
     */
    static final zzapd zzg = new zzapd();
    private static volatile zzbfd<zzapd> zzh;
    private int zzb;
    private int zzf;

    static {
        zzbdk.zzJ(zzapd.class, zzg);
    }

    private zzapd() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // The three-entry array ends with the zzara.zzc() result.
                return zzK(zzg, "", new java.lang.Object[]{"", "", zzara.zzc()});
            case 3:
                return new zzapd();
            case 4:
                return new zzapc(null);
            case 5:
                return zzg;
            case 6:
                zzbfd<zzapd> parser = zzh;
                if (parser == null) {
                    synchronized (zzapd.class) {
                        parser = zzh;
                        if (parser == null) {
                            parser = new zzbde<>(zzg);
                            zzh = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            default:
                // Any unlisted request, including number 2, returns null.
                return null;
        }
    }
}
