/*
 * Runs the eKLM EImzaProxy against the EImzaServisi test service hosted by a SimpleAxisServer on
 * loopback. The service's static login and document tables are filled once and shared by both
 * tests. The first test walks through login, the three pending lists, file and output retrieval,
 * and signing. The second covers mobile signing and the errors the service reports. Signing B1
 * changes the shared document table, so later list calls no longer return it.
 */
package jframe.webService;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import jframe.webService.EImzaServisi.Belge;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The eKLM client through EImzaProxy against the stand-in service on loopback. */
class EImzaProxyTest {
    static SimpleAxisServer sunucu;
    static final byte[] CIKTI = "çıktı".getBytes(StandardCharsets.UTF_8);

    @BeforeAll
    static void baslat() throws Exception {
        // The server is started with 0, and the port it actually bound is read back from its
        // socket to build the address.
        sunucu = AxisSunucu.baslat(0, true);
        // The proxy built without an address takes it from this setting.
        System.setProperty("eimza.adres", "http://127.0.0.1:" + sunucu.getServerSocket().getLocalPort() + "/eKLMWebServices/services/EImza");
        // Only "anahtar-1" is registered, with authority "mudur", so any other key fails login.
        EImzaServisi.GIRISLER.put("anahtar-1", "mudur");
        // Only B1 has "genel" as its first value, is awaiting and belongs to "mudur", so
        // imzaList("bekliyor", "mudur") returns it alone. B2 differs by authority, while M1 and I1
        // differ in their first value and are reached through their own list calls.
        Belge b = new Belge("genel", "bekliyor", "mudur", "B1", "g1", "Yazı");
        b.dosyalar.put("yazi.txt", "metin".getBytes(StandardCharsets.UTF_8));
        b.cikti = CIKTI;
        EImzaServisi.BELGELER.add(b);
        EImzaServisi.BELGELER.add(new Belge("genel", "bekliyor", "sef", "B2", "g2", "Başka yetki"));
        EImzaServisi.BELGELER.add(new Belge("meclis", "bekliyor", "mudur", "M1", "g3", "Karar"));
        EImzaServisi.BELGELER.add(new Belge("ihale", "bekliyor", "mudur", "I1", "g4", "İhale"));
    }

    @AfterAll
    static void durdur() {
        sunucu.stop();
    }

    @Test
    void loginListsFilesAndSignature() throws Exception {
        EImzaProxy p = new EImzaProxy();
        assertEquals(EImzaServisi.SURUM, p.version());
        LoginSonuc giris = p.login("anahtar-1");
        assertTrue(giris.isBasarili());
        assertFalse(p.login("yanlis").isBasarili());

        // The authority returned by login is passed straight on, which ties the list to the key's
        // "mudur" authority.
        EimzaBelge[] bekleyen = p.imzaList("bekliyor", giris.getYetki());
        assertEquals(1, bekleyen.length);
        assertEquals("B1", bekleyen[0].getBelgeKodu());
        assertEquals("Yazı", bekleyen[0].getAciklama());
        assertEquals("M1", p.meclisEncumenImzaList("bekliyor", "mudur")[0].getBelgeKodu());
        assertEquals("g4", p.ihaleImzaList("bekliyor", "mudur")[0].getGuid());

        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(p.yalinDosyaZipAl("B1", "genel")));
        ZipEntry e = zip.getNextEntry();
        assertEquals("yazi.txt", e.getName());
        assertEquals("metin", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        assertArrayEquals(CIKTI, p.ciktiGetir("B1", "g1"));
        // ciktiGetirEYP returns an array whose second entry is the output in Base64. The first
        // entry is not checked.
        assertArrayEquals(CIKTI, Base64.getDecoder().decode(p.ciktiGetirEYP("B1", "g1")[1]));

        // The mobile check becomes true only after B1 is signed, and signing also removes B1 from
        // the awaiting list.
        assertFalse(p.mobilIslemBasariliMi("B1", "g1").isBasarili());
        assertTrue(p.belgeImzala("B1", "anahtar-1", new byte[] {1, 2, 3}).isBasarili());
        assertEquals(0, p.imzaList("bekliyor", "mudur").length);
        assertTrue(p.mobilIslemBasariliMi("B1", "g1").isBasarili());
    }

    @Test
    void mobileSigningAndServiceErrors() throws Exception {
        EImzaProxy p = new EImzaProxy();
        Sonuc mobil = p.mobilImzala("M1", "anahtar-1");
        assertFalse(mobil.isBasarili());
        assertEquals(EImzaServisi.MOBIL_YOK, mobil.getMesaj());
        assertFalse(p.loginMobilImzaIle("5551234567").isBasarili());
        assertFalse(p.mobilIslemBasariliMi("M1", "g3").isBasarili());

        // A missing document surfaces as MyException carrying the service's own message.
        MyException yok = assertThrows(MyException.class, () -> p.ciktiGetir("YOK", "g9"));
        assertEquals("Belge bulunamadı: YOK", yok.getMesaj());
        // A signer whose authority does not match the document's is refused; B2 stays awaiting.
        assertThrows(MyException.class, () -> p.belgeImzala("B2", "anahtar-1", new byte[] {1}));
        // The refused signature leaves B2 unchanged, so it is still listed for "sef".
        assertEquals("B2", p.imzaList("bekliyor", "sef")[0].getBelgeKodu());
    }
}
