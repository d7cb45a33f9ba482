package jframe.webService.obs.webService.eimza;

/**
 * Service factory for this package's EImza port; getEImza(URL) overrides the default address.
 */
public interface EImzaService extends javax.xml.rpc.Service {
    public java.lang.String getEImzaAddress();
    
    public jframe.webService.obs.webService.eimza.EImza getEImza() throws javax.xml.rpc.ServiceException;
    
    public jframe.webService.obs.webService.eimza.EImza getEImza(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
