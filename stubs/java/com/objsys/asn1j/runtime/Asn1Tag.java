/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.Serializable;

/** A BER tag: class, form and number. */
public class Asn1Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final short UNIV = 0x00;
    public static final short UNIVERSAL = UNIV;
    public static final short APPL = 0x40;
    public static final short CTXT = 0x80;
    public static final short CNTX = CTXT;
    public static final short PRIM = 0x00;
    public static final short PRIMITIVE = PRIM;
    public static final short CONS = 0x20;
    public static final short CONSTRUCTED = CONS;

    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);
    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short cls, short form, int id) {
        mClass = cls;
        mForm = form;
        mIDCode = id;
    }

    public boolean equals(short cls, short form, int id) {
        return mClass == cls && mForm == form && mIDCode == id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Tag && ((Asn1Tag) obj).equals(mClass, mForm, mIDCode);
    }

    @Override
    public int hashCode() {
        return (mClass | mForm) * 31 + mIDCode;
    }

    @Override
    public String toString() {
        return "[" + (mClass == UNIV ? "UNIVERSAL " : mClass == APPL ? "APPLICATION " : mClass == CTXT ? "" : "PRIVATE ")
                + mIDCode + (mForm == CONS ? "] constructed" : "]");
    }
}
