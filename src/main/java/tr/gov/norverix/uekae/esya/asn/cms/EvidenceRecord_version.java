/*
 * Represents the version INTEGER of an evidence record, adding the constant v1 and a print that
 * writes the variable name, the label from the static initializer and the current value on one
 * indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer {

	private static final long serialVersionUID = 55L;

    /**
     * Set once by the static block, before any print call can run.
     */
    private static final String label;

    public static final int v1 = 1;

	public EvidenceRecord_version() {
	}

	public EvidenceRecord_version(long value_) {
		super(value_);
	}

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + label + toString());
    }

    // XOR-decodes the label, then registers the runtime key
    static {
        String decStr = "";
        char[] _cA = decStr.toCharArray();
        int _sL = _cA.length;
        // The outer loop runs once: it breaks right after assigning the label.
        while (true) {
            int _cnt = 0;
            while (_cnt < _sL) {
                char tw = _cA[_cnt];
                // Each character is changed with the key character picked by its position mod 5,
                // so position 6 uses the case 1 character.
                switch (_cnt % 5) {
                case 0:
                    tw ^= 'Q';
                    break;
                case 1:
                    tw ^= ':';
                    break;
                case 2:
                    tw ^= 'y';
                    break;
                case 3:
                    tw ^= '5';
                    break;
                default:
                    tw ^= '!';
                    break;
                }
                _cA[_cnt++] = tw;
            }

            label = new String(_cA).intern();
            setKey(KeyConstants.DecodeKey);
            break;
        }
    }
}
