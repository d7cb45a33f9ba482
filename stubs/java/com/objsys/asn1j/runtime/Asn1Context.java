/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

/** What a buffer's getContext() gives: the dispatcher of element events (no listener is ever added). */
public class Asn1Context {

    public final EventDispatcher eventDispatcher = new EventDispatcher();

    public static class EventDispatcher {

        public void startElement(String name, int index) {
        }

        public void endElement(String name, int index) {
        }
    }
}
