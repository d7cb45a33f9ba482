package jframe.webService;

public class EImzaServiceLocator extends org.apache.axis.client.Service implements jframe.webService.EImzaService {

    public EImzaServiceLocator() {
    }


    public EImzaServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public EImzaServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for EImza
    public static java.lang.String EImza_address = System.getProperty("eimza.adres", "http://localhost:8080/eKLMWebServices/services/EImza");

    public java.lang.String getEImzaAddress() {
        return EImza_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String EImzaWSDDServiceName = "EImza";

    public java.lang.String getEImzaWSDDServiceName() {
        return EImzaWSDDServiceName;
    }

    public void setEImzaWSDDServiceName(java.lang.String name) {
        EImzaWSDDServiceName = name;
    }

    /**
     * Throws ServiceException if the stored address is not a valid URL; EImzaProxy swallows that
     * failure.
     */
    public jframe.webService.EImza getEImza() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(EImza_address);
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEImza(endpoint);
    }

    /**
     * An AxisFault while building the stub gives null rather than an exception, so callers must
     * check for null.
     */
    public jframe.webService.EImza getEImza(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            jframe.webService.EImzaSoapBindingStub _stub = new jframe.webService.EImzaSoapBindingStub(portAddress, this);
            _stub.setPortName(getEImzaWSDDServiceName());
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setEImzaEndpointAddress(java.lang.String address) {
        EImza_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Accepts EImza or any subtype; an unrelated or null interface reaches the "no stub"
        // exception, while an invalid address is wrapped as ServiceException.
        try {
            if (jframe.webService.EImza.class.isAssignableFrom(serviceEndpointInterface)) {
                jframe.webService.EImzaSoapBindingStub _stub = new jframe.webService.EImzaSoapBindingStub(new java.net.URL(EImza_address), this);
                _stub.setPortName(getEImzaWSDDServiceName());
                return _stub;
            }
        } catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace with local name "EImza" maps to this
        // port.
        if ("EImza".equals(inputPortName)) {
            return getEImza();
        } else {
            // Unknown port names still get an EImza stub, relabelled with the requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://webService", "EImzaService");
    }

    /**
     * Built lazily on first getPorts call and not synchronized.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://webService", "EImza"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

        // Only the local name "EImza" is accepted; anything else, including null, throws.
        if ("EImza".equals(portName)) {
            setEImzaEndpointAddress(address);
        } else { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // A null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }
    
}
