package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Gives items one by one, as a store query reads them.
 */
public interface ItemSource<T> {

    /** The next item, or null when there is none left. */
    T nextItem() throws ESYAException;

    /**
     * Ends the reading; a caller that stops before null should still call it.
     */
    void close();
}
