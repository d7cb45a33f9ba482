/*
 * Hands out stubs for the remote interface, at the configured address or at a given URL.
 */
package jframe.webService;

public interface EImzaService extends javax.xml.rpc.Service {
    public String getEImzaAddress();

    public jframe.webService.EImza getEImza() throws javax.xml.rpc.ServiceException;

    public jframe.webService.EImza getEImza(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
