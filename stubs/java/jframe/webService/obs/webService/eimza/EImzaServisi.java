package jframe.webService.obs.webService.eimza;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import jframe.webService.obs.util.eimza.EimzaBilgi;
import jframe.webService.obs.webService.eimza.util.Sonuc;
import org.apache.axis.AxisFault;
import tr.obtetix.service.impl.webservice.ZamanDamgasi;

/**
 * Stands in for the OBS transaction signing service ({http://eimza.webService}EImzaService, port
 * EImza, path /Prens3/services/EImza) that jframe.webService.obs.webService.eimza.EImzaProxy calls:
 * a java:RPC service run by jframe.webService.AxisSunucu. It answers for the transaction codes it
 * holds (filled by its user) and records the signatures it receives. No lambdas or invokedynamic
 * here: Axis reads this class file for parameter names.
 */
public class EImzaServisi {
    /** What to sign, per transaction code. */
    public static final Map<String, EimzaBilgi> BILGILER = new ConcurrentHashMap<String, EimzaBilgi>();
    /** The time-stamp server settings, per transaction code. */
    public static final Map<String, ZamanDamgasi> ZAMAN_DAMGALARI = new ConcurrentHashMap<String, ZamanDamgasi>();
    /** The signatures received, per transaction code. */
    public static final Map<String, String> IMZALAR = new ConcurrentHashMap<String, String>();

    public EimzaBilgi islemKoduIleAl(String islemKodu) throws AxisFault {
        return bul(BILGILER, islemKodu);
    }

    public ZamanDamgasi zamanDamgasiAl(String islemKodu) throws AxisFault {
        return bul(ZAMAN_DAMGALARI, islemKodu);
    }

    public Sonuc imzala(String islemKodu, String imza) {
        Sonuc s = new Sonuc();
        if (islemKodu == null || !BILGILER.containsKey(islemKodu)) {
            s.setMesaj("Bilinmeyen işlem kodu: " + islemKodu);
        } else {
            IMZALAR.put(islemKodu, imza);
            s.setBasarili(true);
        }
        return s;
    }

    private static <T> T bul(Map<String, T> m, String islemKodu) throws AxisFault {
        T t = islemKodu == null ? null : m.get(islemKodu);
        if (t == null)
            throw new AxisFault("Bilinmeyen işlem kodu: " + islemKodu);
        return t;
    }
}
