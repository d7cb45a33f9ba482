package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Base of the wrappers of the generated ASN.1 classes. The generated classes read and toggle
 * its static flags; false is their normal path.
 */
public abstract class BaseASNWrapper<T extends Asn1Type> {

    public static boolean branchFlag, branchToggle, controlFlag, controlToggle, decodeFlag, flag,
            flagEnabled, flowEnabled, flowFlag, flowToggle, guardFlag, stopLoops, syntaxCheckFlag,
            toggleFlag, toggled, wrapperFlag;
}
