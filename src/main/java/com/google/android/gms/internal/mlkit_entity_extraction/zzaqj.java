/*
 * Keeps an int zzb, a zzatf reference and a second int zzg, with a static default zzh and a lazily
 * cached zzbde in the volatile zzi. The zze method maps codes 1 to 7 onto these objects, and the
 * static block registers zzh through zzbdk.zzJ.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqj extends zzbdk<zzaqj, zzaqi> implements zzbew {
    private static volatile zzbfd<zzaqj> zzi;

    private int zzb;

    private zzatf zzf;

    private int zzg;
    static final zzaqj zzh = new zzaqj();

    private zzaqj() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The fourth slot holds the result of zzara.zzc() rather than a string constant,
                // and is passed with zzh into zzK.
                Object[] objects = {"", "", "", zzara.zzc()};
                return zzbdk.zzK(zzh, "", objects);
            case 3:
                return new zzaqj();
            case 4:
                return new zzaqi(null);
            case 5:
                return zzh;
            case 6:
                zzbfd parser = zzi;
                if (parser == null) {
                    synchronized (zzaqj.class) {
                        parser = zzi;
                        if (parser == null) {
                            parser = new zzbde(zzh);
                            zzi = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzaqj.class, zzh);
    }
}
