/*
 * Serializes an elliptic-curve key, private or public, into the byte layouts of a security data
 * object whose tag is 0xBF, a type byte and the key ID. The constructors fill the shared state:
 * header, private value, domain parameters, public point and an optional 12-byte CHR. Both
 * builders read only that state. CreateSDOHeaderList with op false emits a 0x4D-wrapped list of
 * tags and lengths without values, covering header attributes, the key template and its domain
 * parameters; with op true it emits the header attributes with their values but no key template.
 * SDOUpdate emits one complete object carrying a single chosen data object with its value, so
 * covering every field takes one call per tag.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 * A private key uses type byte 0x91 and template 0x7F48 with tags 92, 93, 94, 95, 97. A public key
 * uses type byte 0xA1 and template 0x7F49 with tags C5, C6, 81, 82, 83, 85 and 5F20. Both share
 * C3, C4 and C7.
 */
public class ECCKeyGezgin {
	
	//SDO header
	public SDOHeaderGezgin header;

	//Private ECC Key Value
	private byte [] private_ecc;
	
	//Public ECC Key Parameters
	private ECCParams eccParams;
	
	//Public ECC Key Point
	private ECCPoint eccPoint;
	
	//Certificate Holder Reference
	private byte[] CHR;
	
	/**
	 * Constructor 
	 */
	public ECCKeyGezgin(){
		// The default object has an empty ECCParams, and its key value, point and CHR are null.
		// CreateSDOHeaderList with op false and SDOUpdate both need those parts, so they must be
		// set some other way before either is called.
		header = new SDOHeaderGezgin();
		private_ecc = null;
		eccParams = new ECCParams();
		eccPoint = null;
		CHR = null;
	}
	
	/**
	 * Reports whether the public-key constructor was given a CHR. This decides whether the 5F20
	 * element appears in the header list and in SDOUpdate.
	 */
	public boolean isCHRExists(){
		if (CHR != null)
			return true;
		else
			return false;
	}
	
	/*****************************************************************
	 * Parametric Constructor
	 * Prerequisite: Correctness of the parameters is assumed 
	 *****************************************************************/
	public ECCKeyGezgin(SDOHeaderGezgin header, byte [] private_ecc, ECCParams eccParams){
		// Only the private-key parts are set here, so eccPoint and CHR keep their default null;
		// building a public-key object from an instance made this way fails.
		this.header = header;
		
		//Odd-length private values are padded with a leading zero byte
		if(private_ecc.length%2 != 0){
			// For example, a 31-byte value becomes 32 bytes: 0x00 followed by the original 31, so
			// every stored private value has even length.
			this.private_ecc = new byte[private_ecc.length+1];
			this.private_ecc[0] = 0;
			System.arraycopy(private_ecc, 0, this.private_ecc, 1, private_ecc.length);
		}
		else{
			// An even-length array is stored by reference, so later changes by the caller to that
			// array show up in this key.
			this.private_ecc = private_ecc;
		}
			
		// The domain parameters are rebuilt field by field into a new ECCParams rather than
		// keeping the caller's object; a null eccParams throws NullPointerException.
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
	}
	
	//Public Key Parametric Constructor
	public ECCKeyGezgin(SDOHeaderGezgin header, ECCParams eccParams, ECCPoint eccPoint, byte[] CHR){
		// private_ecc stays null here, so this object can only be serialized as PUBLIC_ECC.
		this.header = header;
		
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
		
		// A null eccPoint throws NullPointerException before the CHR check runs.
		this.eccPoint = new ECCPoint(eccPoint.getX(), eccPoint.getY());
		
		// A null CHR is allowed and leaves the 5F20 element out. Any non-null CHR must be exactly
		// 12 bytes, or an AkisRuntimeException is thrown.
		if(CHR != null){
			if(CHR.length != 12)
				throw new AkisRuntimeException("Invalid parameter");
			else
				this.CHR = CHR;
		}
	}
	
	/**
	 * Writes into a fixed 256-byte buffer with the cursor i, leaving one-byte length placeholders
	 * that are filled in once the enclosed bytes are known; the result is trimmed to i bytes. The
	 * op flag decides between a tag-and-length list (false) and a header with values (true).
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean op) {
		int i = 0;
		int index = 0;
		int len = 0;
		byte[] headerList = new byte[256];
		
		
		// With op false the output opens with 0x4D and a length placeholder at offset 1, which
		// shifts every later offset by two.
		if(op == false){
			headerList[i++] = 0x4d;
			//1. byte: Length of rest of the header
			headerList[i++] = 0x00;

		}
		// Any key type other than the two ECC types throws before anything else is written.
		if (keyType == KeyType.PRIVATE_ECC){
			headerList[i++] = (byte)0xBF;
			headerList[i++] = (byte)0x91;
		}
		else if(keyType == KeyType.PUBLIC_ECC){
			headerList[i++] = (byte)0xBF;
			headerList[i++] = (byte)0xA1;
			}
		else{
			throw new AkisRuntimeException("Invalid parameter");
		}
		//Key ID (KID)
		headerList[i++] = (byte)header.keyID;	
		//Key Flag
		headerList[i++] = 0x00;
		//Attribute
			headerList[i++] = (byte)0xA0;
			//2. byte: Length of attribute
			index = i;
			// Placeholder for the 0xA0 attribute length. It is patched once the name, dates and
			// OID have been appended, counting the bytes after this position.
			headerList[i++] = 0x00;
			//Name Present
			if(header.name!=null){
				headerList[i++] = (byte) 0x84;
				//2. byte: Length of name
				headerList[i++] = (byte)header.name.length;
				// In both modes the name tag and its length are written; only op true copies the
				// name bytes themselves.
				if(op == true){
					//Name (Key Name)
					System.arraycopy(header.name, 0, headerList, i, header.name.length);
					i = i + header.name.length;
				}
			}
			
			// Dates and usage OID belong only to public keys. Each date has a fixed length of 6,
			// and exactly 6 bytes are copied from the header array.
			if(keyType == KeyType.PUBLIC_ECC){
				//Effective Date Present
				if(header.effectiveDate != null){
					headerList[i++] = 0x5F;
					headerList[i++] = 0x25;
					//2. byte: Length of effective date
					headerList[i++] = (byte) 0x06;
					if(op == true){
						////Effective Date YYMMDD
						System.arraycopy(header.effectiveDate, 0, headerList, i, 6);
						i = i+6;
					}
				}
				//Expiration Date Present
				if(header.expirationDate != null){
					headerList[i++] = 0x5F;
					headerList[i++] = 0x24;
					//2. byte: Length of expiration date
					headerList[i++] = (byte) 0x06;
					if(op == true){
						//Expiration Date YYMMDD
						System.arraycopy(header.expirationDate, 0, headerList, i, 6);
						i = i+6;
					}
				}
				//Usage OID
				if(header.usageOID != null){
					headerList[i++] = (byte)0x06;
					headerList[i++] = (byte)header.usageOID.length;
					if(op == true){
						//Usage OID
						System.arraycopy(header.usageOID, 0, headerList, i, header.usageOID.length);
						i = i + header.usageOID.length;
					}	
				}
			}
			//Tag'de 0xA0'ın gösterdiği attribute alanının uzunluğu
			headerList[index] = (byte) (i-index-1);
		
			// The tag-and-length list is built only with op false, and all seven domain parameters
			// must be present with characteristic 0 or 1. One missing field makes the whole call
			// throw, even though the list writes only the lengths of those fields.
			if(op == false){
				//Domain parameters must be complete and the characteristic must be 0 or 1
				if(eccParams == null || (eccParams.getCharacteristic() != 0 && eccParams.getCharacteristic() != 1)
						|| eccParams.getModulus() == null || eccParams.getCoefficientA() == null
						|| eccParams.getCoefficientB() == null || eccParams.getBasepointX() == null
						|| eccParams.getBasepointY() == null || eccParams.getBasepointOrder() == null)
					throw new AkisRuntimeException("Invalid parameter");
				//Private Key Parameters or Value
				if(keyType == KeyType.PRIVATE_ECC){
					// With no private value there is no length to list, so this throws before the
					// 0x7F48 template is opened.
					if(private_ecc == null)
						throw new AkisRuntimeException("Invalid parameter");	
					// The index is moved to the new placeholder, so the earlier 0xA0 length must
					// already be patched, which happened just above.
					headerList[i++] = (byte)0x7F;
					headerList[i++] = (byte)0x48;
					//2. byte: Length of the Private Key Parameter
					index = i;
					headerList[i++] = 0x00;
					
					if(private_ecc!=null){
						//Private Key (Private ECC Value)
						headerList[i++] = (byte) 0x92;
						byte[] temp = Conversions.GetBerLen(private_ecc.length);
						System.arraycopy(temp, 0, headerList, i, temp.length);
						i+=temp.length;
					}
						
					//Domain Parameter
					//Characteristic
					headerList[i++] = (byte)0xC7;
					// The characteristic is a one-byte value, so its length is written as the
					// constant 1 and not taken from GetBerLen.
					headerList[i++] = 1;
					//Modulus (Curve Length)
					headerList[i++] = (byte)0x93;
					// Each parameter adds its tag and then the length bytes from
					// Conversions.GetBerLen; the number of length bytes can vary, so i advances by
					// temp.length.
					byte[] temp = Conversions.GetBerLen(eccParams.getModulus().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//Coefficient a
					headerList[i++] = (byte)0x94;
					temp = Conversions.GetBerLen(eccParams.getCoefficientA().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//Coefficient b
					headerList[i++] = (byte)0x95;
					temp = Conversions.GetBerLen(eccParams.getCoefficientB().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint x coordinate
					headerList[i++] = (byte)0xC3;
					temp = Conversions.GetBerLen(eccParams.getBasepointX().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint y coordinate
					headerList[i++] = (byte)0xC4;
					temp = Conversions.GetBerLen(eccParams.getBasepointY().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint order q (prime order)
					headerList[i++] = (byte)0x97;
					temp = Conversions.GetBerLen(eccParams.getBasepointOrder().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
					
					// Closes the 0x7F48 template with the count of bytes written after its
					// placeholder.
					headerList[index] = (byte) (i-index-1);
				}
				else if(keyType == KeyType.PUBLIC_ECC){
					// The public point's two coordinates must both be present, or the call throws
					// before the 0x7F49 template is opened.
					if(eccPoint == null || eccPoint.getX() == null || eccPoint.getY() == null)
						throw new AkisRuntimeException("Invalid parameter");
					
					headerList[i++] = (byte)0x7F;
					headerList[i++] = (byte)0x49;
					//2. byte: Length of the Public Key Parameter
					index = i;
					headerList[i++] = 0x00;
					
					//Public Key Point
					headerList[i++] = (byte)0xC5;
					byte[] temp = Conversions.GetBerLen(eccPoint.getX().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
					
					headerList[i++] = (byte)0xC6;
					temp = Conversions.GetBerLen(eccPoint.getY().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
					
					//Domain Parameter
					//Characteristic
					headerList[i++] = (byte)0xC7;
					headerList[i++] = 1;
					//Modulus (Curve Length)
					headerList[i++] = (byte)0x81;
					temp = Conversions.GetBerLen(eccParams.getModulus().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//Coefficient a
					headerList[i++] = (byte)0x82;
					temp = Conversions.GetBerLen(eccParams.getCoefficientA().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//Coefficient b
					headerList[i++] = (byte)0x83;
					temp = Conversions.GetBerLen(eccParams.getCoefficientB().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint x coordinate
					headerList[i++] = (byte)0xC3;
					temp = Conversions.GetBerLen(eccParams.getBasepointX().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint y coordinate
					headerList[i++] = (byte)0xC4;
					temp = Conversions.GetBerLen(eccParams.getBasepointY().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
						
					//BasePoint order q (prime order)
					headerList[i++] = (byte)0x85;
					temp = Conversions.GetBerLen(eccParams.getBasepointOrder().length);
					System.arraycopy(temp, 0, headerList, i, temp.length);
					i+=temp.length;
					
					// This closes 0x7F49 for the case with no CHR. When a CHR follows, the same
					// placeholder is written again below.
					headerList[index] = (byte) (i-index-1);
				}
			}
			
			// index still points at the 0x7F49 placeholder, so the CHR's tag and length are
			// counted inside the public template.
			if(keyType == KeyType.PUBLIC_ECC && op == false){
						//Certificate Holder Reference
						if(CHR != null){
							headerList[i++] = (byte)0x5F;
							headerList[i++] = (byte)0x20;
							
							byte[] temp = Conversions.GetBerLen(CHR.length);
							System.arraycopy(temp, 0, headerList, i, temp.length);
							i+=temp.length;
						}
				//Length of the Public Key Parameter including the CHR
				headerList[index] = (byte) (i-index-1);	
			}

			if(op == false){
				// Offset 1 gets the number of bytes after the 0x4D tag and this length byte. For
				// example, if i is 30, it is set to 28.
				headerList[1] = (byte)(i-2); 
				// Offset 5 is the byte written as 0x00 after the key ID. It becomes the count of
				// bytes after it, i - 6, so with i = 30 it is 24. With op true the same byte sits
				// at offset 3 and gets i - 4.
				headerList[5]  = (byte) (headerList[1]-4);
			}
			else
				headerList[3] = (byte)(i-4);
	
		//Resize headerList
		byte[] resizedHeaderList = new byte[i];
		// Copies only the written bytes, since the 256-byte buffer is mostly unused.
		System.arraycopy(headerList, 0, resizedHeaderList, 0, i);
		return resizedHeaderList;
	}
	
		
	/**
	 * Builds the object tag, its length and a data field holding the key template with at most one
	 * element chosen by tag. A tag that matches no branch for the key type, or 0x20 with no CHR,
	 * leaves just the two template tag bytes with no length or content, and nothing is thrown.
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag){
		int i = 0;
		// The element is first built in data, because the object's length bytes at offset 3 need
		// its final size and can take more than one byte.
		byte[] data = new byte[512];
		byte[] sdo = new byte[512];

		// All domain parameters are read before the key type is checked, so a null eccParams
		// throws NullPointerException even for an invalid key type.
		byte 	characteristic= this.eccParams.getCharacteristic();
		byte [] modulus = this.eccParams.getModulus();
		byte [] coefficientA = this.eccParams.getCoefficientA();
		byte [] coefficientB = this.eccParams.getCoefficientB();
		byte [] basepointX = this.eccParams.getBasepointX();
		byte [] basepointY = this.eccParams.getBasepointY();
		byte [] basepointOrder = this.eccParams.getBasepointOrder();
		
		sdo[0] = (byte)0xBF;
		// Offsets 0 to 2 form the object tag; the type byte at offset 1 is set in the branch for
		// each key type.
		sdo[2] = (byte)this.header.keyID;
		  if(keyType== KeyType.PRIVATE_ECC){
			  sdo[1] = (byte)0x91;
			  
			  data[i++] = 0x7F;
			  data[i++] = 0x48;
			  if(tag==0x92){
				  // The template length counts the inner element: its one-byte tag, one length
				  // byte and the value. For a 32-byte private value that is 34, encoded by
				  // GetBerLen.
				  byte[] temp = Conversions.GetBerLen(this.private_ecc.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x92;
				  temp = Conversions.GetBerLen(this.private_ecc.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  System.arraycopy(this.private_ecc, 0, data, i, this.private_ecc.length); i+=this.private_ecc.length;
			  }else if(tag==0xC7){
				  // The characteristic element is fixed: template length 3, then tag C7, length 1
				  // and the one-byte value.
				  data[i++] = 0x03;
				  data[i++] = (byte)0xC7;
				  data[i++] = 0x01;
				  data[i++] = characteristic;  
			  }else if(tag==0x93){
				  // The modulus, a, b, base point and order branches follow the same pattern as
				  // 0x92 with their own tag and array.
				  byte[] temp = Conversions.GetBerLen(modulus.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  data[i++] = (byte)0x93;
				  temp = Conversions.GetBerLen(modulus.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(modulus, 0, data, i, modulus.length); i+=modulus.length;
			  }else if(tag==0x94){
				  byte[] temp = Conversions.GetBerLen(coefficientA.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x94;
				  temp = Conversions.GetBerLen(coefficientA.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  System.arraycopy(coefficientA, 0, data, i, coefficientA.length); i+=coefficientA.length;
			  }else if(tag==0x95){
				  byte[] temp = Conversions.GetBerLen(coefficientB.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x95;
				  temp = Conversions.GetBerLen(coefficientB.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  System.arraycopy(coefficientB, 0, data, i, coefficientB.length); i+=coefficientB.length;
			  }else if(tag==0xC3){
				  byte[] temp = Conversions.GetBerLen(basepointX.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC3;
				  temp = Conversions.GetBerLen(basepointX.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointX, 0, data, i, basepointX.length); i+=basepointX.length;
			  }else if(tag==0xC4){
				  byte[] temp = Conversions.GetBerLen(basepointY.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC4;
				  temp = Conversions.GetBerLen(basepointY.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointY, 0, data, i, basepointY.length); i+=basepointY.length;
			  }else if(tag==0x97){
				  byte[] temp = Conversions.GetBerLen(basepointOrder.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x97;
				  temp = Conversions.GetBerLen(basepointOrder.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointOrder, 0, data, i, basepointOrder.length); i+=basepointOrder.length;
			  }

	      }else if(keyType== KeyType.PUBLIC_ECC){
			  sdo[1] = (byte)0xA1;
			  
			  data[i++] = 0x7F;
			  data[i++] = 0x49;
			  
			  // Both coordinates are read before the tag is checked, so a null eccPoint throws
			  // NullPointerException for any public-key tag, including C7 and 0x20.
			  byte [] publicX = this.eccPoint.getX();
			  byte [] publicY = this.eccPoint.getY();
			  
			  // Public point coordinates use C5 for x and C6 for y, built like the private value.
			  if(tag==0xC5){
				  byte[] temp = Conversions.GetBerLen(publicX.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC5;
				  temp = Conversions.GetBerLen(publicX.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  
				  System.arraycopy(publicX, 0, data, i, publicX.length); i+=publicX.length;
			  }else if(tag==0xC6){
				  byte[] temp = Conversions.GetBerLen(publicY.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC6;
				  temp = Conversions.GetBerLen(publicY.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(publicY, 0, data, i, publicY.length); i+=publicY.length;
			  }else if(tag==0xC7){
				  data[i++] = 0x03;
				  data[i++] = (byte)0xC7;
				  data[i++] = 0x01;
				  data[i++] = characteristic;   
			  }else if(tag==0x81){
				  byte[] temp = Conversions.GetBerLen(modulus.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x81;
				  temp = Conversions.GetBerLen(modulus.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(modulus, 0, data, i, modulus.length); i+=modulus.length;
			  }else if(tag==0x82){
				  byte[] temp = Conversions.GetBerLen(coefficientA.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x82;
				  temp = Conversions.GetBerLen(coefficientA.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(coefficientA, 0, data, i, coefficientA.length); i+=coefficientA.length;
			  }else if(tag==0x83){
				  byte[] temp = Conversions.GetBerLen(coefficientB.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x83;
				  temp = Conversions.GetBerLen(coefficientB.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(coefficientB, 0, data, i, coefficientB.length); i+=coefficientB.length;
			  }else if(tag==0xC3){
				  byte[] temp = Conversions.GetBerLen(basepointX.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC3;
				  temp = Conversions.GetBerLen(basepointX.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointX, 0, data, i, basepointX.length); i+=basepointX.length;
			  }else if(tag==0xC4){
				  byte[] temp = Conversions.GetBerLen(basepointY.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0xC4;
				  temp = Conversions.GetBerLen(basepointY.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointY, 0, data, i, basepointY.length); i+=basepointY.length;
			  }else if(tag==0x85){
				  byte[] temp = Conversions.GetBerLen(basepointOrder.length+2);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x85;
				  temp = Conversions.GetBerLen(basepointOrder.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
				  System.arraycopy(basepointOrder, 0, data, i, basepointOrder.length); i+=basepointOrder.length;
			  }else if(tag==0x20 && this.CHR!=null){
				  // The CHR tag 5F20 takes two bytes, so the template length adds 3 here instead
				  // of 2. For a 12-byte CHR that is 15.
				  byte[] temp = Conversions.GetBerLen(this.CHR.length+3);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
				  data[i++] = (byte)0x5F;
				  data[i++] = (byte)0x20;
				  temp = Conversions.GetBerLen(this.CHR.length);
					System.arraycopy(temp, 0, data, i, temp.length);
					i+=temp.length;
					
					System.arraycopy(this.CHR, 0, data, i, this.CHR.length); i+=this.CHR.length;
			  }
		  }else{
			  // Only the two ECC key types are accepted.
			  throw new AkisRuntimeException("Invalid parameter");
		  }
		  
		  // dataLen is the full template size, including the 7F48 or 7F49 tag bytes.
		  int dataLen = i;
		  
		  byte[] temp = Conversions.GetBerLen(dataLen);
		  System.arraycopy(temp, 0, sdo, 3, temp.length);
		  
		  // The data starts right after the three tag bytes and the object length bytes, whatever
		  // their count.
		  i = temp.length+3;
		  
		 System.arraycopy(data, 0, sdo, i, dataLen);
		 
		  // The result is the tag, length and data with no trailing unused bytes from the 512-byte
		  // buffer.
		  byte[] resizedData = new byte[i + dataLen];
		  System.arraycopy(sdo, 0, resizedData, 0, i + dataLen);
		  return resizedData;
	}
}
