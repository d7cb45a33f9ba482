/*
 * Declares three remote calls, each taking one string code; imzala also sends a second string, and
 * every call reports failures only as RemoteException.
 */
package jframe.webService.obs.webService.eimza;

import jframe.webService.obs.util.eimza.EimzaBilgi;
import jframe.webService.obs.webService.eimza.util.Sonuc;
import tr.obtetix.service.impl.webservice.ZamanDamgasi;

public interface EImza extends java.rmi.Remote {
    public EimzaBilgi islemKoduIleAl(java.lang.String islemKodu) throws java.rmi.RemoteException;
    public ZamanDamgasi zamanDamgasiAl(java.lang.String islemKodu) throws java.rmi.RemoteException;
    public Sonuc imzala(java.lang.String islemKodu, java.lang.String imza) throws java.rmi.RemoteException;
}
