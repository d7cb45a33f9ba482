package jframe.webService;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Stands in for the servers of the two SOAP services that the Axis clients call: Axis 1.4's
 * SimpleAxisServer on loopback with both stand-in services deployed (jframe.webService.EImzaServisi
 * and jframe.webService.obs.webService.eimza.EImzaServisi). Requests are dispatched by the
 * operations' namespace, so any path serves, the clients' own ones included. SimpleAxisServer keeps
 * one Axis engine per JVM (a static field): every server started here carries both services.
 */
public final class AxisSunucu {

    private AxisSunucu() {
    }

    /** Starts the services at the port of the setting eimza.port (default 8080). */
    public static void main(String[] args) throws Exception {
        baslat(Integer.getInteger("eimza.port", 8080).intValue(), false);
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one, see getServerSocket()). */
    public static SimpleAxisServer baslat(int port, boolean daemon) throws Exception {
        String obs = "http://eimza.webService";
        String obsUtil = "http://util.eimza.webService";
        String ns = EImzaSoapBindingStub.NS;
        String wsdd = "<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
                + servis("EImza", ns, EImzaServisi.class, fasulye(ns, Sonuc.class) + fasulye(ns, LoginSonuc.class)
                        + fasulye(ns, EimzaBelge.class) + fasulye(ns, MeclisEncumenImza.class) + fasulye(ns, IhaleImza.class)
                        + fasulye(ns, MyException.class))
                + servis("ObsEImza", obs, jframe.webService.obs.webService.eimza.EImzaServisi.class,
                        fasulye("http://eimza.util", jframe.webService.obs.util.eimza.EimzaBilgi.class)
                        + fasulye(obsUtil, jframe.webService.obs.webService.eimza.util.Sonuc.class)
                        + fasulye(obsUtil, tr.obtetix.service.impl.webservice.ZamanDamgasi.class))
                + "</deployment>";
        SimpleAxisServer sunucu = new SimpleAxisServer();
        sunucu.setMyConfig(new XMLStringProvider(wsdd));
        sunucu.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        sunucu.start(daemon);
        return sunucu;
    }

    /** A java:RPC service element: its operations' namespace, its class, its bean mappings. */
    private static String servis(String ad, String ns, Class<?> sinif, String fasulyeler) {
        return "<service name='" + ad + "' provider='java:RPC'><namespace>" + ns + "</namespace>"
                + "<parameter name='className' value='" + sinif.getName() + "'/>"
                + "<parameter name='allowedMethods' value='*'/>" + fasulyeler + "</service>";
    }

    private static String fasulye(String ns, Class<?> sinif) {
        return "<beanMapping xmlns:ns='" + ns + "' qname='ns:" + sinif.getSimpleName() + "' languageSpecificType='java:" + sinif.getName() + "'/>";
    }
}
