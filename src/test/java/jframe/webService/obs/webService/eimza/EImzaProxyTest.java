/*
 * Drives the OBS EImzaProxy against its EImzaServisi test service on a loopback Axis server. One
 * operation code, K1, is given content and time-stamp settings through the service's static
 * tables. One test reads both back and signs; the other shows how each call treats an unknown
 * code.
 */
package jframe.webService.obs.webService.eimza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.RemoteException;
import jframe.webService.AxisSunucu;
import jframe.webService.obs.util.eimza.EimzaBilgi;
import jframe.webService.obs.webService.eimza.util.Sonuc;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import tr.obtetix.service.impl.webservice.ZamanDamgasi;

/** The OBS client through its EImzaProxy against the stand-in service on loopback. */
class EImzaProxyTest {
    static SimpleAxisServer sunucu;
    static EImzaProxy p;

    @BeforeAll
    static void baslat() throws Exception {
        sunucu = AxisSunucu.baslat(0, true);
        // The proxy takes the full service address, built from the port the server actually bound.
        p = new EImzaProxy("http://127.0.0.1:" + sunucu.getServerSocket().getLocalPort() + "/Prens3/services/EImza");
        EimzaBilgi bilgi = new EimzaBilgi();
        bilgi.setIcerik("ödeme 42");
        EImzaServisi.BILGILER.put("K1", bilgi);
        ZamanDamgasi zd = new ZamanDamgasi();
        // The test only stores this address and compares it after the round trip.
        zd.setAdres("http://127.0.0.1:1/tsa");
        zd.setKullanici("k");
        zd.setKurum("kurum");
        zd.setSifre("s");
        EImzaServisi.ZAMAN_DAMGALARI.put("K1", zd);
    }

    @AfterAll
    static void durdur() {
        sunucu.stop();
    }

    @Test
    void contentTimeStampSettingsAndSignature() throws Exception {
        // The content set on the server side comes back unchanged through the web-service call.
        assertEquals("ödeme 42", p.islemKoduIleAl("K1").getIcerik());
        ZamanDamgasi zd = p.zamanDamgasiAl("K1");
        assertEquals("http://127.0.0.1:1/tsa", zd.getAdres());
        assertEquals("k", zd.getKullanici());
        assertEquals("kurum", zd.getKurum());
        assertEquals("s", zd.getSifre());
        assertTrue(p.imzala("K1", "TUlJ").isBasarili());
        // The signature string is stored exactly as sent, keyed by the operation code.
        assertEquals("TUlJ", EImzaServisi.IMZALAR.get("K1"));
    }

    @Test
    void unknownCode() throws Exception {
        // Looking up an unknown code fails as RemoteException, while imzala reports it as a failed
        // Sonuc with a message.
        assertThrows(RemoteException.class, () -> p.islemKoduIleAl("YOK"));
        assertThrows(RemoteException.class, () -> p.zamanDamgasiAl("YOK"));
        Sonuc s = p.imzala("YOK", "TUlJ");
        assertFalse(s.isBasarili());
        assertEquals("Bilinmeyen işlem kodu: YOK", s.getMesaj());
        // The failed signing leaves no entry in the signature table.
        assertFalse(EImzaServisi.IMZALAR.containsKey("YOK"));
    }
}
