/*
 * Round-trips the time-stamp request and response types through XML with JAXB, checking both the
 * element names written and the values read back. Each object is wrapped in a JAXBElement named in
 * the NS namespace, marshalled to a string by yaz, and unmarshalled with its declared type.
 */
package tr.obtetix.service.impl.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import org.junit.jupiter.api.Test;

/** The time-stamp settings request and response types to XML and back with jaxb-runtime. */
class ZamanDamgasiJaxbTest {
    /**
     * Namespace of the root elements only; the child elements are checked without a prefix.
     */
    static final String NS = "http://webservice.impl.service.obtetix.tr/";

    @Test
    void requestAndResponseRoundTrip() throws Exception {
        JAXBContext ctx = JAXBContext.newInstance(ZamanDamgasiAl.class, ZamanDamgasiAlResponse.class);
        ZamanDamgasiAl istek = new ZamanDamgasiAl();
        istek.setIslemKodu("K1");
        String xml = yaz(ctx, new JAXBElement<>(new QName(NS, "zamanDamgasiAl"), ZamanDamgasiAl.class, istek));
        assertTrue(xml.contains("<islemKodu>K1</islemKodu>"), xml);
        // Unmarshalling with a declared type binds the root to ZamanDamgasiAl whatever the root's
        // name, and getValue unwraps the JAXBElement.
        assertEquals("K1", ctx.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), ZamanDamgasiAl.class).getValue().getIslemKodu());

        ZamanDamgasi zd = new ZamanDamgasi();
        zd.setAdres("http://127.0.0.1:1/tsa");
        zd.setKullanici("k");
        zd.setKurum("m");
        zd.setSifre("s");
        ZamanDamgasiAlResponse yanit = new ZamanDamgasiAlResponse();
        yanit.setReturn(zd);
        xml = yaz(ctx, new JAXBElement<>(new QName(NS, "zamanDamgasiAlResponse"), ZamanDamgasiAlResponse.class, yanit));
        // The contains check relies on unformatted output and on the child order adres, kullanici,
        // kurum, sifre inside return.
        assertTrue(xml.contains("<return><adres>http://127.0.0.1:1/tsa</adres><kullanici>k</kullanici><kurum>m</kurum><sifre>s</sifre></return>"), xml);
        ZamanDamgasi geri = ctx.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), ZamanDamgasiAlResponse.class).getValue().getReturn();
        // Joining the four fields with | lets one assertion compare them all.
        assertEquals("http://127.0.0.1:1/tsa|k|m|s", geri.getAdres() + "|" + geri.getKullanici() + "|" + geri.getKurum() + "|" + geri.getSifre());
    }

    /**
     * A new Marshaller per call writes the whole document, XML declaration included, into an
     * in-memory string.
     */
    private static String yaz(JAXBContext ctx, JAXBElement<?> e) throws Exception {
        StringWriter w = new StringWriter();
        ctx.createMarshaller().marshal(e, w);
        return w.toString();
    }
}
