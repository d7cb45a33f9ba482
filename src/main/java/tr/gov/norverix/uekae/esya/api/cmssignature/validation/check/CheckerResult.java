/*
 * Results form a tree. SignedDataValidation makes one node per signer with a child per checker,
 * and a checker may nest further children, as TimeStampCertificateChecker does with its
 * certificate status. toString walks this tree depth-first.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * The result of one checker: its name and class, its status (UNSUCCESS until the checker says
 * otherwise), its messages and the results of the checkers it ran.
 */
public class CheckerResult {

    /** Stop at the first failing checker. */
    public static boolean shortCircuit;

    private String mCheckerName;
    private Class<?> mCheckerClass;
    private Types.CheckerResult_Status mResultStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();
    private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();

    /**
     * BaseChecker sets the simple class name first and _check usually overrides it with a
     * localized name; the last call wins.
     */
    public void setCheckerName(String aCheckerName, Class<?> aCheckerClass) {
        mCheckerName = aCheckerName;
        mCheckerClass = aCheckerClass;
    }

    public String getCheckerName() {
        return mCheckerName;
    }

    public Class<?> getCheckerClass() {
        return mCheckerClass;
    }

    public void setResultStatus(Types.CheckerResult_Status aResultStatus) {
        mResultStatus = aResultStatus;
    }

    public Types.CheckerResult_Status getResultStatus() {
        return mResultStatus;
    }

    public void addMessage(ValidationMessage aMessage) {
        mMessages.add(aMessage);
    }

    public List<ValidationMessage> getMessages() {
        return mMessages;
    }

    public void addCheckerResult(CheckerResult aResult) {
        mCheckerResults.add(aResult);
    }

    public List<CheckerResult> getCheckerResults() {
        return mCheckerResults;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        append(text, "");
        return text.toString();
    }

    /**
     * Each node prints "name: status", its messages indented by two more spaces with "  - ", and
     * its children four spaces deeper; a checker under a signer thus starts at four spaces and its
     * messages at six.
     */
    private void append(StringBuilder aText, String aIndent) {
        aText.append(aIndent).append(mCheckerName).append(": ").append(mResultStatus).append('\n');
        for (ValidationMessage message : mMessages) {
            aText.append(aIndent).append("  - ").append(message).append('\n');
        }
        for (CheckerResult result : mCheckerResults) {
            result.append(aText, aIndent + "    ");
        }
    }
}
