/*
 * Wraps the remote interface in a local object that builds its stub lazily and forwards each call
 * to it unchanged. Construction asks a fresh EImzaServiceLocator for a stub. If an endpoint was
 * given, it is written onto the stub; otherwise the stub's own address is read back into the
 * endpoint field. A failed build leaves the stub null, and getEImza and every forwarding method
 * retry the build before delegating. setEndpoint changes the address of a stub already built, or
 * is kept and applied by the next build.
 */
package jframe.webService;

import java.rmi.RemoteException;

public class EImzaProxy implements jframe.webService.EImza {

    /**
     * Null until the caller gives an endpoint or the address is copied from the stub after a
     * build.
     */
    private String _endpoint = null;
    /**
     * Stays null when the locator throws ServiceException or returns null on an AxisFault.
     */
    private jframe.webService.EImza eImza = null;

    public EImzaProxy() {
        _initEImzaProxy();
    }

    /**
     * Stores the endpoint before building, so the build applies it to the new stub.
     */
    public EImzaProxy(String endpoint) {
        _endpoint = endpoint;
        _initEImzaProxy();
    }

    private void _initEImzaProxy() {
        try {
            eImza = (new jframe.webService.EImzaServiceLocator()).getEImza();
            if (eImza != null) {
                if (_endpoint != null) {
                    ((javax.xml.rpc.Stub) eImza)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                } else {
                    // With no endpoint given, this copies the address the stub was built with,
                    // which the locator takes from the eimza.adres system property or its
                    // localhost default.
                    _endpoint = (String) ((javax.xml.rpc.Stub) eImza)._getProperty("javax.xml.rpc.service.endpoint.address");
                }

            }
        } catch (javax.xml.rpc.ServiceException serviceException) {
        }
    }

    public String getEndpoint() {
        return _endpoint;
    }

    public void setEndpoint(String endpoint) {
        // Kept even when no stub exists yet; the next build sees it as non-null and applies it.
        _endpoint = endpoint;
        if (eImza != null) {
            ((javax.xml.rpc.Stub) eImza)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        }

    }

    public jframe.webService.EImza getEImza() {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza;
    }

    @Override
    public byte[] yalinDosyaZipAl(String iliski, String imzaTipi) throws RemoteException, MyException {
        // The build is retried here because the constructor swallows ServiceException; the same
        // guard comes before each forwarding method below.
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.yalinDosyaZipAl(iliski, imzaTipi);
    }

    @Override
    public MeclisEncumenImza[] meclisEncumenImzaList(String imzaDurumu, String yetki) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.meclisEncumenImzaList(imzaDurumu, yetki);
    }

    @Override
    public Sonuc mobilImzala(String param, String islem) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.mobilImzala(param, islem);
    }

    @Override
    public Sonuc belgeImzala(String param, String islem, byte[] imza) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.belgeImzala(param, islem, imza);
    }

    @Override
    public byte[] ciktiGetir(String belgeKodu, String GUID) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.ciktiGetir(belgeKodu, GUID);
    }

    @Override
    public LoginSonuc loginMobilImzaIle(String musteriKodu) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.loginMobilImzaIle(musteriKodu);
    }

    @Override
    public IhaleImza[] ihaleImzaList(String durum, String yetki) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.ihaleImzaList(durum, yetki);
    }

    @Override
    public String[] ciktiGetirEYP(String belgeKodu, String GUID) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.ciktiGetirEYP(belgeKodu, GUID);
    }

    @Override
    public Sonuc mobilIslemBasariliMi(String belgeKodu, String guid) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.mobilIslemBasariliMi(belgeKodu, guid);
    }

    @Override
    public EimzaBelge[] imzaList(String durum, String yetki) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.imzaList(durum, yetki);
    }

    @Override
    public LoginSonuc login(String islem) throws RemoteException, MyException {
        if (eImza == null) {
            _initEImzaProxy();
            
        }
        return eImza.login(islem);
    }

    @Override
    public String version() throws RemoteException {
        if (eImza == null) {
            _initEImzaProxy();
        }
        return eImza.version();
    }
}
