package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * A clock that a validation can be given in place of the system clock.
 */
public interface TimeProvider {

    /**
     * Gives the current time that the validation uses.
     */
    Calendar getCurrentTime();
}
