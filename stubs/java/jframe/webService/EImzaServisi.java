package jframe.webService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the eKLM signing service ({http://webService}EImzaService, port EImza, path
 * /eKLMWebServices/services/EImza) that jframe.webService.EImzaProxy calls: a java:RPC service run
 * by AxisSunucu, working on the data it keeps in memory (filled by its user). Mobile signing needs
 * an operator that can't be had here: those calls say so. No lambdas or invokedynamic here: Axis
 * reads this class file for parameter names.
 */
public class EImzaServisi {
    public static final String SURUM = "eKLM stand-in 1.0";
    public static final String MOBIL_YOK = "Mobil imza operatörü yok";
    /** Login keys (the islem of login) and the authority (yetki) of each. */
    public static final Map<String, String> GIRISLER = new ConcurrentHashMap<String, String>();
    /** Documents of the three work lists, signed or awaiting signature. */
    public static final List<Belge> BELGELER = new CopyOnWriteArrayList<Belge>();

    /** A document on a work list (liste: genel, meclis or ihale) with its files. */
    public static class Belge {
        public final String liste, durum, yetki, belgeKodu, guid, aciklama;
        /** Plain files by name (sent as one zip), the output, and the signature once received. */
        public final Map<String, byte[]> dosyalar = new LinkedHashMap<String, byte[]>();
        public byte[] cikti;
        public volatile byte[] imza;

        public Belge(String liste, String durum, String yetki, String belgeKodu, String guid, String aciklama) {
            this.liste = liste;
            this.durum = durum;
            this.yetki = yetki;
            this.belgeKodu = belgeKodu;
            this.guid = guid;
            this.aciklama = aciklama;
        }
    }

    public String version() {
        return SURUM;
    }

    public LoginSonuc login(String islem) {
        String yetki = islem == null ? null : GIRISLER.get(islem);
        LoginSonuc s = new LoginSonuc();
        s.setBasarili(yetki != null);
        s.setYetki(yetki);
        s.setMesaj(yetki == null ? "Giriş bilgisi tanınmadı" : null);
        return s;
    }

    public LoginSonuc loginMobilImzaIle(String musteriKodu) {
        LoginSonuc s = new LoginSonuc();
        s.setMesaj(MOBIL_YOK);
        return s;
    }

    public EimzaBelge[] imzaList(String durum, String yetki) {
        List<EimzaBelge> l = new ArrayList<EimzaBelge>();
        for (Belge b : bekleyenler("genel", durum, yetki)) {
            EimzaBelge e = new EimzaBelge();
            e.setBelgeKodu(b.belgeKodu);
            e.setGuid(b.guid);
            e.setAciklama(b.aciklama);
            l.add(e);
        }
        return l.toArray(new EimzaBelge[0]);
    }

    public MeclisEncumenImza[] meclisEncumenImzaList(String imzaDurumu, String yetki) {
        List<MeclisEncumenImza> l = new ArrayList<MeclisEncumenImza>();
        for (Belge b : bekleyenler("meclis", imzaDurumu, yetki)) {
            MeclisEncumenImza e = new MeclisEncumenImza();
            e.setBelgeKodu(b.belgeKodu);
            e.setGuid(b.guid);
            e.setAciklama(b.aciklama);
            l.add(e);
        }
        return l.toArray(new MeclisEncumenImza[0]);
    }

    public IhaleImza[] ihaleImzaList(String durum, String yetki) {
        List<IhaleImza> l = new ArrayList<IhaleImza>();
        for (Belge b : bekleyenler("ihale", durum, yetki)) {
            IhaleImza e = new IhaleImza();
            e.setBelgeKodu(b.belgeKodu);
            e.setGuid(b.guid);
            e.setAciklama(b.aciklama);
            l.add(e);
        }
        return l.toArray(new IhaleImza[0]);
    }

    /** The plain files of document iliski on list imzaTipi, as one zip. */
    public byte[] yalinDosyaZipAl(String iliski, String imzaTipi) throws MyException, IOException {
        Belge b = bul(imzaTipi, iliski, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        for (Map.Entry<String, byte[]> d : b.dosyalar.entrySet()) {
            zip.putNextEntry(new ZipEntry(d.getKey()));
            zip.write(d.getValue());
        }
        zip.close();
        return bos.toByteArray();
    }

    public byte[] ciktiGetir(String belgeKodu, String GUID) throws MyException {
        return bul(null, belgeKodu, GUID).cikti;
    }

    /** The output as an EYP package: its file name and its bytes in Base64. */
    public String[] ciktiGetirEYP(String belgeKodu, String GUID) throws MyException {
        Belge b = bul(null, belgeKodu, GUID);
        return new String[] {b.belgeKodu + ".eyp", java.util.Base64.getEncoder().encodeToString(b.cikti)};
    }

    /** Takes the signature of document param from the user whose login key is islem. */
    public Sonuc belgeImzala(String param, String islem, byte[] imza) throws MyException {
        Belge b = bul(null, param, null);
        if (islem == null || !b.yetki.equals(GIRISLER.get(islem)))
            throw new MyException("Bu belgeyi imzalama yetkisi yok: " + param);
        if (imza == null || imza.length == 0)
            throw new MyException("İmza boş: " + param);
        b.imza = imza;
        Sonuc s = new Sonuc();
        s.setBasarili(true);
        return s;
    }

    public Sonuc mobilImzala(String param, String islem) {
        Sonuc s = new Sonuc();
        s.setMesaj(MOBIL_YOK);
        return s;
    }

    /** Whether the document has been signed (by any means). */
    public Sonuc mobilIslemBasariliMi(String belgeKodu, String guid) throws MyException {
        Sonuc s = new Sonuc();
        s.setBasarili(bul(null, belgeKodu, guid).imza != null);
        return s;
    }

    private static List<Belge> bekleyenler(String liste, String durum, String yetki) {
        List<Belge> l = new ArrayList<Belge>();
        for (Belge b : BELGELER) {
            if (b.imza == null && b.liste.equals(liste) && b.durum.equals(durum) && b.yetki.equals(yetki))
                l.add(b);
        }
        return l;
    }

    /** The document with this code (on list liste, with this guid; null: any). */
    private static Belge bul(String liste, String belgeKodu, String guid) throws MyException {
        for (Belge b : BELGELER) {
            if (b.belgeKodu.equals(belgeKodu) && (liste == null || liste.equals(b.liste)) && (guid == null || guid.equals(b.guid)))
                return b;
        }
        throw new MyException("Belge bulunamadı: " + belgeKodu);
    }
}
