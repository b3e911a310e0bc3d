/*
 * Holds an int and three references (zzasa, zzapp, zzary) and exposes its behaviour only through
 * the zze selector. The shared instance zzi is passed to zzbdk.zzJ when the class initializes, and
 * zze builds from it or returns it for codes 3, 6 and 7.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapv extends zzbdk<zzapv, zzapu> implements zzbew {
    private static volatile zzbfd<zzapv> zzj;

    private int zzb;

    private zzasa zzf;

    private zzapp zzg;

    private zzary zzh;
    static final zzapv zzi = new zzapv();

    private zzapv() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Subtracting one maps codes 1..7 onto cases 0..6. For example, code 5 reaches case 4 and
        // returns a new zzapu, while 0 or 8 fall to default and yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", ""};
                return zzbdk.zzK(zzi, "", objects);
            case 3:
                return new zzapv();
            case 4:
                return new zzapu(null);
            case 5:
                return zzi;
            case 6:
                zzbfd parser = zzj;
                if (parser == null) {
                    synchronized (zzapv.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde(zzi);
                            zzj = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzapv.class, zzi);
    }
}
