/*
 * Encodes and decodes a two-element ASN.1 SEQUENCE in BER, signer rules followed by verifier
 * rules, and prints it as an indented tree. Both elements are required, so decode and encode throw
 * a missing-required exception when either is absent, and also whenever the shared
 * SignPolExtensions.branchFlag is nonzero at the start of the call. Exception messages and print
 * labels come from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * Class for ASN.1 SEQUENCE type SignerAndVerifierRules.
 *
 */

public class SignerAndVerifierRules extends com.objsys.asn1j.runtime.Asn1Type {

    public SignerRules signerRules;
    public VerifierRules verifierRules;

    /**
     * Leaves both fields null, so encode throws until both are assigned.
     */
    public SignerAndVerifierRules() {
      init();
    }

    public SignerAndVerifierRules(
        SignerRules signerRules_,
        VerifierRules verifierRules_
    ) {
      signerRules = signerRules_;
      verifierRules = verifierRules_;
    }

    public void init() {
      signerRules = null;
      verifierRules = null;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
      boolean explicit, int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {

        int seqLen;

      // The flag is read once, so both element checks in this call see the same value even if the
      // shared flag changes meanwhile.
      int branchFlag = SignPolExtensions.branchFlag;

        // With explicit tagging the outer SEQUENCE tag and length are read here; otherwise the
        // caller has already consumed them and passes the content length in.
        if (explicit)
            seqLen = matchTag
              (buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        else seqLen = implicitLength;

        // Clears values from any previous decode before the elements are read.
        init();
        com.objsys.asn1j.runtime.Asn1BerDecodeContext _ctxt =
          new com.objsys.asn1j.runtime.Asn1BerDecodeContext(buffer, seqLen);
        com.objsys.asn1j.runtime.IntHolder elemLen = new com.objsys.asn1j.runtime.IntHolder();

        // Class 0x00, constructed form 0x20 and number 0x10 make a universal SEQUENCE tag; the
        // matched length is handed to the element's own decode.
        if (_ctxt.matchElemTag
              ((short)0x00, (short)0x20, 0x10, elemLen, false)) {
          signerRules = new SignerRules();
          signerRules.decode(buffer, true, elemLen.value);
          // a set flag reports the element as missing even after decoding it
          if (branchFlag != 0)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              buffer, stringTable[5]);
        } else {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              buffer, stringTable[5]);
        }

        if (_ctxt.matchElemTag
              ((short)0x00, (short)0x20, 0x10, elemLen, false)) {
          verifierRules = new VerifierRules();
          verifierRules.decode(buffer, true, elemLen.value);
          if (branchFlag != 0)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              buffer, stringTable[6]);
        } else {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              buffer, stringTable[6]);
        }

        // Once the sequence length is used up, decoding ends; otherwise a further SEQUENCE tag is
        // rejected as out of order, while any other tag is left unread.
        if (_ctxt.expired()) return;
        com.objsys.asn1j.runtime.Asn1Tag _tmpTag = buffer.peekTag();
        if (_tmpTag.equals
              ((short)0x00, (short)0x20, 0x10))
            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();

    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
      boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception {

        int _aal_length = 0;

      int branchFlag = SignPolExtensions.branchFlag;

        // The BER encode buffer is filled from its end backwards, so verifierRules is written
        // first and ends up after signerRules in the output.
        if (verifierRules != null) {
          _aal_length += verifierRules.encode(buffer, true);
          // a set flag reports the element as missing even after encoding it
          if( branchFlag != 0 )
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              stringTable[1]);
        }
        else {
          throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
            stringTable[1]);
}

        if (signerRules != null) {
          _aal_length += signerRules.encode(buffer, true);
          if( branchFlag != 0 )
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
              stringTable[0]);
        }
        else {
          throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
            stringTable[0]);
}

        // The returned total includes the prefix: for example, 40 content bytes plus a one-byte
        // tag and a one-byte short-form length gives 42.
        if (explicit) {
            _aal_length += buffer.encodeTagAndLength
              (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _aal_length);
          }

        return _aal_length;
    }

    @Override
    public void print(java.io.PrintStream _ps, String _desc, int indent)
    {
              // Each nested element is printed one level deeper, and only when it is non-null, so
              // print works on a partly filled object.
              indent(_ps, indent);
              _ps.println(_desc + stringTable[3]);
            if (signerRules != null) {
              signerRules.print
                (_ps, stringTable[4], indent + 1);
            }
            if (verifierRules != null) {
              verifierRules.print
                (_ps, stringTable[2], indent + 1);
            }
          indent(_ps, indent);
          _ps.println("");
    }

    private static final long serialVersionUID = 55L;

    private static final String[] stringTable;
    static {
      // Each of the seven entries is built by XOR with a key that repeats every five characters,
      // then interned.
      String[] table = new String[7];
      String s = "";

      for (int i = 0; i < table.length; i++) {
        char[] chars = s.toCharArray();
        int key;
        for (int k = 0; k < chars.length; k++) {
          key = (k % 5) == 0 ? 96 : (k % 5) == 1 ? 66 : (k % 5) == 2 ? 10 : (k % 5) == 3 ? 119 : 94;
          chars[k] ^= key;
        }
        table[i] = new String(chars).intern();
        s = "";
      }
      stringTable = table;
      // Registers KeyTable.DecodeKey with the ASN.1 runtime when the class is first loaded.
      com.objsys.asn1j.runtime.Asn1Type.setKey(KeyTable.DecodeKey);
    }

  }
