package norverix.akis.cif.dataStructures;

/** The access-rule codes of a card version, in the order the version gives them. */
public class FileAccessRules {

    public final FileAccessRule[] rules;

    public FileAccessRules(byte r0, byte r1, byte r2, byte r3) {
        // Always four rules, each at the position where the version gave its code.
        rules = new FileAccessRule[]{new FileAccessRule(r0), new FileAccessRule(r1), new FileAccessRule(r2), new FileAccessRule(r3)};
    }

    public static class FileAccessRule {
        public final byte value;

        /**
         * Only code in this package can make a rule.
         */
        FileAccessRule(byte value) {
            this.value = value;
        }
    }
}
