/*
 * Static helpers that run a whole encryption, decryption or key wrap through the library's Crypto
 * factory. Each method gets a fresh BufferedCipher or Wrapper for the requested algorithm,
 * initializes it with a key and optional parameters, and produces the output with doFinal or wrap.
 * Overloads differ by key kind (raw bytes, SecretKey, PublicKey, PrivateKey, password spec,
 * certificate) and by whether the algorithm arrives as a CipherAlg plus parameters or as an
 * algorithm identifier. Certificate-based encryption checks key usage first, and RSA decryption
 * without an identifier tries two paddings in turn.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

public class CipherUtil {

  /**
   * A new encryptor is obtained on each call, so no cipher state is shared between calls; init
   * must run before doFinal.
   */
  public static byte[] encrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, byte[] aSecretKey) throws CryptoException {
    BufferedCipher encryptor = Crypto.getEncryptor(aCipherAlg);
    encryptor.init(aSecretKey, aParams);
    return encryptor.doFinal(aData);
  }

  /**
   * Splits the identifier into a CipherAlg and its AlgorithmParams and hands both to the byte-key
   * overload, so the caller supplies no parameters.
   */
  public static byte[] decrypt(EAlgorithmIdentifier aAlgorithm, byte[] aData, byte[] aSecretKey) throws CryptoException  {
    Pair<CipherAlg, AlgorithmParams> pair = CipherAlg.fromAlgorithmIdentifier(aAlgorithm);
    return decrypt(pair.first(), pair.second(), aData, aSecretKey);
  }

  public static byte[] decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, byte[] aSecretKey) throws CryptoException {
    BufferedCipher decryptor = Crypto.getDecryptor(aCipherAlg);
    decryptor.init(aSecretKey, aParams);
    return decryptor.doFinal(aData);
  }

  /**
   * Same steps as the byte-array key overload, but the key is passed as a SecretKey object to
   * init.
   */
  public static byte[] decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, SecretKey aSecretKey) throws CryptoException {
    BufferedCipher decryptor = Crypto.getDecryptor(aCipherAlg);
    decryptor.init(aSecretKey, aParams);
    return decryptor.doFinal(aData);
  }

  /**
   * Streams the input in 4096-byte chunks and writes each chunk's process output at once, so
   * memory use does not grow with input size. After read returns -1, doFinal(null) returns
   * whatever output the cipher still holds, and that is written last; leaving it out would cut the
   * output short. Neither stream is closed here.
   */
  public static void encrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, InputStream aToBeEncrypted, OutputStream aEncrypted, byte[] aKey) throws CryptoException, IOException {
    BufferedCipher encryptor = Crypto.getEncryptor(aCipherAlg);
    encryptor.init(aKey, aParams);
    int len;
    byte[] buf = new byte[4096];
    // Only len bytes are passed to process because read may fill less than the buffer; a
    // 10000-byte input read in full buffers gives chunks of 4096, 4096 and 1808.
    while ((len = aToBeEncrypted.read(buf)) != -1) {
      aEncrypted.write(encryptor.process(buf, 0, len));
    }
    buf = encryptor.doFinal(null);
    aEncrypted.write(buf);
  }

  /**
   * Mirror of the streaming encrypt: chunks go through process, and the final doFinal(null) output
   * is written after the input ends.
   */
  public static void decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, InputStream aEncrypted, OutputStream aDecrypted, byte[] aKey) throws CryptoException, IOException {
    BufferedCipher decryptor = Crypto.getDecryptor(aCipherAlg);
    decryptor.init(aKey, aParams);
    int len;
    byte[] buf = new byte[4096];
    while ((len = aEncrypted.read(buf)) != -1) {
      aDecrypted.write(decryptor.process(buf, 0, len));
    }
    buf = decryptor.doFinal(null);
    aDecrypted.write(buf);
  }

  /**
   * Public-key encryption; the key kind passed to init decides the asymmetric path, with the same
   * init-then-doFinal order.
   */
  public static byte[] encrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, PublicKey aSifPubKey) throws CryptoException {
    BufferedCipher cipher = Crypto.getEncryptor(aCipherAlg);
    cipher.init(aSifPubKey, aParams);
    return cipher.doFinal(aData);
  }
  
  /**
   * Verilen şifreleme algoritması ile gelen datayı public key ile şifreler.
   * @param aCipherAlg - Kullanılacak cipher algoritması
   * @param aParams - algoritmanın parametresi
   * @param aData -şifrelenen veri
   * @param aCertificate - sertifikasından public key alınacak
   */
  public static byte[] encrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, ECertificate aCertificate) throws CryptoException {
    // Rejects a certificate whose key usage allows neither data nor key encipherment, before any
    // key decoding.
    if(!isEnciphermentCertificate(aCertificate))
      throw new ArgErrorException(GenelDil.mesaj(GenelDil.CERT_HATALI));
    
    // Decodes the public key from the certificate's SubjectPublicKeyInfo and reuses the PublicKey
    // overload.
    PublicKey pub = KeyUtil.decodePublicKey(aCertificate.getSubjectPublicKeyInfo());    
    return encrypt(aCipherAlg, aParams, aData, pub);
  }  
  
  /**
   * Wraps the CipherAlg in a WrapAlg and delegates.
   */
  public static byte[] wrap(CipherAlg cipherAlg, AlgorithmParams aParams, SecretKey aData, PublicKey aSifPubKey) throws CryptoException {
    return wrap(new WrapAlg(cipherAlg), aParams, aData, aSifPubKey);
  }

  /**
   * A null wrap algorithm throws a CryptoException carrying mesajlar[1]; otherwise the wrapper is
   * initialized with the public key and returns the wrapped secret key bytes.
   */
  public static byte[] wrap(WrapAlg wrapperAlg, AlgorithmParams aParams, SecretKey aData, PublicKey aSifPubKey) throws CryptoException {
    if(wrapperAlg==null) {
      throw new CryptoException(mesajlar[1]);
    }
    Wrapper wrapper = Crypto.getWrapper(wrapperAlg);
    wrapper.init(aSifPubKey, aParams);
    return wrapper.wrap(aData);
  }
  
  /**
   * Şifreleme için Algorithm identifier kullanarak genel amaçlı şifrelme yapar.
   */
  public static byte[] encrypt(EAlgorithmIdentifier aAlgorithm, byte[] aData, PublicKey aSifPubKey) throws CryptoException {

    // The identifier fixes both the algorithm and its parameters, so the caller passes only data
    // and key.
    Pair<CipherAlg, AlgorithmParams> pair = CipherAlg.fromAlgorithmIdentifier(aAlgorithm);
    BufferedCipher cipher = Crypto.getEncryptor(pair.first());

    cipher.init(aSifPubKey, pair.second());
    return cipher.doFinal(aData);
  }

  public static byte[] decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, PrivateKey aSignPrivateKey) throws CryptoException {
    BufferedCipher decryptor = Crypto.getDecryptor(aCipherAlg);
    decryptor.init(aSignPrivateKey, aParams);
    return decryptor.doFinal(aData);
  }
  
  /**
   * Tries RSA PKCS#1 first; any CryptoException from that attempt triggers a retry with OAEP
   * SHA-256. If both fail, a single CryptoException with mesajlar[0] is thrown, so the cause of
   * either failure is not passed on.
   */
  public static byte[] decryptRSA(byte[] aData, PrivateKey aKey) throws CryptoException {
    try{
      return CipherUtil.decrypt(CipherAlg.RSA_PKCS1, null, aData, aKey);      
    } catch(CryptoException ex) {
      try {
        return CipherUtil.decrypt(CipherAlg.RSA_OAEP_SHA256, null, aData, aKey);
      }catch (CryptoException ex2) {
        throw new CryptoException(mesajlar[0]);
      }
    }     
  }
  
  /**
   * Takes the algorithm and parameters from the identifier, so no padding is tried by guess.
   */
  public static byte[] decryptRSA(byte[] aData, PrivateKey aKey,
  EAlgorithmIdentifier algorithmIdentifier) throws CryptoException {           
    Pair<CipherAlg, AlgorithmParams> pair = CipherAlg.fromAlgorithmIdentifier(algorithmIdentifier);
    return CipherUtil.decrypt(pair.first(), pair.second(), aData, aKey);           
  }
  
  /**
   * Derives the key from the password spec with the library key factory, then decrypts with the
   * cipher algorithm named by the PBEAlg.
   */
  public static byte[] decrypt(PBEAlg aCipherAlg, AlgorithmParams aParams, PBEKeySpec aKeySpec, byte[] aData) throws CryptoException {
    BufferedCipher decryptor = Crypto.getDecryptor(aCipherAlg.getCipherAlg());
    decryptor.init((PBEKey) Crypto.getKeyFactory().generateSecretKey(aKeySpec), aParams);
    return decryptor.doFinal(aData);
  }
  
  /**
   * Encrypting counterpart of the password-based decrypt, with the same key derivation.
   */
  public static byte[] encrypt(PBEAlg aCipherAlg, AlgorithmParams aParams, PBEKeySpec aKeySpec, byte[] aData) throws CryptoException {
    BufferedCipher encryptor = Crypto.getEncryptor(aCipherAlg.getCipherAlg());
    encryptor.init(Crypto.getKeyFactory().generateSecretKey(aKeySpec), aParams);
    return encryptor.doFinal(aData);
  }
  
  /**
   * Verilen sertifikanın keyusage alanını kontrol ederek sertifika şifreleme
   * için kullanılıyor mu, diye bakar.
   * @param aCertificate - sertifika
   * @return sertifika şifreleme veya anahtar şifreleme için kullanılıyorsa true
   */
  public static boolean isEnciphermentCertificate(ECertificate aCertificate) {    
    // Only the key usage extension is read; if the certificate has no key usage extension, the
    // result is false and the certificate encrypt overload throws.
    EKeyUsage keyUsage = aCertificate.getExtensions().getKeyUsage();
    return (keyUsage!=null && (keyUsage.isDataEncipherment() || keyUsage.isKeyEncipherment()));            
  }
  /**
   * Message texts by index: 0 when both RSA decryption attempts fail, 1 when the wrap algorithm is
   * null.
   */
  private final static String []mesajlar = {
    decode(""),
    decode(""),
  };

  /**
   * Decodes an XOR-obfuscated string constant.
   */
  private static String decode(String aEncoded) {
    // Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses the
    // case 2 key; running the routine twice gives back the input. The result is interned.
    char[] chars = aEncoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 29;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
