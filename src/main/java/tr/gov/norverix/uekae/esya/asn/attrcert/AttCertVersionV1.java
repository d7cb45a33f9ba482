package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersionV1 extends Asn1Integer
{
	
	/**
	* Constants that can be used to set or compare the value of the
	* data element. These refer to the named values in the ASN.1
	* definition of the type.
	*/
	public static final int v1 = (int) 0L;
	
	// Constructors
	public AttCertVersionV1()
	{
	}
	
	public AttCertVersionV1(long value_)
	{
		super (value_);
	}
	
	// Print data elements
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		
		indent(_out, _level); 
		_out.println(_varName  + versionV1Label + this.toString());
		
	}
	

/*
AttCertVersionV1 ::=    INTEGER  {  v1(0) }
*/private static final long serialVersionUID = 55L;

private static final String versionV1Label;
static {
char[] tempChar = "".toCharArray();
for (int i = 0; i != tempChar.length; i++) {
switch (i % 5) {
case 0: tempChar[i] ^= 6; break;
case 1: tempChar[i] ^= 5; break;
case 2: tempChar[i] ^= 17; break;
case 3: tempChar[i] ^= 67; break;
default: tempChar[i] ^= 20; break;
}
}
versionV1Label = new String(tempChar).intern();
setKey(KeyMaterial.DecodeKey);
}
}
