package norverix.akis.cif.functions;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    private Crypto() {
    }

    /**
     * Triple DES (CBC, zero IV, no padding) with a 24-byte key over data whose length is a
     * multiple of 8. Returns null if it fails.
     */
    public static byte[] triDes(byte[] key, byte[] data, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            // A zero IV means each call starts a new CBC chain. No state carries over between
            // calls.
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"),
                    new IvParameterSpec(new byte[8]));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
