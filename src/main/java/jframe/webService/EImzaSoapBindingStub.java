/*
 * Calls the EImza SOAP service through Apache Axis. A static block describes each operation once
 * into a shared map keyed by operation name. Every public method passes that name and its
 * arguments to invoke, which takes a Call from createCall, attaches the stored description and
 * converts the response to the expected Java type. Bean types are registered only on the first
 * Call. The endpoint URL must be set, or invoke fails before any request is made.
 */
package jframe.webService;

import java.rmi.RemoteException;
import javax.xml.namespace.QName;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis 1.4 client stub of {http://webService}EImzaService, port EImza (RPC/encoded).
 */
public class EImzaSoapBindingStub extends org.apache.axis.client.Stub implements jframe.webService.EImza {
    /**
     * Namespace of the service's operations, its fault and its bean types.
     */
    static final String NS = "http://webService";
    /**
     * Filled by the static block when the class loads, and only read afterwards.
     */
    private static final java.util.Map<String, OperationDesc> _operations = new java.util.HashMap<String, OperationDesc>();

    static {
        // Parameters are listed in the order in which the wrapper method passes its arguments; the
        // two must stay in step.
        op("yalinDosyaZipAl", Constants.XSD_BASE64, byte[].class, "iliski", "imzaTipi");
        op("meclisEncumenImzaList", Constants.SOAP_ARRAY, MeclisEncumenImza[].class, "imzaDurumu", "yetki");
        op("mobilImzala", new QName(NS, "Sonuc"), Sonuc.class, "param", "islem");
        // belgeImzala gets a third, base64 parameter imza after the two String ones, to match its
        // byte[] argument.
        op("belgeImzala", new QName(NS, "Sonuc"), Sonuc.class, "param", "islem").addParameter(
                new ParameterDesc(new QName("", "imza"), ParameterDesc.IN, Constants.XSD_BASE64, byte[].class, false, false));
        op("ciktiGetir", Constants.XSD_BASE64, byte[].class, "belgeKodu", "GUID");
        op("loginMobilImzaIle", new QName(NS, "LoginSonuc"), LoginSonuc.class, "musteriKodu");
        op("ihaleImzaList", Constants.SOAP_ARRAY, IhaleImza[].class, "durum", "yetki");
        op("ciktiGetirEYP", Constants.SOAP_ARRAY, String[].class, "belgeKodu", "GUID");
        op("mobilIslemBasariliMi", new QName(NS, "Sonuc"), Sonuc.class, "belgeKodu", "guid");
        op("imzaList", Constants.SOAP_ARRAY, EimzaBelge[].class, "durum", "yetki");
        op("login", new QName(NS, "LoginSonuc"), LoginSonuc.class, "islem");
        op("version", Constants.XSD_STRING, String.class);
    }

    /** Describes an operation with String parameters; all but version may fail with MyException. */
    private static OperationDesc op(String name, QName returnType, Class<?> returnClass, String... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (String p : params) {
            oper.addParameter(new ParameterDesc(new QName("", p), ParameterDesc.IN, Constants.XSD_STRING, String.class, false, false));
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        // The response element is the operation name plus Return, for example loginReturn.
        oper.setReturnQName(new QName("", name + "Return"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        // version declares no fault; every other operation maps a MyException fault in NS to the
        // MyException class.
        if (!name.equals("version"))
            oper.addFault(new FaultDesc(new QName(NS, "fault"), "jframe.webService.MyException", new QName(NS, "MyException"), true));
        _operations.put(name, oper);
        return oper;
    }

    public EImzaSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // If no service is given, one is created; the endpoint is kept for every later Call.
        super.service = service != null ? service : new org.apache.axis.client.Service();
        super.cachedEndpoint = endpointURL;
    }

    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Timeout and port name are applied only when the base stub has them set.
            if (super.cachedTimeout != null) _call.setTimeout(super.cachedTimeout);
            if (super.cachedPortName != null) _call.setPortName(super.cachedPortName);
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
            synchronized (this) {
                // firstCall is true only once per stub, so the six bean mappings are registered on
                // the first Call only; the lock keeps two threads from both taking this branch.
                if (firstCall()) {
                    for (Class<?> c : new Class<?>[] {Sonuc.class, LoginSonuc.class, EimzaBelge.class, MeclisEncumenImza.class, IhaleImza.class, MyException.class})
                        _call.registerTypeMapping(c, new QName(NS, c.getSimpleName()), BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure while preparing the Call, errors included, reaches the caller as an
            // AxisFault.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /** Calls the operation; a fault whose detail is a MyException is thrown as that MyException. */
    private <T> T invoke(String name, Class<T> returnClass, Object... args) throws RemoteException {
        // Checked before any Call is built.
        if (super.cachedEndpoint == null) throw new org.apache.axis.NoEndPointException();
        Call _call = createCall();
        _call.setOperation(_operations.get(name));
        _call.setOperationName(new QName(NS, name));
        // Headers and attachments set on the stub are applied to this Call.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            Object _resp = _call.invoke(args);
            // A RemoteException returned as the response value is thrown instead of being
            // converted.
            if (_resp instanceof RemoteException) throw (RemoteException) _resp;
            extractAttachments(_call);
            // JavaUtils.convert adapts the deserialised value, such as an array of another
            // component type, to the declared return class before the cast.
            return returnClass.cast(JavaUtils.convert(_resp, returnClass));
        } catch (AxisFault axisFaultException) {
            // A fault whose detail is a RemoteException is thrown as that exception; any other
            // fault propagates as the AxisFault itself.
            if (axisFaultException.detail instanceof RemoteException) throw (RemoteException) axisFaultException.detail;
            throw axisFaultException;
        }
    }

    /**
     * Each wrapper passes its map key and its arguments in declared order; the return class picks
     * the conversion target.
     */
    public byte[] yalinDosyaZipAl(String iliski, String imzaTipi) throws RemoteException, MyException {
        return invoke("yalinDosyaZipAl", byte[].class, iliski, imzaTipi);
    }

    public MeclisEncumenImza[] meclisEncumenImzaList(String imzaDurumu, String yetki) throws RemoteException, MyException {
        return invoke("meclisEncumenImzaList", MeclisEncumenImza[].class, imzaDurumu, yetki);
    }

    public Sonuc mobilImzala(String param, String islem) throws RemoteException, MyException {
        return invoke("mobilImzala", Sonuc.class, param, islem);
    }

    public Sonuc belgeImzala(String param, String islem, byte[] imza) throws RemoteException, MyException {
        return invoke("belgeImzala", Sonuc.class, param, islem, imza);
    }

    public byte[] ciktiGetir(String belgeKodu, String GUID) throws RemoteException, MyException {
        return invoke("ciktiGetir", byte[].class, belgeKodu, GUID);
    }

    public LoginSonuc loginMobilImzaIle(String musteriKodu) throws RemoteException, MyException {
        return invoke("loginMobilImzaIle", LoginSonuc.class, musteriKodu);
    }

    public IhaleImza[] ihaleImzaList(String durum, String yetki) throws RemoteException, MyException {
        return invoke("ihaleImzaList", IhaleImza[].class, durum, yetki);
    }

    public String[] ciktiGetirEYP(String belgeKodu, String GUID) throws RemoteException, MyException {
        return invoke("ciktiGetirEYP", String[].class, belgeKodu, GUID);
    }

    public Sonuc mobilIslemBasariliMi(String belgeKodu, String guid) throws RemoteException, MyException {
        return invoke("mobilIslemBasariliMi", Sonuc.class, belgeKodu, guid);
    }

    public EimzaBelge[] imzaList(String durum, String yetki) throws RemoteException, MyException {
        return invoke("imzaList", EimzaBelge[].class, durum, yetki);
    }

    public LoginSonuc login(String islem) throws RemoteException, MyException {
        return invoke("login", LoginSonuc.class, islem);
    }

    public String version() throws RemoteException {
        // version sends no arguments and declares no MyException.
        return invoke("version", String.class);
    }
}
