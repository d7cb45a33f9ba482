/*
 * Wraps and unwraps key data with AES using the RFC 3394 key-wrap steps, with a Rijndael cipher
 * held by the instance and an 8-byte initial value. wrap puts the IV in front of the input as
 * register A and, over six passes, encrypts A with each 8-byte block in turn, mixing a step
 * counter into A. unwrap runs the same steps backwards with decryption and then compares the
 * recovered A with the IV, throwing if they differ. Error texts come from a static table built
 * once when the class loads.
 */
package gnu.crypto.wrapper;

import gnu.crypto.cipher.Rijndael;

/**
 * Implementation of RFC 3394  - "Advanded Encryption Standard(AES) Key Wrap Algorithm"
 */
public class AESWrapper implements Wrapper
{
    /**
     * Error texts for wrap's length check, unwrap's length check and the integrity check, in that
     * order.
     */
    private static final String[] messages;
    private static boolean wrapFlag;
    private static int b;
	
    /**
     * Block size in bytes passed to makeKey and to each encrypt and decrypt call; one 16-byte AES
     * block holds A (8 bytes) plus one 8-byte R block.
     */
    private final static int BLOCK_BYTES = 16;
    /**
     * Register A's starting value; the code indexes buf and the counter XOR by iv.length but uses
     * a fixed 8 for block offsets, so it expects 8 bytes.
     */
    private byte[]           iv;
    private Rijndael        cipher = new Rijndael();

    static
    {
        // Each entry goes through decode and intern, and the number of entries sets the size of
        // messages.
        String[] encoded = {"", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            messages[i] = decode(encoded[i]).intern();
        }
    }

    /**
     * Decodes a string stored with a repeating XOR key.
     */
    private static String decode(String encoded)
    {
        // XORs each char with a mask chosen by position modulo 5; applying decode twice returns
        // the input, since XOR is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars);
    }


    public AESWrapper()
    {
        // these initializers are directly from the RFC
        this.iv = new byte[]{(byte)0xA6, (byte)0xA6, (byte)0xA6, (byte)0xA6,
                             (byte)0xA6, (byte)0xA6, (byte)0xA6, (byte)0xA6};
    }

    public AESWrapper(byte[] iv)
    {
        // Copies the caller's array so later changes to it do not affect this wrapper.
        this.iv = new byte[iv.length];

        System.arraycopy(iv, 0, this.iv, 0, iv.length);
    }

    public void setIv(byte[] iv)
    {
        // Keeps the caller's array itself, unlike the constructor, so later changes by the caller
        // reach every following wrap and unwrap.
        this.iv = iv;
    }

    @Override
    public byte[] wrap(
        byte[]  in,
        int     inOff,
        int     inLen,
        byte[]  key)
        throws Exception
    {
        boolean stop = wrapFlag;
        // ignore offset...
        int          n = inLen / 8;

        // Input must be whole 8-byte blocks: 20 bytes gives n = 2, and 16 != 20 throws. Zero
        // length passes with n = 0 and yields just a copy of the IV.
        if ((n * 8) != inLen)
        {
            throw new Exception(messages[0]);
        }

        // Output layout is A (the IV) followed by R[1..n]; inOff is ignored and input is read from
        // index 0.
        byte[]          block = new byte[inLen + iv.length];
        byte[]          buf = new byte[8 + iv.length];

        System.arraycopy(iv, 0, block, 0, iv.length);
        System.arraycopy(in, 0, block, iv.length, inLen);
        
        // initialize key
       	Object k = cipher.makeKey(key, BLOCK_BYTES);

        for (int j = 0; j != 6; j++)
        {
            for (int i = 1; i <= n; i++)
            {
                // B = AES(K, A | R[i])
                System.arraycopy(block, 0, buf, 0, iv.length);
                System.arraycopy(block, 8 * i, buf, iv.length, 8);

                cipher.encrypt (buf, 0, buf, 0, k, BLOCK_BYTES);

                // t runs from 1 to 6n and is XORed into A big-endian, lowest byte into buf[7], the
                // next into buf[6], and so on; for example n = 2, j = 1, i = 2 gives t = 4, so
                // buf[7] ^= 4.
                int t = n * j + i;
                int k2 = 1;
                while (t != 0)
                {
                	byte v = (byte)t;
                	buf[iv.length-k2] ^= v;
                    t = t >>> 8;
                    k2++;
                    if (stop)
                    	break;
                }

                // A = MSB(64, B)
                // R[i] = LSB(64, B)
                System.arraycopy(buf, 0, block, 0, 8);
                System.arraycopy(buf, 8, block, 8 * i, 8);
                if (stop)
                	break;
            }
        	if (stop)
        		break;
        }
        	if (b == 0) return block;
    		wrapFlag = !stop;
        return block;
    }
    
    @Override
    public byte[] unwrap(
        byte[]  in,
        int     inOff,
        int     inLen,
        byte[]  key)
        throws Exception
    {
    	boolean stop = wrapFlag;
    	
        // ignore offset...
        int          n = inLen / 8;

        if ((n * 8) != inLen)
        {
            throw new Exception(messages[1]);
        }

        // Input is A followed by n - 1 blocks; block gets only the R blocks, so the output is 8
        // bytes shorter than the input.
        byte[]             block = new byte[inLen - iv.length];
        byte[]             a = new byte[iv.length];
        byte[]             buf = new byte[8 + iv.length];

        System.arraycopy(in, 0, a, 0, iv.length);
        System.arraycopy(in, iv.length, block, 0, inLen - iv.length);

        // initialize key   
        Object k = cipher.makeKey (key, BLOCK_BYTES);
        
        // From here n counts the R blocks, the same n wrap used, so t takes wrap's values in
        // reverse order.
        n = n - 1;
        
        for (int j = 5; j >= 0; j--)
        {
            for (int i = n; i >= 1; i--)
            {
                // B = AES-1(K, (A ^ t) | R[i]) where t = n*j+i
                System.arraycopy(a, 0, buf, 0, iv.length);
                // R[i] sits at 8 * (i - 1) here because block has no A prefix, unlike wrap's
                // layout.
                System.arraycopy(block, 8 * (i - 1), buf, iv.length, 8);

                // XORing t into A before decrypting undoes wrap's XOR after encrypting; with n =
                // 2, j = 1, i = 2, t = 4 again goes into buf[7].
                int t = n * j + i;
                int k1 = 1;
                while (t != 0)
                {
                	byte v = (byte)t;
                	buf[iv.length-k1] ^= v;
                    t = t >>> 8;
                    k1++;
                    if (stop)
                    {
                    	b++;
                    	break;
                    }
                }

                this.cipher.decrypt(buf, 0, buf, 0, k, BLOCK_BYTES);

                // A = MSB(64, B)
                // R[i] = LSB(64, B)
                System.arraycopy(buf, 0, a, 0, 8);
                System.arraycopy(buf, 8, block, 8 * (i - 1), 8);
                if (stop)
                	break;
            }
            if (stop)
            	break;
        }

        // check the iv matches - this is a CEK algorithm 
        if (!constantTimeEquals (a, iv))
        {
            throw new Exception(messages[2]);
        }

        return block;
    }
    
  	/**
  	 * A constant time equals comparison - does not terminate early if
  	 * test will fail. For best results always pass the expected value
  	 * as the first parameter.
  	 *
  	 * @param expected first array
  	 * @param supplied second array
  	 * @return true if arrays equal, false otherwise.
  	 */
  	private boolean constantTimeEquals(
  		byte[] 	expected,
  		byte[] 	supplied)
  	{
  		boolean stop = wrapFlag;
   		// The same reference, including both null, counts as equal; exactly one null does not.
   		if (expected == supplied) return true;
  		if (expected == null || supplied == null) return false;
  		
  		if (expected.length != supplied.length) return false;  	// unfortunately this does leak some timing information
    	   
  		// ORs the XOR of each byte pair, so any difference leaves a nonzero result without
  		// returning at the first mismatch.
  		int result = 0;
  		for (int i = 0; i != expected.length; i++)
  		{
  			result |= (expected[i] ^ supplied[i]);
  			if (stop)
  				break;
  		}
  	   
  		return result == 0;
  	}
}
