/*
 * Holds an int, two zzatf references, a boolean, a long and a zzbdp from zzN(), plus a static
 * zzaqr typed as zzbdq<Integer, zzara>. The default zzl is registered with zzbdk.zzJ, and zze
 * returns objects by code, caching a zzbde in zzm.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqt extends zzbdk<zzaqt, zzaqs> implements zzbew {
    private static volatile zzbfd<zzaqt> zzm;

    private int zzb;

    private zzatf zzf;
    /**
     * This static field is created during class initialization, ahead of zzl, and is one object
     * shared across all zzaqt instances.
     */
    private static final zzbdq<Integer, zzara> zzi = new zzaqr();

    private zzatf zzg;
    static final zzaqt zzl = new zzaqt();

    private boolean zzk;

    private long zzj;

    private zzbdp zzh = zzN();

    private zzaqt() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // zzara.zzc() fills the fifth slot; zzara is also the value type of the static
                // zzi.
                Object[] objects = {"", "", "", "", zzara.zzc(), "", ""};
                return zzbdk.zzK(zzl, "", objects);
            case 3:
                return new zzaqt();
            case 4:
                return new zzaqs(null);
            case 5:
                return zzl;
            case 6:
                zzbfd parser = zzm;
                if (parser == null) {
                    synchronized (zzaqt.class) {
                        parser = zzm;
                        if (parser == null) {
                            parser = new zzbde(zzl);
                            zzm = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzaqt.class, zzl);
    }
}
