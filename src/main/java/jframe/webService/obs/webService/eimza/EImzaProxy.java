/*
 * Forwards the three remote calls to a stub that it builds lazily from a fresh
 * EImzaServiceLocator. A given endpoint overrides the stub's address. Without one, the stub's
 * address, which is the locator's fixed localhost default, is copied into the endpoint field. A
 * ServiceException during the build is swallowed and leaves the stub null, and each call retries
 * the build before delegating.
 */
package jframe.webService.obs.webService.eimza;

import jframe.webService.obs.util.eimza.EimzaBilgi;
import jframe.webService.obs.webService.eimza.util.Sonuc;
import tr.obtetix.service.impl.webservice.ZamanDamgasi;

public class EImzaProxy implements jframe.webService.obs.webService.eimza.EImza {
    private String _endpoint = null;
    private jframe.webService.obs.webService.eimza.EImza eImza = null;
    
    public EImzaProxy() {
        _initEImzaProxy();
    }
    
    public EImzaProxy(String endpoint) {
        _endpoint = endpoint;
        _initEImzaProxy();
    }
    
    /**
     * Each build creates a new locator, so addresses set on earlier locators are not carried over;
     * only the endpoint field survives between builds.
     */
    private void _initEImzaProxy() {
        try {
            eImza = (new jframe.webService.obs.webService.eimza.EImzaServiceLocator()).getEImza();
            if (eImza != null) {
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)eImza)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)eImza)._getProperty("javax.xml.rpc.service.endpoint.address");
                
            }
            
        }
        catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    /**
     * When no stub exists yet the value is only stored, and the next build writes it onto the new
     * stub.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (eImza != null)
            ((javax.xml.rpc.Stub)eImza)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    public jframe.webService.obs.webService.eimza.EImza getEImza() {
        if (eImza == null)
            _initEImzaProxy();
        return eImza;
    }
    
    public EimzaBilgi islemKoduIleAl(java.lang.String islemKodu) throws java.rmi.RemoteException{
        if (eImza == null)
            _initEImzaProxy();
        return eImza.islemKoduIleAl(islemKodu);
    }
    
    public ZamanDamgasi zamanDamgasiAl(java.lang.String islemKodu) throws java.rmi.RemoteException{
        if (eImza == null)
            _initEImzaProxy();
        return eImza.zamanDamgasiAl(islemKodu);
    }
    
    public Sonuc imzala(java.lang.String islemKodu, java.lang.String imza) throws java.rmi.RemoteException{
        if (eImza == null)
            _initEImzaProxy();
        return eImza.imzala(islemKodu, imza);
    }
    
    
}
