/*
 * Builds and sends smart-card APDUs for one family of card versions. The commands cover file
 * selection, creation and deletion, binary reads and writes, RSA key storage, PIN handling,
 * signing and secure messaging. Nearly every method assembles a byte array and passes it to the
 * inherited sendCommand, then returns the response data, wraps it in an FCI or discards it;
 * operations the version lacks throw UnsupportedVersionException. Some commands act on the card's
 * current selection, so updateBinaryFile needs a prior select, while the PIN change and unlock
 * methods select the MF themselves first. Secure messaging runs in order:
 * decideSecureMessageKeyGeneratingKey loads a public key, generateSecureMessagingKey exchanges
 * randoms through exchangeChallenge to fill secureMessagingKey_ABA, and createEncryptedCommand and
 * createDecryptedCommand then wrap and unwrap APDUs with that key.
 */
package norverix.akis.cif.commands;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileIDs;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Fills in the abstract command methods of AbstractAkisCommands with this version's byte layouts.
 * Operations without a layout here throw UnsupportedVersionException, and putData throws
 * UnsupportedOperationException.
 */
public class CommandsV11 extends AbstractAkisCommands {

    /**
     * RSA public key set by decideSecureMessageKeyGeneratingKey and read by
     * generateSecureMessagingKey. It stays null until the first call succeeds, so key generation
     * must come after it.
     */
    protected PublicKey currentSecureMessagingGeneratingKey = null;

    public CommandsV11(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
        // These assignments run after super(...), so the version-specific values set here are the
        // ones in place once the object is built.
        phaseBytePosition = 8;
        //pso parameters
        pso_param.cds = new P1P2((byte) 0x9e, (byte) 0x9a);
        // Each pair supplies P1 and P2 for pso(). sign() passes cds, so its 0x9E and 0x9A become
        // bytes 2 and 3 of the PSO APDU.
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xa8);
        pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x86);
        pso_param.ccc = new P1P2((byte) 0x8e, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xa2);

        fileAccessRules = new FileAccessRules((byte) 0xBF, (byte) 0xB3, (byte) 0xFF, (byte) 0x00);

        fileTypes = new FileTypes((byte) 0x80, (byte) 'A', (byte) 'C', (byte) 'E');

    }

    @Override
    public void createBinaryEFbySFI(byte[] FID, byte SFI, FileTypes.FileType type, FileAccessRules.FileAccessRule access) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] FID, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        // Proprietary class 0x80 create command with Lc 0x02. The first two FID bytes fill
        // positions 5 and 6, so FID must hold at least two bytes.
        byte[] commandBytes = new byte[]{(byte) 0x80, 0x10, 0x00, (byte) 0xB7, 0x02, 0x00, 0x00};
        commandBytes[5] = FID[0];
        commandBytes[6] = FID[1];
        sendCommand(commandBytes);
    }

    @Override
    public void createDFbyName(byte[] FID, byte[] name, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        // Lc at index 4 comes from name.length, and the name follows with no Le, so a 5-byte name
        // gives a 10-byte APDU. Because Lc is a single byte, the name must be at most 255 bytes.
        byte[] commandBytes = {(byte) 0x80, 0x10, 0, 0x37, 0};
        byte[] createCommand = null;
        commandBytes[4] = (byte) name.length;
        createCommand = new byte[name.length + commandBytes.length];
        System.arraycopy(commandBytes, 0, createCommand, 0, commandBytes.length);
        System.arraycopy(name, 0, createCommand, commandBytes.length, name.length);
        sendCommand(createCommand);
    }

    @Override
    public void deleteCurrent() {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByFIDUnderMF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        // INS 0x11 is used when the level is DF and 0x16 for any other level. P1 0x00 addresses
        // the FID relative to the MF.
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        byte[] eraseCommand = {(byte) 0x80, ins, 0x00, 0x00, 0x02, FID[0], FID[1]};
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        // Under a DF, P1 also follows the level: 0x01 for a DF and 0x02 otherwise. INS uses the
        // same DF/other split as deleteByFIDUnderMF.
        byte p1 = (byte) (level == FileLevel.DF ? 0x01 : 0x02);
        byte[] eraseCommand = {(byte) 0x80, ins, p1, 0x00, 0x02, FID[0], FID[1]};
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
        // Deletion by DF name always uses INS 0x11 with P1 0x04. Lc at index 4 is patched before
        // the header is copied, so the copy carries it.
        byte[] eraseCommandHeader = new byte[]{(byte) 0x80, 0x11, 0x04, 0, 0};
        byte[] eraseCommand = new byte[eraseCommandHeader.length + name.length];
        eraseCommandHeader[4] = (byte) name.length;
        System.arraycopy(eraseCommandHeader, 0, eraseCommand, 0, eraseCommandHeader.length);
        System.arraycopy(name, 0, eraseCommand, eraseCommandHeader.length, name.length);
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        // The four path-based deletes share one layout and differ only in P1. It is 0x08 for an
        // FID path from the MF, 0x09 from the current DF, and 0x0C or 0x0D for name paths from the
        // MF or the DF. Path bytes follow Lc unchanged.
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        byte[] eraseCommandHeader = new byte[]{(byte) 0x80, ins, 0x08, 0, 0};
        byte[] eraseCommand = new byte[eraseCommandHeader.length + path.length];
        eraseCommandHeader[4] = (byte) path.length;
        System.arraycopy(eraseCommandHeader, 0, eraseCommand, 0, eraseCommandHeader.length);
        System.arraycopy(path, 0, eraseCommand, eraseCommandHeader.length, path.length);
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        byte[] eraseCommandHeader = new byte[]{(byte) 0x80, ins, 0x09, 0, 0};
        byte[] eraseCommand = new byte[eraseCommandHeader.length + path.length];
        eraseCommandHeader[4] = (byte) path.length;
        System.arraycopy(eraseCommandHeader, 0, eraseCommand, 0, eraseCommandHeader.length);
        System.arraycopy(path, 0, eraseCommand, eraseCommandHeader.length, path.length);
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        byte[] eraseCommandHeader = new byte[]{(byte) 0x80, ins, 0x0C, 0, 0};
        byte[] eraseCommand = new byte[eraseCommandHeader.length + path.length];
        eraseCommandHeader[4] = (byte) path.length;
        System.arraycopy(eraseCommandHeader, 0, eraseCommand, 0, eraseCommandHeader.length);
        System.arraycopy(path, 0, eraseCommand, eraseCommandHeader.length, path.length);
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteByNamePathFromDF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
        byte ins = (byte) (level == FileLevel.DF ? 0x11 : 0x16);
        byte[] eraseCommandHeader = new byte[]{(byte) 0x80, ins, 0x0D, 0, 0};
        byte[] eraseCommand = new byte[eraseCommandHeader.length + path.length];
        eraseCommandHeader[4] = (byte) path.length;
        System.arraycopy(eraseCommandHeader, 0, eraseCommand, 0, eraseCommandHeader.length);
        System.arraycopy(path, 0, eraseCommand, eraseCommandHeader.length, path.length);
        sendCommand(eraseCommand);
    }

    @Override
    public void deleteParentDF() {
        throw new UnsupportedVersionException();
    }

    public void selectFileByNameUnderActiveDF(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 0x0D selects by name under the active DF. The APDU is header, Lc and name with no Le
        // byte, and the response is not parsed into an FCI as the other select methods do.
        byte[] selectFileByNameTemplate = new byte[]{0x00, (byte) 0xA4, 0x0D, 0x00};
        byte[] selectFileByNameCommand = new byte[selectFileByNameTemplate.length + name.length + 1];
        int index = 0;
        System.arraycopy(selectFileByNameTemplate, 0, selectFileByNameCommand, index, selectFileByNameTemplate.length);
        index += selectFileByNameTemplate.length;
        selectFileByNameCommand[index] = (byte) name.length;
        index++;
        System.arraycopy(name, 0, selectFileByNameCommand, index, name.length);
        sendCommand(selectFileByNameCommand);
    }

    @Override
    public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException {
        // Reuses the FID-under-MF select with FileIDs.MF, so the result is an FCI parsed the same
        // way.
        return selectFileUnderMF(FileIDs.MF);
    }

    @Override
    public FCI selectFileUnderMF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Fixed 8-byte APDU: Lc 0x02, the two FID bytes at 5 and 6, and a trailing Le 0x00 that
        // asks for the FCI. P1 sets the scope: 0x00 here, 0x01 in selectChildDF and 0x02 in
        // selectEFUnderDF.
        byte[] selectFileCommand = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00};
        selectFileCommand[5] = FID[0];
        selectFileCommand[6] = FID[1];
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectChildDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] selectFileCommand = new byte[]{0x00, (byte) 0xA4, 0x01, 0x00, 0x02, 0x00, 0x00, 0x00};
        selectFileCommand[5] = FID[0];
        selectFileCommand[6] = FID[1];
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectEFUnderDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] selectFileCommand = new byte[]{0x00, (byte) 0xA4, 0x02, 0x00, 0x02, 0x00, 0x00, 0x00};
        selectFileCommand[5] = FID[0];
        selectFileCommand[6] = FID[1];
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
        // Without data the fifth byte acts as Le 0x00, so this header-plus-Le command asks for the
        // parent's FCI.
        byte[] selectFileCommand = new byte[]{0x00, (byte) 0xA4, 0x03, 0x00, 0x00};
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] commandBytes = new byte[]{0x00, (byte) 0xA4, 0x04, 0, 0};
        byte[] selectFileCommand = null;
        commandBytes[4] = (byte) name.length;
        // The six extra bytes hold the 5-byte header and the trailing Le. For an 8-byte name the
        // APDU is 14 bytes, with Le at index 13.
        selectFileCommand = new byte[name.length + 6];
        int index = 0;
        System.arraycopy(commandBytes, 0, selectFileCommand, index, commandBytes.length);
        index += commandBytes.length;
        System.arraycopy(name, 0, selectFileCommand, index, name.length);
        index += name.length;
        // The final byte is Le 0x00, which asks the card to return the FCI of the selected DF.
        selectFileCommand[index] = 0;
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectFromMFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
        // Path selects use P1 0x08 from the MF and 0x09 from the current DF. The layout is the
        // same as selectDFByName: Lc, path bytes, trailing Le 0.
        byte[] commandBytes = new byte[]{0x00, (byte) 0xA4, 0x08, 0, 0};
        byte[] selectFileCommand = null;
        commandBytes[4] = (byte) path.length;
        selectFileCommand = new byte[path.length + 6];
        int index = 0;
        System.arraycopy(commandBytes, 0, selectFileCommand, index, commandBytes.length);
        index += commandBytes.length;
        System.arraycopy(path, 0, selectFileCommand, index, path.length);
        index += path.length;
        selectFileCommand[index] = 0;
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public FCI selectFromDFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] commandBytes = new byte[]{0x00, (byte) 0xA4, 0x09, 0, 0};
        byte[] selectFileCommand = null;
        commandBytes[4] = (byte) path.length;
        selectFileCommand = new byte[path.length + 6];
        int index = 0;
        System.arraycopy(commandBytes, 0, selectFileCommand, index, commandBytes.length);
        index += commandBytes.length;
        System.arraycopy(path, 0, selectFileCommand, index, path.length);
        index += path.length;
        selectFileCommand[index] = 0;
        ResponseAPDU response = sendCommand(selectFileCommand);
        byte[] responseData = response.getData();
        return new FCI(responseData);
    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data = null;
        // The EF is selected first and its FCI file length drives the loop. A length of zero or
        // less returns null, not an empty array.
        int fileLength = selectEFUnderDF(FID).getFileLength();
        if (fileLength > 0) {
            data = new byte[fileLength];
            int unReadDataLength = fileLength;
            int index = 0;
            while (unReadDataLength > 0) {
                // The read offset is split across P1 (high byte) and P2 (low byte). For example,
                // offset 300 = 0x012C gives P1 0x01 and P2 0x2C, so offsets must stay within
                // 0xFFFF.
                byte MSB = (byte) ((index & 0xFF00) >> 8);
                byte LSB = (byte) (index & 0x00FF);
                // Le 0x00 lets the card return up to 256 bytes per call. The loop advances by the
                // bytes actually received, so a card returning 256 each time reads a 600-byte file
                // at offsets 0, 256 and 512.
                byte[] readFileCommand = new byte[]{0x00, (byte) 0xB0, MSB, LSB, 0x00};
                ResponseAPDU response = sendCommand(readFileCommand);
                int readDataLength = response.getData().length;
                byte[] responseData = response.getData();
                System.arraycopy(responseData, 0, data, index, readDataLength);
                unReadDataLength -= readDataLength;
                index += readDataLength;
            }
        }
        return data;
    }

    @Override
    public void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        // Writes into the currently selected EF, so a select must come first. Data goes in chunks
        // of at most 196 bytes, with the offset in P1/P2. For example, 450 bytes are sent as 196
        // at offset 0, 196 at 196 (P1 0x00, P2 0xC4) and 58 at 392 (P1 0x01, P2 0x88). An empty
        // array sends nothing.
        int index = 0, unWritenDataLength = data.length, dataLenInCommand;
        while (unWritenDataLength > 0) {
            byte MSB = (byte) ((index & 0xFF00) >> 8);
            byte LSB = (byte) (index & 0x00FF);
            byte[] updateBinaryTemplate = new byte[]{0x00, (byte) 0xD6, MSB, LSB, 0x00};
            dataLenInCommand = 0;
            if (unWritenDataLength > 196) {
                dataLenInCommand = 196;
            } else {
                dataLenInCommand = unWritenDataLength;
            }
            updateBinaryTemplate[4] = (byte) dataLenInCommand;
            byte[] updateBinaryCommand = new byte[updateBinaryTemplate.length + dataLenInCommand];
            System.arraycopy(updateBinaryTemplate, 0, updateBinaryCommand, 0, updateBinaryTemplate.length);
            System.arraycopy(data, index, updateBinaryCommand, updateBinaryTemplate.length, dataLenInCommand);
            sendCommand(updateBinaryCommand);
            index += dataLenInCommand;
            unWritenDataLength -= dataLenInCommand;
        }
    }

    @Override
    public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException {
        // VERIFY with no PIN data and P2 0x81. It goes straight through mCardChannel rather than
        // sendCommand, so status words reach this method unchecked.
        byte[] remainedPinCountCommand = new byte[]{0x00, 0x20, 0x00, (byte) 0x81, 0x00};
        ResponseAPDU response = null;
        try {
            response = mCardChannel.transmit(new CommandAPDU(remainedPinCountCommand));

        } catch (Exception e) {
            // Only an exception whose message contains "63c" is let through. Every other failure
            // is rethrown as a RuntimeException without the cause.
            if (e.getMessage().contains("63c")) {
            } else {
                throw new RuntimeException();
            }
        }
        // The result is the low nibble of byte 1 of the raw response; for example, bytes 0x63 0xC2
        // give 2.
        return response.getBytes()[1] & 0x0F;
    }

    @Override
    public AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException {
        // As read here, response byte 2 holds the key count, and 4-byte records start at offset 5.
        // Each record has the key ID at its offset 0 and a status byte at its offset 2, so three
        // keys sit at 5, 9 and 13.
        byte[] readKeysCommand = new byte[]{(byte) 0x80, 0x1F, 0x00, 0x00, 0x00};
        byte[] data;
        data = sendCommand(readKeysCommand).getData();
        int keyCount = data[2];
        int startIndex = 5;
        AkisKey[] keys = new AkisKey[keyCount];
        for (int i = 0; i < keyCount; i++) {
            byte keyID = data[startIndex + 4 * i];
            byte durumBilgisi = data[startIndex + 2 + 4 * i];
            KeyType type = null;
            // The private test runs first, so a status byte matching both masks, such as 0x7F, is
            // reported as PRIVATE_RSA. 0x60 gives PUBLIC_RSA and 0x40 gives UNKNOWN.
            if ((durumBilgisi & 0x1F) == 0x1F) {
                type = KeyType.PRIVATE_RSA;
            } else if ((durumBilgisi & 0x60) == 0x60) {
                type = KeyType.PUBLIC_RSA;
            } else {
                type = KeyType.UNKNOWN;
            }
            keys[i] = new AkisKey(keyID, type);
        }
        return keys;
    }

    @Override
    public int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] readKeysCommand = new byte[]{(byte) 0x80, 0x1F, 0x00, 0x00, 0x00};
        byte[] keyAttr;
        int max = 0;
        ResponseAPDU response = null;
        try {
            response = sendCommand(readKeysCommand);
        } catch (AkisSWException e) {
            // Status 0x6419 is answered with 0 instead of an exception; every other status error
            // propagates to the caller.
            if (e.getErrorCode() == 0x6419) {
                return 0;
            } else {
                throw e;
            }
        }
        keyAttr = response.getData();
        // Scans the same records as getKeyInfos, reading key IDs at i*4+5. Bytes compare as signed
        // values and max starts at 0, so an empty list, or IDs that are all negative as bytes,
        // yields 0.
        for (int i = 0; i < keyAttr[2]; i++) {
            max = keyAttr[i * 4 + 5] > max ? keyAttr[i * 4 + 5] : max;
        }
        return max;
    }

    @Override
    public byte[] getPublicExponent(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Both key-part reads use INS 0x1F with P2 set to the key ID and Le 0. P1 0x40 reads the
        // public exponent here and 0x20 reads the modulus in getModulus. The raw response data is
        // returned unparsed.
        byte[] gpe = new byte[]{(byte) 0x80, 0x1F, 0x40, keyID, 0x00};
        ResponseAPDU response = sendCommand(gpe);
        return response.getData();
    }

    @Override
    public byte[] getModulus(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] gme = new byte[]{(byte) 0x80, 0x1F, 0x20, keyID, 0x00};
        ResponseAPDU response = sendCommand(gme);
        return response.getData();
    }

    @Override
    public void writePrivateKey(RSAKeyFields fields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Each CRT component is sent to writeKey as its own tag-length-value record, in the order
        // D1, D2, D3, D4, D5 and then the D7 modulus. Every call uses type 0xF0 and the same key
        // ID.
        byte[] oneField = new byte[fields.prime_1.length + 2];
        // Tags are written as signed bytes, so -47 stores 0xD1; -46 to -41 map the same way, with
        // -41 giving 0xD7.
        oneField[0] = -47; //D1
        // The length byte is a plain cast of the array length, so components must stay at or below
        // 255 bytes; a 128-byte prime gives 0x80.
        oneField[1] = (byte) fields.prime_1.length;
        System.arraycopy(fields.prime_1, 0, oneField, 2, fields.prime_1.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.prime_2.length + 2];
        oneField[0] = -46; //D2
        oneField[1] = (byte) fields.prime_2.length;
        System.arraycopy(fields.prime_2, 0, oneField, 2, fields.prime_2.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.exponent_1.length + 2];
        oneField[0] = -45; //D3
        oneField[1] = (byte) fields.exponent_1.length;
        System.arraycopy(fields.exponent_1, 0, oneField, 2, fields.exponent_1.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.exponent_2.length + 2];
        oneField[0] = -44; //D4
        oneField[1] = (byte) fields.exponent_2.length;
        System.arraycopy(fields.exponent_2, 0, oneField, 2, fields.exponent_2.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.coefficient.length + 2];
        oneField[0] = -43; //D5
        oneField[1] = (byte) fields.coefficient.length;
        System.arraycopy(fields.coefficient, 0, oneField, 2, fields.coefficient.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.modBytes.length + 2];
        oneField[0] = -41; //D7
        // A 256-byte modulus casts to 0 on its own, and anything longer is forced to 0 by the
        // ternary, so a 2048-bit modulus carries length byte 0.
        oneField[1] = fields.modBytes.length > 256 ? 0 : (byte) fields.modBytes.length;
        System.arraycopy(fields.modBytes, 0, oneField, 2, fields.modBytes.length);
        writeKey(oneField, (byte) 0xF0, keyID);
    }

    @Override
    public void writePublicKey(RSAKeyFields fields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] oneField = new byte[fields.public_Exponent.length + 2];
        oneField[0] = -42;//D6
        // A 256-byte value is encoded as length 0 and a 128-byte value as 0x80; for 256 the
        // ternary gives the same result as a plain cast.
        oneField[1] = (byte) (fields.public_Exponent.length == 256 ? 0 : fields.public_Exponent.length);
        System.arraycopy(fields.public_Exponent, 0, oneField, 2, fields.public_Exponent.length);
        writeKey(oneField, (byte) 0xF0, keyID);

        oneField = new byte[fields.modBytes.length + 2];
        oneField[0] = -41;//D7
        oneField[1] = (byte) (fields.modBytes.length == 256 ? 0 : fields.modBytes.length);
        System.arraycopy(fields.modBytes, 0, oneField, 2, fields.modBytes.length);
        writeKey(oneField, (byte) 0xF0, keyID);
    }

    protected void writeKey(byte[] data, byte type, int keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Header is CLA 0x80, INS 0x1E, P1 = key ID with bit 0x80 set (key 3 gives 0x83) and P2 =
        // type, followed by a one-byte Lc.
        byte[] wk1 = new byte[]{(byte) 0x80, 0x1E, (byte) (keyID | 0x80), type};
        // Records longer than 0xE6 (230) bytes are split into chunks of at most 230 bytes.
        if (data.length > 0xE6) {
            int remaining = data.length;
            int offset = 0;
            do {
                int dataPartLen = remaining > 0xE6 ? 0xE6 : remaining;
                byte wk[] = new byte[wk1.length + 1 + dataPartLen];
                System.arraycopy(wk1, 0, wk, 0, wk1.length);
                wk[wk1.length] = (byte) dataPartLen;
                System.arraycopy(data, offset, wk, wk1.length + 1, dataPartLen);
                // Every chunk except the last gets CLA 0x90, the ISO command-chaining bit. A
                // 300-byte record therefore goes as 230 bytes with CLA 0x90, then 70 bytes with
                // CLA 0x80.
                if (remaining > 0xE6) {
                    wk[0] |= (byte) 0x10;
                }
                sendCommand(wk);
                // A full 0xE6 is subtracted even on the last chunk, which drives remaining to zero
                // or below and ends the loop. The offset advances by the real chunk size.
                remaining -= 0xE6;
                offset += dataPartLen;
            } while (remaining > 0);
        } else {
            byte wk[] = new byte[wk1.length + 1 + data.length];
            // Lc is stored before the header copy, and the copy touches only indexes 0 to 3, so Lc
            // survives.
            wk[wk1.length] = (byte) data.length;
            System.arraycopy(wk1, 0, wk, 0, wk1.length);
            System.arraycopy(data, 0, wk, wk1.length + 1, data.length);
            sendCommand(wk);
        }
    }

    @Override
    public void writeBACKey(byte[] key, byte passportKeyProp, byte passportKeyId) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Key deletion reuses INS 0x1E but passes the raw key ID as P1 without bit 0x80, with P2
        // 0x00 and no data.
        byte[] deleteKey = new byte[]{(byte) 0x80, 0x1E, (byte) keyID, 0x00};
        sendCommand(deleteKey);
    }

    @Override
    public void putData(P1P2 params, byte[] data) {
        throw new UnsupportedOperationException("putData Not implemented");
    }

    @Override
    public byte[] getData(byte mode) throws AkisSWException, AkisCardException, AkisCIFException {
        // GET DATA uses P1 0x01, with the mode as P2 and Le chosen per mode below; for example,
        // system gives Le 0x51 (81 bytes). A mode outside the chain keeps Le 0.
        byte[] getDataCommand = new byte[]{0x00, (byte) 0xCA, 0x01, 0x00, 0x00};
        byte Le = 0;
        if (mode == GetDataModes.copyright) {
            Le = 0x17;
        } else if (mode == GetDataModes.chip) {
            Le = 0x02;
        } else if (mode == GetDataModes.atr) {
            Le = 0x12;
        } else if (mode == GetDataModes.memory) {
            Le = 0x0B;
        } else if (mode == GetDataModes.cardType) {
            Le = 0x01;
        } else if (mode == GetDataModes.system) {
            Le = 0x51;
        } else if (mode == GetDataModes.romCheckSum) {
            Le = 0x02;
        }
        getDataCommand[3] = mode;
        getDataCommand[getDataCommand.length - 1] = Le;
        ResponseAPDU response = sendCommand(getDataCommand);
        return response.getData();
    }

    @Override
    public byte[] getSerial() throws AkisCardException, AkisSWException, AkisCIFException {
        return getSerialGetData();
    }

    @Override
    protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException {
        // Needs at least 0x45 (69) bytes of system data and returns the 8 bytes at offsets 57 to
        // 64; getSerial delegates here.
        byte[] getDatabytes = getData(GetDataModes.system);
        byte[] serial = new byte[8];
        if (getDatabytes.length < 0x45) {
            throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
        } else {
            System.arraycopy(getDatabytes, 57, serial, 0, 8);
            return serial;
        }
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] getDatabytes = getData(GetDataModes.system);
        byte[] serial = new byte[8];
        if (getDatabytes.length < 0x45) {
            throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
        } else {
            // For the INF manufacturer the activation serial is bytes 59 and 60 followed by 63 to
            // 68. Other manufacturers use the contiguous bytes 61 to 68. Both rely on the same
            // 69-byte minimum, whose last index, 68, is the highest one read.
            if (manufacturer.equals(Manufacturer.INF)) {
                System.arraycopy(getDatabytes, 59, serial, 0, 2);
                System.arraycopy(getDatabytes, 63, serial, 2, 6);
            } else {
                System.arraycopy(getDatabytes, 61, serial, 0, 8);
            }
            return serial;
        }
    }

    @Override
    public int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException {
        int emptyMemory = 0;
        byte[] cardSystemInfo = getData(GetDataModes.system);

        // Free memory is the 24-bit big-endian value in bytes 76 to 78; for example, 0x01 0x02
        // 0x03 gives 66051. No length is checked, so the system data must hold at least 79 bytes.
        emptyMemory = (0xFF & cardSystemInfo[76]);
        emptyMemory = emptyMemory << 8;
        emptyMemory = emptyMemory + (0xFF & cardSystemInfo[77]);
        emptyMemory = emptyMemory << 8;
        emptyMemory = emptyMemory + (0xFF & cardSystemInfo[78]);
        return emptyMemory;
    }

    @Override
    protected byte[] exchangeChallenge(byte[] encryptedRandomNumber) throws AkisSWException, AkisCardException, AkisCIFException {
        // Fixed layout: CLA 0x80, INS 0x86, Lc 0x80 at index 4, data at 5 to 132 and Le 16 at
        // index 133. The input must be exactly 128 bytes for these positions to line up, which the
        // 1024-bit RSA output from generateSecureMessagingKey is.
        byte[] command = new byte[encryptedRandomNumber.length + 6];
        command[0] = (byte) 0x80;
        command[1] = (byte) 0x86;
        command[2] = 0;
        command[3] = 0;
        command[4] = (byte) 0x80;
        command[133] = 16;
        System.arraycopy(encryptedRandomNumber, 0, command, 5, encryptedRandomNumber.length);

        ResponseAPDU response = sendCommand(command);
        return response.getData();
    }

    @Override
    public void activate(byte[] data) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyInit(byte[] initKey) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyPerso(byte[] persoKey) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void externalAuthenticatePure(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, byte[] data) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, AuthenticationType authType) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getChallenge(int len) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verify(byte[] pin, boolean isMF) throws AkisSWException, AkisCardException, AkisCIFException {
        // P2 is 0x81 by default and 0x01 when isMF, the same PIN references that changeDFPINPUK
        // and changeMFPINPUK use. PIN bytes follow Lc with no Le.
        byte[] verifyCommandTemplate = new byte[]{0x00, 0x20, 0x00, (byte) 0x81, 0x00};
        if (isMF) {
            verifyCommandTemplate[3] = 0x01;
        }
        verifyCommandTemplate[4] = (byte) pin.length;
        byte[] verifyCommand = new byte[verifyCommandTemplate.length + pin.length];
        System.arraycopy(verifyCommandTemplate, 0, verifyCommand, 0, verifyCommandTemplate.length);
        System.arraycopy(pin, 0, verifyCommand, verifyCommandTemplate.length, pin.length);
        sendCommand(verifyCommand);
    }

    @Override
    public void verify(byte pinNo, byte[] pin, boolean isMF) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyWithPinPad(byte pinNo, boolean isMF) {
        throw new UnsupportedVersionException();
    }

    private void changeDFPINPUK(byte[] FID, boolean isPUK, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // The data layout is old length, old value, new length, new value, so Lc = old + new + 2.
        // A 4-byte old PIN and a 6-byte new PIN give Lc 12 and a 17-byte APDU. P2 is 0x81 for the
        // PIN and 0x82 for the PUK.
        byte[] changepin = new byte[7 + oldPIN.length + newPIN.length];
        byte[] changepin1 = new byte[]{0x00, (byte) 0x24, 0x00, (byte) 0x81};
        if (isPUK) {
            changepin1[3] = (byte) 0x82;
        }
        byte[] lc = new byte[]{(byte) (newPIN.length + oldPIN.length + 2)};
        System.arraycopy(changepin1, 0, changepin, 0, 4);
        System.arraycopy(lc, 0, changepin, 4, 1);
        byte[] len = new byte[2];
        len[0] = (byte) (oldPIN.length);
        System.arraycopy(len, 0, changepin, 5, 1);
        System.arraycopy(oldPIN, 0, changepin, 6, len[0]);
        len[1] = (byte) (newPIN.length);
        System.arraycopy(len, 1, changepin, 6 + len[0], 1);
        System.arraycopy(newPIN, 0, changepin, 7 + len[0], len[1]);
        // The MF and then the FID under it are selected just before sending, so the change applies
        // there whatever selection the caller left. A failed select throws before the change is
        // sent.
        selectMF();
        selectFileUnderMF(FID);
        sendCommand(changepin);
    }

    @Override
    public void unlockDFPIN(byte[] FID, byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // RESET RETRY COUNTER (INS 0x2C) with P2 0x81, using the same length-prefixed layout with
        // the PUK first and then the new PIN. An 8-byte PUK with a 4-byte PIN gives Lc 14.
        byte[] resetRetry = new byte[7 + newPIN.length + PUK.length];
        byte[] resetRetry_part1 = new byte[]{0x00, 0x2C, 0x00, (byte) 0x81};

        // Lc is written before the header copy, which covers only indexes 0 to 3, so Lc is kept.
        resetRetry[4] = (byte) (newPIN.length + PUK.length + 2);
        System.arraycopy(resetRetry_part1, 0, resetRetry, 0, 4);
        byte[] len = new byte[2];
        len[0] = (byte) (PUK.length);
        System.arraycopy(len, 0, resetRetry, 5, 1);
        System.arraycopy(PUK, 0, resetRetry, 6, len[0]);
        len[1] = (byte) (newPIN.length);
        System.arraycopy(len, 1, resetRetry, 6 + len[0], 1);
        System.arraycopy(newPIN, 0, resetRetry, 7 + len[0], len[1]);
        selectMF();
        selectFileUnderMF(FID);
        sendCommand(resetRetry);
    }

    private void changeMFPINPUK(boolean isPUK, byte[] mfPin, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] changepin = new byte[7 + oldPIN.length + newPIN.length];
        // The MF variant uses P2 0x01 for the PIN and 0x02 for the PUK; the data layout matches
        // changeDFPINPUK.
        byte[] changepin1 = new byte[]{0x00, (byte) 0x24, 0x00, (byte) 0x01};
        if (isPUK) {
            changepin1[3] = (byte) 0x02;
        }
        byte[] lc = new byte[]{(byte) (newPIN.length + oldPIN.length + 2)};
        System.arraycopy(changepin1, 0, changepin, 0, 4);
        System.arraycopy(lc, 0, changepin, 4, 1);
        byte[] len = new byte[2];
        len[0] = (byte) (oldPIN.length);
        System.arraycopy(len, 0, changepin, 5, 1);
        System.arraycopy(oldPIN, 0, changepin, 6, len[0]);
        len[1] = (byte) (newPIN.length);
        System.arraycopy(len, 1, changepin, 6 + len[0], 1);
        System.arraycopy(newPIN, 0, changepin, 7 + len[0], len[1]);
        selectMF();
        // The MF is selected and changePhaseToAdmin runs with mfPin, in that order, before the
        // change command goes out.
        changePhaseToAdmin(mfPin);
        sendCommand(changepin);
    }

    @Override
    public void unlockMFPIN(byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] resetRetry = new byte[7 + newPIN.length + PUK.length];
        // The MF unlock uses P2 0x01 and only selects the MF before sending, with no phase change.
        byte[] resetRetry_part1 = new byte[]{0x00, 0x2C, 0x00, 0x01};
        resetRetry[4] = (byte) (newPIN.length + PUK.length + 2);
        System.arraycopy(resetRetry_part1, 0, resetRetry, 0, 4);
        byte[] len = new byte[2];
        len[0] = (byte) (PUK.length);
        System.arraycopy(len, 0, resetRetry, 5, 1);
        System.arraycopy(PUK, 0, resetRetry, 6, len[0]);
        len[1] = (byte) (newPIN.length);
        System.arraycopy(len, 1, resetRetry, 6 + len[0], 1);
        System.arraycopy(newPIN, 0, resetRetry, 7 + len[0], len[1]);
        selectMF();
        sendCommand(resetRetry);
    }

    @Override
    public void changeDFPIN(byte[] FID, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        changeDFPINPUK(FID, false, oldPIN, newPIN);
    }

    @Override
    public void changeDFPUK(byte[] FID, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        changeDFPINPUK(FID, true, oldPIN, newPIN);
    }

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // The old PIN serves both as mfPin for changePhaseToAdmin and as the old value inside the
        // APDU.
        changeMFPINPUK(false, oldPIN, oldPIN, newPIN);
    }

    @Override
    public void changeMFPUK(byte[] mfPIN, byte[] oldPUK, byte[] newPUK) throws AkisSWException, AkisCardException, AkisCIFException {
        changeMFPINPUK(true, mfPIN, oldPUK, newPUK);
    }

    @Override
    public void mse(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Four-byte MSE with P1 0xC3 and P2 = key ID, and no Lc or data.
        byte[] mse = new byte[]{0x00, 0x22, (byte) 0xC3, keyID};
        sendCommand(mse);
    }

    @Override
    public byte[] pso(P1P2 psoMode, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] pso1 = new byte[]{0x00, 0x2A, psoMode.getp1(), psoMode.getp2()};
        // PSO APDU is header, Lc, data and Le 0x00, six bytes more than the data; 35 bytes of
        // input give a 41-byte APDU. The one-byte Lc limits data to 255 bytes.
        byte[] pso = new byte[pso1.length + data.length + 2];
        System.arraycopy(pso1, 0, pso, 0, pso1.length);
        pso[pso1.length] = (byte) data.length;
        System.arraycopy(data, 0, pso, pso1.length + 1, data.length);
        pso[pso.length - 1] = 0;
        return sendCommand(pso).getData();
    }

    @Override
    public byte[] sign(byte[] data, byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        // The MSE must precede the PSO so the card signs with keyID; pso then runs with the cds
        // pair from the constructor and returns the response data.
        mse(keyID);
        return pso(this.pso_param.cds, data);
    }

    @Override
    public void decideSecureMessageKeyGeneratingKey() throws AkisCIFException {
        byte[] bytesOfPublicKey = null;
        // Each listed version maps to one embedded DER public key. A version not listed throws
        // UnsupportedVersionException before any parsing.
        if (version == Version.V11_UEKAE_INF || version == Version.V12_UEKAE_INF || version == Version.V12_UEKAE_NXP) {
            bytesOfPublicKey = PublicKeys.RSAPubKey1024_Akis12;
        } else if (version == Version.V121_UEKAE_INF || version == Version.V121_UEKAE_NXP) {
            bytesOfPublicKey = PublicKeys.RSAPubKey1024_Akis121;
        } else if (version == Version.V122_UEKAE_INF || version == Version.V122_UEKAE_NXP) {
            bytesOfPublicKey = PublicKeys.RSAPubKey1024_Akis122;
        } else if (version == Version.V13_UEKAE_INF) {
            bytesOfPublicKey = PublicKeys.RSAPubKey1024_Akis13;
        } else {
            throw new UnsupportedVersionException();
        }
        try {
            // The bytes are parsed as X.509 SubjectPublicKeyInfo. A parse or provider failure
            // becomes an AkisCIFException carrying the original exception's text.
            X509EncodedKeySpec keyspec = new X509EncodedKeySpec(bytesOfPublicKey);
            KeyFactory keyFact = KeyFactory.getInstance("RSA");
            currentSecureMessagingGeneratingKey = keyFact.generatePublic(keyspec);
        } catch (Exception ex) {
            throw new AkisCIFException("X509 Encoding Failed: " + ex);
        }
    }

    @Override
    public void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException {
        // The host half of the session key is 16 random bytes encrypted under the key from
        // decideSecureMessageKeyGeneratingKey. If that method has not run, init gets a null key,
        // throws, and the error is reported as an encryption failure.
        SecureRandom rnd = new SecureRandom();
        byte[] rand16bytes = new byte[16];
        rnd.nextBytes(rand16bytes);
        Cipher rsacipher = null;
        byte[] cipherText = new byte[128];
        try {
            rsacipher = Cipher.getInstance("RSA");
            rsacipher.init(Cipher.ENCRYPT_MODE, currentSecureMessagingGeneratingKey);
            // With a 1024-bit key the ciphertext is 128 bytes, the size that exchangeChallenge's
            // fixed layout needs. The preset 128-byte array is replaced by doFinal's output.
            cipherText = rsacipher.doFinal(rand16bytes);
        } catch (Exception ex) {
            throw new AkisCIFException("Encryption Failed: " + ex);
        }

        byte[] alinanRandom = new byte[16];
        // The card's reply, requested with Le 16, is its random half of the key.
        alinanRandom = exchangeChallenge(cipherText);

        if (alinanRandom == null) {
            throw new AkisCIFException("Exchange Challenge returns NULL");
        }

        //ilk 16 byte xor  
        for (int i = 0; i < 16; i++) {
            // The key is host random XOR card random in bytes 0 to 15, and bytes 16 to 23 repeat
            // bytes 0 to 7. This gives a 24-byte triple-DES key whose third part equals the first.
            // For example, host 0x12 XOR card 0x34 gives 0x26 at index 0 and again at index 16.
            secureMessagingKey_ABA[i] = (byte) (rand16bytes[i] ^ (alinanRandom[i]));
        }
        // son 8 byte xorlama	
        for (int i = 0; i < 8; i++) {
            secureMessagingKey_ABA[i + 16] = (byte) (rand16bytes[i] ^ (alinanRandom[i]));
        }
    }

    @Override
    public void generateSecureMessagingKey(String documentNumber, String dateOfBirth, String expireDate) {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException {
        int mode = 0, index = 0, secDataLen = 0, dataLen = 0;
        // Le stays -1 when no trailing expected-length byte exists. A 5-byte command takes byte 4
        // as Le. A longer one has Le only when Lc at index 4 is smaller than the bytes after the
        // header, for example Lc 3 followed by 4 bytes.
        int Le = -1;
        if (command.length >= 5) {
            if (command.length == 5) {
                Le = command[command.length - 1] & 0xFF;
            } else if (command.length > 5) {
                if ((command[4] & 0xFF) < command.length - 5) {
                    Le = command[command.length - 1] & 0xFF;
                }
            }
        }
        //Determine the command type
        if (command.length <= 5 && Le < 0) {
            mode = 0;
        } else if (command.length <= 5 && Le >= 0) {
            mode = 1;
        } else if (command.length > 5 && Le < 0) {
            mode = 2;
        } else if (command.length > 5 && Le >= 0) {
            mode = 3;
        }
        // All wrapping happens in this 256-byte scratch buffer, so the protected command must fit
        // in 256 bytes.
        byte[] createdCommand = new byte[256];
        System.arraycopy(command, 0, createdCommand, 0, command.length);

        // Sets bit 0x04 of CLA to flag secure messaging; 0x00 becomes 0x04 and 0x80 becomes 0x84.
        createdCommand[0] |= (byte) 0x04;
        int createdCommandLen = 0;

        if (mode == 0) {
            // Mode 0 has nothing to protect: secDataLen stays 0, so only the changed CLA is
            // returned, at the original length.
            index = 5;
            createdCommandLen = command.length;
        } else if (mode == 1) {
            index = 4;
            // Mode 1: the body becomes Lc 8 and then 96 01 Le, zero-padded to 8 bytes, plus a
            // final Le 0x00, for 14 bytes in total.
            createdCommand[index++] = 0x08;
            createdCommand[index++] = (byte) 0x96;
            createdCommand[index++] = 0x01;
            createdCommand[index++] = (byte) Le;
            secDataLen = 8;
            createdCommand[secDataLen + 5] = (byte) 0x00;
            createdCommandLen = secDataLen + 6;
        } else if (mode == 2) {
            dataLen = command.length - 5;
            // Mode 2 wraps the data as 86, length, data, and pads the tag bytes plus data to a
            // multiple of 8. For example, 7 data bytes give 9, rounded to 16, for a 21-byte APDU
            // without Le.
            if (((dataLen + 2) % 8) > 0) {
                secDataLen = dataLen + 2 + (8 - ((dataLen + 2) % 8));
            } else {
                secDataLen = dataLen + 2;
            }
            index = 4;
            createdCommand[index++] = (byte) secDataLen;
            createdCommand[index++] = (byte) 0x86;
            createdCommand[index++] = (byte) (dataLen);
            for (int i = 0; i < dataLen; i++) {
                createdCommand[index + i] = command[i + 5];
            }
            index += dataLen;
            createdCommandLen = secDataLen + 5;
        } else if (mode == 3) {
            // In mode 3 the last byte is Le, so the data length is the command length minus 6. The
            // block holds 86 len data 96 01 Le, that is data + 5 bytes rounded up to 8, and a
            // trailing Le 0x00 follows. For example, 3 data bytes give 8, so the APDU is 14 bytes.
            dataLen = command.length - 6;
            if (((dataLen + 5) % 8) > 0) {
                secDataLen = dataLen + 5 + (8 - ((dataLen + 5) % 8));
            } else {
                secDataLen = dataLen + 5;
            }
            index = 4;
            createdCommand[index++] = (byte) secDataLen;
            createdCommand[index++] = (byte) 0x86;
            createdCommand[index++] = (byte) (dataLen);
            for (int i = 0; i < dataLen; i++) {
                createdCommand[index + i] = command[i + 5];
            }
            index += dataLen;
            createdCommand[index++] = (byte) 0x96;
            createdCommand[index++] = 0x01;
            createdCommand[index++] = (byte) Le;
            createdCommand[index++] = (byte) 0x00;
            createdCommandLen = secDataLen + 6;
        }

        if (secDataLen > 0) {

            // Zero-fills from the end of the built fields to the end of the block, overwriting any
            // bytes of the original command that were copied into the buffer.
            for (int j = index; j < secDataLen + 5; j++) {
                createdCommand[j] = 0x00;
            }

            byte[] plainData = new byte[secDataLen];
            System.arraycopy(createdCommand, 5, plainData, 0, secDataLen);

            // Only the padded block after the header goes to Crypto.triDes with the flag true, and
            // the result replaces it in place. A null result makes the method return null instead
            // of an APDU.
            byte[] cipherData = Crypto.triDes(secureMessagingKey_ABA, plainData, true);
            if (cipherData == null) {
                return null;
            }
            System.arraycopy(cipherData, 0, createdCommand, 5, cipherData.length);
        }
        // The buffer is cut to the computed length for the chosen mode, for example 21 bytes in
        // the 7-byte mode 2 case.
        byte[] newCommand = new byte[createdCommandLen];
        System.arraycopy(createdCommand, 0, newCommand, 0, createdCommandLen);
        return newCommand;
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] response) throws AkisCIFException {
        // Responses under 3 bytes, such as a bare status word, are returned untouched.
        if (response.length < 3) {
            return response;
        } else {
            //The Response Data should be a multiple of 8 bytes.
            if ((response.length % 8) <= 2) {

                byte[] plain = new byte[256];
                byte[] elected_plain = null;

                // Strip the 2 bytes, SW1-SW2 for decryption  
                if ((response.length % 8) < 2) {
                    // With remainder 0 or 1, the ciphertext is the length rounded down to a
                    // multiple of 8, so 17 bytes give 16. With remainder 2, the trailing two
                    // status bytes are dropped, so 18 bytes also give 16.
                    byte[] cipher = new byte[response.length - response.length % 8];
                    System.arraycopy(response, 0, cipher, 0, cipher.length);
                    plain = Crypto.triDes(secureMessagingKey_ABA, cipher, false);
                } else {
                    byte[] cipher = new byte[response.length - 2];
                    System.arraycopy(response, 0, cipher, 0, cipher.length);
                    plain = Crypto.triDes(secureMessagingKey_ABA, cipher, false);
                }

                // A null or empty decryption result makes the method return null.
                if (plain == null || plain.length == 0) {
                    return null;
                }

                int i = 0;
                // Tag 0x86 with length L gives L data bytes plus two slots for the status word.
                // The slots are filled only when tag 0x99 follows the data, from the two bytes
                // after 99's length byte; for example, 86 03 a b c 99 02 90 00 gives a b c 90 00.
                if (plain[0] == (byte) 0x86) {
                    int len = plain[1] & 0xff;
                    elected_plain = new byte[len + 2];
                    for (i = 0; i < elected_plain.length - 2; i++) {
                        elected_plain[i] = plain[i + 2];
                    }
                    // Status bytes present after the data
                    if (plain[i + 2] == (byte) 0x99) {
                        elected_plain[i] = plain[i + 4];
                        elected_plain[i + 1] = plain[i + 5];
                    }
                } // SW1-SW2
                else if (plain[0] == (byte) 0x99) {
                    // A leading 0x99 without data returns just the two status bytes after the tag
                    // and its length byte.
                    elected_plain = new byte[2];
                    for (i = 0; i < elected_plain.length; i++) {
                        elected_plain[i] = plain[i + 2];
                    }
                } else {
                    // Any other leading byte returns the whole decrypted block, padding included.
                    elected_plain = new byte[plain.length];
                    elected_plain = plain;
                }
                return elected_plain;
            } else {
                // Remainders 3 to 7 skip decryption; only the last two bytes are returned, taken
                // as the status word.
                byte[] error = new byte[]{response[response.length - 2], response[response.length - 1]};
                return error;
            }
        }
    }
}
