/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.PrintStream;

/** Base of CHOICE types: the chosen alternative's number (from 1; 0 when unset) and its value. */
public abstract class Asn1Choice extends Asn1Type {

    private static final long serialVersionUID = 1L;

    protected int choiceID;
    protected Asn1Type element;

    public void setElement(int id, Asn1Type value) {
        choiceID = id;
        element = value;
    }

    public Asn1Type getElement() {
        return element;
    }

    public int getChoiceID() {
        return choiceID;
    }

    public abstract String getElemName();

    @Override
    public void print(PrintStream out, String name, int level) {
        if (element != null) {
            element.print(out, name, level);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Asn1Choice other = (Asn1Choice) obj;
        return choiceID == other.choiceID && (element == null ? other.element == null : element.equals(other.element));
    }

    @Override
    public int hashCode() {
        return 31 * choiceID + (element == null ? 0 : element.hashCode());
    }
}
