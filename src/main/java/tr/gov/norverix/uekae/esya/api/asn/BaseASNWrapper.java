package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Base of the wrappers of the generated ASN.1 classes. The generated classes read and toggle
 * its static flags; false is their normal path.
 */
public abstract class BaseASNWrapper<T extends Asn1Type> {

    public static boolean branchFlag, branchToggle, controlFlag, controlToggle, decodeFlag, flag,
            flagEnabled, flowEnabled, flowFlag, flowToggle, guardFlag, stopLoops, syntaxCheckFlag,
            toggleFlag, toggled, wrapperFlag;

    protected T mObject;

    /**
     * The object is held as given, not copied.
     */
    public BaseASNWrapper(T aObject) {
        mObject = aObject;
    }

    /** Decodes the BER/DER bytes into the given empty object. */
    public BaseASNWrapper(byte[] aBytes, T aEmpty) throws ESYAException {
        // The given empty object becomes the wrapped object and is filled in place.
        mObject = aEmpty;
        try {
            mObject.decode(new Asn1DerDecodeBuffer(aBytes));
        } catch (Exception e) {
            // The cause is kept; the message names the class that was being decoded.
            throw new ESYAException("ASN.1 decoding of " + aEmpty.getClass().getSimpleName() + " failed", e);
        }
    }

    public T getObject() {
        return mObject;
    }

    /** The DER encoding, or null when the object can't be encoded. */
    public byte[] getEncoded() {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            mObject.encode(buffer);
            return buffer.getMsgCopy();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The wrapped objects, in an array of the wrapped class. */
    protected static Asn1Type[] unwrapArray(BaseASNWrapper<?>[] aWrappers) {
        // The array's component type must directly extend BaseASNWrapper<X>, with X as a concrete
        // class. For example, EAttribute[] gives an Attribute[] array of the same length.
        Type wrapper = aWrappers.getClass().getComponentType().getGenericSuperclass();
        Class<?> wrapped = (Class<?>) ((ParameterizedType) wrapper).getActualTypeArguments()[0];
        Asn1Type[] objects = (Asn1Type[]) Array.newInstance(wrapped, aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++) {
            objects[i] = aWrappers[i].getObject();
        }
        return objects;
    }

    @Override
    public boolean equals(Object aOther) {
        // Equality is by encoding, so wrappers of different classes with the same DER are equal.
        return aOther instanceof BaseASNWrapper && Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aOther).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}
