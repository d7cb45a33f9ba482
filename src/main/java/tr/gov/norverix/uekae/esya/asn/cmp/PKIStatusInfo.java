/*
 * Holds a CMP status record and converts it to and from BER as a SEQUENCE of three fields: a
 * required status INTEGER, an optional free-text SEQUENCE and an optional failure BIT STRING.
 * decode reads the fields in that fixed order, fails if status is missing, and leaves any absent
 * optional field null. encode writes them in reverse into the buffer and fails when status is
 * null. print writes each present field one level deeper. The public static breakFlag is read here
 * and by POPODecKeyChallContent, POPODecKeyRespContent and PollRepContent, where a nonzero value
 * cuts their loops short.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIStatusInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public static int controlFlag;

    /**
     * Required: encode throws when this is null, and decode throws when the content does not begin
     * with an INTEGER.
     */
    public PKIStatus status;

    /**
     * Optional; when it is null, encode writes nothing for it.
     */
    public PKIFreeText statusString;

    public PKIFailureInfo failInfo;

    static
    {
        setKey(KeyConstants.DecodeKey);
    }
    public PKIStatusInfo()
    {
        init();
    }

    public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_,
            PKIFailureInfo failInfo_)
    {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Leaves statusString and failInfo null, so encode omits both.
     */
    public PKIStatusInfo(PKIStatus status_)
    {
        status = status_;
    }

    public PKIStatusInfo(long status_, PKIFreeText statusString_,
            PKIFailureInfo failInfo_)
    {
        status = new PKIStatus(status_);
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Wraps the raw number in a new PKIStatus; the optional fields stay null.
     */
    public PKIStatusInfo(long status_)
    {
        status = new PKIStatus(status_);
    }


    public void init()
    {
        status = null;
        statusString = null;
        failInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
            int implicitLength) throws Asn1Exception, IOException
    {
        int len;
        try
        {
            // With explicit true, the outer SEQUENCE tag is matched here and its length is used.
            // Otherwise the caller has already read the tag and passes in the content length.
            len = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

        // Clears every field before reading, so an object reused for a second decode keeps nothing
        // from the first, and absent optional fields end up null.
        init();


        // The context limits reading to the len content bytes. Each matchElemTag call tests the
        // next element's class, form and number and, on a match, reports its length in llenHolder.
        Asn1BerDecodeContext above = new Asn1BerDecodeContext(buffer, len);
        IntHolder llenHolder = new IntHolder();
        try
        {
            // Class 0, form 0, number 2 is the universal INTEGER tag. Any other first element
            // means the required status is missing.
            if (above.matchElemTag((short) 0, (short) 0, 2, llenHolder, false))
            {
                status = new PKIStatus();
                status.decode(buffer, true, llenHolder.value);

                // A nonzero breakFlag turns even a successfully read status into a
                // missing-required error.
                if (breakFlag != 0) throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
            }

            else
                throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

        try
        {
            // Universal constructed tag 16 is the SEQUENCE tag. If it is not next, statusString
            // stays null and the failure-info tag is tried.
            if (above.matchElemTag((short) 0, (short) 32, 16, llenHolder, false))
            {
                statusString = new PKIFreeText();
                statusString.decode(buffer, true, llenHolder.value);

            }
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

        try
        {
            // Universal primitive tag 3 is BIT STRING, used for the failure info.
            if (above.matchElemTag((short) 0, (short) 0, 3, llenHolder, false))
            {
                failInfo = new PKIFailureInfo();
                failInfo.decode(buffer, true, llenHolder.value);

            }
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

        try
        {
            // If content remains and its next tag is one of the three field tags, a field was
            // repeated or is out of order, so decoding fails. A trailing element with any other
            // tag is not rejected here.
            if (!above.expired())
            {
                Asn1Tag elemTag = buffer.peekTag();

                if (elemTag.equals((short) 0, (short) 0, 2)) throw new Asn1SeqOrderException();
                else if (elemTag.equals((short) 0, (short) 32, 16)) throw new Asn1SeqOrderException();
                else if (elemTag.equals((short) 0, (short) 0, 3)) throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        // decode expects status first, so the fields are written here last to first. The SEQUENCE
        // header comes after them, once the content length is known, which fits a buffer filled
        // from its end. For example, a 3-byte status and a 4-byte failInfo give 7 before the
        // header is added.
        int totalCodedLen = 0;

        if (failInfo != null)
            totalCodedLen += failInfo.encode(buffer, true);


        if (statusString != null)
            totalCodedLen += statusString.encode(buffer, true);


        if (status != null)
        {
            totalCodedLen += status.encode(buffer, true);

            // A nonzero breakFlag makes encode fail even after status has been written.
            if (breakFlag != 0) throw new Asn1MissingRequiredException(fieldNames[0]);
        }

        else
            throw new Asn1MissingRequiredException(fieldNames[0]);

        if (explicit)
        {
            totalCodedLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    totalCodedLen);
        }
        return totalCodedLen;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            // Prints the header line at _level, then each non-null field at _level + 1, then an
            // indented closing line.
            indent(_out, _level);
            _out.println(_varName + fieldNames[1]);

            if (status != null)
            {
                status.print(_out, fieldNames[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }

        try
        {
            if (statusString != null)
            {
                statusString.print(_out, fieldNames[4], _level + 1);
            }

        }
        catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }

        try
        {
            if (failInfo != null)
            {
                failInfo.print(_out, fieldNames[2], _level + 1);
            }

        }
        catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }
    public static int breakFlag;
    private static final String[] fieldNames = { "", "", "", "", "", "" };
}
