/*
 * Client stub for the e-signature SOAP port, with three RPC/encoded operations. The first fetches
 * what must be signed for a transaction code, the second gets a timestamp for it, and the third
 * submits the signature. Each public method goes through invoke, which builds a configured Call
 * with createCall, names the operation and casts the reply. Operation descriptions are built once
 * in a static map that all instances share. Bean type mappings are registered only on the first
 * Call of an instance.
 */
package jframe.webService.obs.webService.eimza;

import java.rmi.RemoteException;
import javax.xml.namespace.QName;
import jframe.webService.obs.util.eimza.EimzaBilgi;
import jframe.webService.obs.webService.eimza.util.Sonuc;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import tr.obtetix.service.impl.webservice.ZamanDamgasi;

/**
 * Axis 1.4 client stub of {http://eimza.webService}EImzaService, port EImza (RPC/encoded).
 */
public class EImzaSoapBindingStub extends org.apache.axis.client.Stub implements jframe.webService.obs.webService.eimza.EImza {
    private static final String NS = "http://eimza.webService";
    private static final QName EIMZA_BILGI = new QName("http://eimza.util", "EimzaBilgi");
    private static final QName SONUC = new QName("http://util.eimza.webService", "Sonuc");
    private static final QName ZAMAN_DAMGASI = new QName("http://util.eimza.webService", "ZamanDamgasi");
    /**
     * Filled only by the static block through op. It maps an operation's local name to its
     * description, and invoke looks entries up by that name.
     */
    private static final java.util.Map<String, OperationDesc> _operations = new java.util.HashMap<String, OperationDesc>();

    static {
        op("islemKoduIleAl", EIMZA_BILGI, EimzaBilgi.class, "islemKodu");
        op("zamanDamgasiAl", ZAMAN_DAMGASI, ZamanDamgasi.class, "islemKodu");
        // imzala is the only operation with two parameters, and they are sent in the order listed:
        // islemKodu, then imza.
        op("imzala", SONUC, Sonuc.class, "islemKodu", "imza");
    }

    /** Describes an operation with String parameters. */
    private static void op(String name, QName returnType, Class<?> returnClass, String... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (String p : params) {
            // Every parameter is an xsd:string IN parameter in the empty namespace and goes in the
            // body, since both header flags are false.
            oper.addParameter(new ParameterDesc(new QName("", p), ParameterDesc.IN, Constants.XSD_STRING, String.class, false, false));
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        // The reply element is the operation name plus "Return", for example "imzalaReturn".
        oper.setReturnQName(new QName("", name + "Return"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations.put(name, oper);
    }

    public EImzaSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a fresh default Axis Service, so the stub can be built
        // from only an endpoint URL.
        super.service = service != null ? service : new org.apache.axis.client.Service();
        super.cachedEndpoint = endpointURL;
    }

    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Timeout and port name are copied only when they have been set on the stub, so
            // otherwise the Call keeps its defaults.
            if (super.cachedTimeout != null) _call.setTimeout(super.cachedTimeout);
            if (super.cachedPortName != null) _call.setPortName(super.cachedPortName);
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
            // firstCall() is true once per stub. The lock stops two threads from both seeing it
            // and both registering the three bean mappings.
            synchronized (this) {
                if (firstCall()) {
                    _call.registerTypeMapping(EimzaBilgi.class, EIMZA_BILGI, BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                    _call.registerTypeMapping(Sonuc.class, SONUC, BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                    _call.registerTypeMapping(ZamanDamgasi.class, ZAMAN_DAMGASI, BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure while building or configuring the Call is wrapped in one AxisFault that
            // keeps the cause.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private <T> T invoke(String name, Class<T> returnClass, Object... args) throws RemoteException {
        // Without an endpoint, nothing is sent and NoEndPointException is thrown.
        if (super.cachedEndpoint == null) throw new org.apache.axis.NoEndPointException();
        Call _call = createCall();
        _call.setOperation(_operations.get(name));
        _call.setOperationName(new QName(NS, name));
        Object _resp = _call.invoke(args);
        // Axis can return a RemoteException as the result object. It is rethrown here rather than
        // cast. For example, a fault from imzala surfaces here instead of as a ClassCastException.
        if (_resp instanceof RemoteException) throw (RemoteException) _resp;
        // A null reply passes through the cast as null. A reply of another type throws
        // ClassCastException.
        return returnClass.cast(_resp);
    }

    public EimzaBilgi islemKoduIleAl(String islemKodu) throws RemoteException {
        return invoke("islemKoduIleAl", EimzaBilgi.class, islemKodu);
    }

    public ZamanDamgasi zamanDamgasiAl(String islemKodu) throws RemoteException {
        return invoke("zamanDamgasiAl", ZamanDamgasi.class, islemKodu);
    }

    public Sonuc imzala(String islemKodu, String imza) throws RemoteException {
        return invoke("imzala", Sonuc.class, islemKodu, imza);
    }
}
