/*
 * Base for version-specific AKIS card command sets. Subclasses supply each abstract command and
 * the secure-messaging wrap and unwrap. sendCommand is the common path to the card: it wraps the
 * command if secure messaging is on, transmits it, unwraps the reply, and turns any status word
 * other than 9000 into AkisSWException. The secureMessaging flag and secureMessagingKey_ABA are
 * shared state. Generate the key before turning the flag on, because every later command is
 * wrapped with it. The constructor fixes the transmitter, the version and the manufacturer taken
 * from that version.
 */
package norverix.akis.cif.commands;

import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PSOParams;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/** The commands of an AKIS card, sent through the transmitter that the caller gives. */
public abstract class AbstractAkisCommands {

    /**
     * Every APDU goes through this transmitter. The class neither opens nor closes it.
     */
    protected ICommandTransmitter mCardChannel;
    protected Version version;
    /**
     * Copied from the version at construction, so it always matches version.manufacturer.
     */
    protected Manufacturer manufacturer;
    /** Where the card's phase byte sits in its system data; set per version. */
    protected int phaseBytePosition;
    /**
     * Created with all P1P2 fields null. They stay null until something assigns them, so pso with
     * an unset mode has no parameters to use.
     */
    protected final PSOParams pso_param = new PSOParams();
    /**
     * Null until assigned, because the constructor does not set it. The same holds for fileTypes.
     */
    protected FileAccessRules fileAccessRules;
    protected FileTypes fileTypes;
    /** The 3DES secure-messaging key in K1 K2 K1 form. */
    protected byte[] secureMessagingKey_ABA = new byte[24];
    /**
     * Starts false, so commands go in plain until setSecureMessaging(true) is called.
     */
    protected boolean secureMessaging;

    public AbstractAkisCommands(ICommandTransmitter transmitter, Version version) {
        mCardChannel = transmitter;
        this.version = version;
        // version must not be null, or reading its manufacturer throws NullPointerException here.
        manufacturer = version.manufacturer;
    }

    /** Wraps the commands that follow in secure messaging (after generateSecureMessagingKey), or stops it. */
    public void setSecureMessaging(boolean on) {
        // Only sets the flag. It takes effect on the next sendCommand, for both the outgoing
        // command and the reply.
        secureMessaging = on;
    }

    /** Sends one command (protected if secure messaging is on); throws unless the card answers 9000. */
    public ResponseAPDU sendCommand(byte[] command) throws AkisSWException, AkisCardException, AkisCIFException {
        // createEncryptedCommand signals failure by returning null, and this check turns that into
        // AkisCIFException before anything is sent.
        byte[] apdu = secureMessaging ? createEncryptedCommand(command) : command;
        if (apdu == null) {
            throw new AkisCIFException("Secure messaging encryption failed");
        }
        ResponseAPDU response;
        try {
            // CommandAPDU parses the bytes and throws IllegalArgumentException, which is not
            // wrapped, if they are not a well-formed APDU.
            response = mCardChannel.transmit(new CommandAPDU(apdu));
        } catch (CardException e) {
            // Reader or transport failure becomes AkisCardException with the original
            // CardException as its cause.
            throw new AkisCardException(e);
        }
        if (secureMessaging) {
            // The whole reply, status word included, is unwrapped. The status word is checked only
            // afterwards, so the one inside the protected reply is the one that counts.
            byte[] plain = createDecryptedCommand(response.getBytes());
            if (plain == null) {
                throw new AkisCIFException("Secure messaging decryption failed");
            }
            response = new ResponseAPDU(plain);
        }
        // For example, a reply ending 69 82 gives getSW() 0x6982, which throws AkisSWException
        // with message "SW 6982" and error code 0x6982.
        if (response.getSW() != 0x9000) {
            throw new AkisSWException(response.getSW());
        }
        // The returned reply always has status word 9000. Its data holds the command's output,
        // such as SELECT's FCI bytes.
        return response;
    }

    /** Enters the admin phase: verifies the MF PIN. */
    public void changePhaseToAdmin(byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException {
        // Delegates to the PIN verify with isMF true. Any wrong-PIN status is passed on as
        // AkisSWException.
        verify(pin, true);
    }

    /**
     * This method declares no checked exceptions, and neither do deleteCurrent, putData, activate
     * and several others. An implementation can therefore fail only with unchecked exceptions such
     * as UnsupportedVersionException.
     */
    public abstract void createBinaryEFbySFI(byte[] FID, byte SFI, FileTypes.FileType type, FileAccessRules.FileAccessRule access);

    public abstract void createDFbyFID(byte[] FID, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void createDFbyName(byte[] FID, byte[] name, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteCurrent();

    public abstract void deleteByFIDUnderMF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDUnderDF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDPathFromMF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDPathFromDF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByNamePathFromMF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByNamePathFromDF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteParentDF();

    public abstract FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectFileUnderMF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectChildDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectEFUnderDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectFromMFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectFromDFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] readFileBySelectingUnderActiveDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] getPublicExponent(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] getModulus(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writePrivateKey(RSAKeyFields fields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writePublicKey(RSAKeyFields fields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writeBACKey(byte[] key, byte passportKeyProp, byte passportKeyId);

    public abstract void deleteKey(int keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void putData(P1P2 params, byte[] data);

    public abstract byte[] getData(byte mode) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] getSerial() throws AkisCardException, AkisSWException, AkisCIFException;

    /**
     * getSerialGetData and getSerialGetDataForActivation are protected helpers that subclasses use
     * to get the serial by GET DATA.
     */
    protected abstract byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException;

    protected abstract byte[] getSerialGetDataForActivation() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Sends the random, encrypted for the card, and returns the card's answer. It is protected,
     * for use in subclass key agreement.
     */
    protected abstract byte[] exchangeChallenge(byte[] encryptedRandomNumber) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void activate(byte[] data);

    public abstract void verifyInit(byte[] initKey);

    public abstract void verifyPerso(byte[] persoKey);

    public abstract void externalAuthenticatePure(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, byte[] data);

    public abstract byte[] generateMseData(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, AuthenticationType authType);

    public abstract byte[] getChallenge(int len);

    /**
     * isMF chooses the MF PIN over a DF PIN. changePhaseToAdmin relies on the true case.
     */
    public abstract void verify(byte[] pin, boolean isMF) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verify(byte pinNo, byte[] pin, boolean isMF);

    public abstract void verifyWithPinPad(byte pinNo, boolean isMF);

    public abstract void unlockDFPIN(byte[] FID, byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void unlockMFPIN(byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeDFPIN(byte[] FID, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeDFPUK(byte[] FID, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeMFPUK(byte[] mfPIN, byte[] oldPUK, byte[] newPUK) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void mse(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * psoMode is expected to be one of the P1P2 values held in pso_param.
     */
    public abstract byte[] pso(P1P2 psoMode, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] sign(byte[] data, byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void decideSecureMessageKeyGeneratingKey() throws AkisCIFException;

    /**
     * Must run before setSecureMessaging(true), because createEncryptedCommand and
     * createDecryptedCommand work with the key it sets.
     */
    public abstract void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException;

    public abstract void generateSecureMessagingKey(String documentNumber, String dateOfBirth, String expireDate);

    /**
     * Implementations return null on failure, and sendCommand turns that into AkisCIFException.
     * The same contract holds for createDecryptedCommand.
     */
    protected abstract byte[] createEncryptedCommand(byte[] command) throws AkisCIFException;

    protected abstract byte[] createDecryptedCommand(byte[] response) throws AkisCIFException;
}
