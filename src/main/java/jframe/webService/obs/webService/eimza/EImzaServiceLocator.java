/*
 * Builds Axis binding stubs for the remote interface at an address held in an instance field,
 * which starts at a localhost default. getEImza parses that address into a URL and hands it to
 * getEImza(URL), which constructs the stub and names its port after the WSDD service name. The
 * getPort overloads serve generic JAX-RPC lookups by interface class or by port QName.
 * setEndpointAddress accepts only the port name EImza.
 */
package jframe.webService.obs.webService.eimza;

public class EImzaServiceLocator extends org.apache.axis.client.Service implements jframe.webService.obs.webService.eimza.EImzaService {
    
    
    public EImzaServiceLocator() {
    }
    
    
    public EImzaServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }
    
    public EImzaServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }
    
    // Use to get a proxy class for EImza
    private java.lang.String EImza_address = "http://localhost:8080/Prens3/services/EImza";
    
    /**
     * The address is per instance, so changing it affects only stubs this locator builds
     * afterwards; a new locator starts again from the default.
     */
    public java.lang.String getEImzaAddress() {
        return EImza_address;
    }
    
    // The WSDD service name defaults to the port name.
    private java.lang.String EImzaWSDDServiceName = "EImza";
    
    /**
     * Applied as the port name of every stub built through getEImza(URL) or getPort(Class).
     */
    public java.lang.String getEImzaWSDDServiceName() {
        return EImzaWSDDServiceName;
    }
    
    public void setEImzaWSDDServiceName(java.lang.String name) {
        EImzaWSDDServiceName = name;
    }
    
    /**
     * A malformed address is reported as ServiceException wrapping MalformedURLException, while
     * stub-construction faults come back from the next call as null.
     */
    public jframe.webService.obs.webService.eimza.EImza getEImza() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(EImza_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEImza(endpoint);
    }
    
    public jframe.webService.obs.webService.eimza.EImza getEImza(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            jframe.webService.obs.webService.eimza.EImzaSoapBindingStub _stub = new jframe.webService.obs.webService.eimza.EImzaSoapBindingStub(portAddress, this);
            _stub.setPortName(getEImzaWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Returns null rather than throwing on AxisFault, so callers must check the result.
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
        try {
            // Accepts the interface or any subtype of it; any Throwable, including a malformed
            // address, is rethrown wrapped in ServiceException.
            if (jframe.webService.obs.webService.eimza.EImza.class.isAssignableFrom(serviceEndpointInterface)) {
                jframe.webService.obs.webService.eimza.EImzaSoapBindingStub _stub = new jframe.webService.obs.webService.eimza.EImzaSoapBindingStub(new java.net.URL(EImza_address), this);
                _stub.setPortName(getEImzaWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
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
        // Without a port name the lookup falls back to matching the interface class.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a name in any namespace with local name EImza goes
        // through getEImza, which can return null; other names are resolved by class and then
        // renamed to the given QName.
        if ("EImza".equals(inputPortName)) {
            return getEImza();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }
    
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://eimza.webService", "EImzaService");
    }
    
    private java.util.HashSet ports = null;
    
    /**
     * Built once on the first call and reused; it holds a single port QName with local name EImza.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://eimza.webService", "EImza"));
        }
        return ports.iterator();
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
        // Matching is exact and case-sensitive; any other name, including null, raises
        // ServiceException.
        if ("EImza".equals(portName)) {
            setEImzaEndpointAddress(address);
        }
        else
        { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Drops the namespace, so ports are matched by local name alone.
        setEndpointAddress(portName.getLocalPart(), address);
    }
    
    
}
