/*
 * Stores six long fields, zzf through zzk, alongside the int zzb, with a static default zzl and a
 * lazily cached zzbde in the volatile zzm. The zze switch returns the matching object for codes 1
 * to 7, and zzl is registered with zzbdk.zzJ at class load.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqx extends zzbdk<zzaqx, zzaqw> implements zzbew {
    private static volatile zzbfd<zzaqx> zzm;

    private int zzb;

    private long zzf;

    private long zzg;

    /**
     * The private constructor assigns nothing, so all six longs start at 0 and zzb at 0.
     */
    private long zzh;
    private long zzi;
    private long zzj;
    private long zzk;
    static final zzaqx zzl = new zzaqx();

    private zzaqx() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // This array has seven entries, one more than the number of long fields, and is
                // passed with zzl to zzK.
                Object[] objects = {"", "", "", "", "", "", ""};
                return zzbdk.zzK(zzl, "", objects);
            case 3:
                return new zzaqx();
            case 4:
                return new zzaqw(null);
            case 5:
                return zzl;
            case 6:
                zzbfd parser = zzm;
                if (parser == null) {
                    synchronized (zzaqx.class) {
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
        zzbdk.zzJ(zzaqx.class, zzl);
    }
}
