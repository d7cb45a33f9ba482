/*
 * Declares the calls a client can make on a remote service through an RPC stub; every call
 * declares RemoteException for transport failures, and all but version also declare MyException
 * for errors the service reports.
 */
package jframe.webService;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EImza extends Remote {

    public byte[] yalinDosyaZipAl(String iliski, String imzaTipi) throws RemoteException, MyException;

    public MeclisEncumenImza[] meclisEncumenImzaList(String imzaDurumu, String yetki) throws RemoteException, MyException;

    public Sonuc mobilImzala(String param, String islem) throws RemoteException, MyException;

    /**
     * Takes the same two strings as mobilImzala plus a byte array supplied by the caller.
     */
    public Sonuc belgeImzala(String param, String islem, byte[] imza) throws RemoteException, MyException;

    public byte[] ciktiGetir(String belgeKodu, String GUID) throws RemoteException, MyException;

    public LoginSonuc loginMobilImzaIle(String musteriKodu) throws RemoteException, MyException;

    public IhaleImza[] ihaleImzaList(String durum, String yetki) throws RemoteException, MyException;

    public String[] ciktiGetirEYP(String belgeKodu, String GUID) throws RemoteException, MyException;

    public Sonuc mobilIslemBasariliMi(String belgeKodu, String guid) throws RemoteException, MyException;

    public EimzaBelge[] imzaList(String durum, String yetki) throws RemoteException, MyException;

    public LoginSonuc login(String islem) throws RemoteException, MyException;

    /**
     * Declares only RemoteException, so callers need not handle MyException here.
     */
    public String version() throws RemoteException;
}
