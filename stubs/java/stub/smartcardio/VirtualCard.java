package stub.smartcardio;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.smartcardio.CommandAPDU;

/**
 * Stands in for an AKIS v1.1 smart card: answers the APDUs that norverix.akis.cif.commands.CommandsV11
 * sends, as plainly as lets its commands run.
 * <ul>
 * <li>Files: the MF, DFs (by FID or by name) and binary EFs. CREATE 80 10 00 B7 (DF by FID) or
 * 00 37 (DF by name), and 80 10 02 00 (binary EF by FID: v1.1's command class has no command for
 * it, so this one is the stand-in's own); SELECT 00 A4 (P1 00/01/02/03/04/08/09/0D; reply: an FCP
 * 62 with 80 size, 82 descriptor, 83 FID, 84 name); READ BINARY (at most 240 bytes a reply) and
 * UPDATE BINARY on the selected EF; DELETE 80 11 (DF) / 80 16 (EF) with SELECT's P1 codes.</li>
 * <li>PINs: each DF has a PIN (P2 81, the MF's: 01) and a PUK (82, the MF's: 02), 3 tries each.
 * VERIFY 00 20 (no data: 63Cx, the tries left), CHANGE REFERENCE DATA 00 24 and RESET RETRY
 * COUNTER 00 2C with the PUK, both with length-value old and new data.</li>
 * <li>RSA keys: 80 1E (id|80) F0 writes one field D1-D7 (tag, length, value; chained parts with CLA
 * bit 10); 80 1E id 00 deletes; 80 1F 00 00 lists (count at 2, then id and field bits at 5+4i;
 * 6419 when there is none); 80 1F 40/20 id reads the exponent/modulus. MSE 00 22 C3 id and
 * PSO 00 2A 9E 9A sign with PKCS#1 v1.5 once a PIN is verified.</li>
 * <li>GET DATA 00 CA 01 06: 81 bytes of system data, serial number at 57-64, free memory at 76-78.</li>
 * <li>Secure messaging: EXCHANGE CHALLENGE 80 86 decrypts the host's 16 random bytes with
 * {@link #secureMessagingKey}, answers its own 16, and keys 3DES (CBC, zero IV) with their XOR in
 * K1 K2 K1 form. A command with CLA bit 04 carries 86 (data) and 96 (Le) objects, encrypted; its
 * reply is 86 (data) and 99 (status) encrypted, then 9000.</li>
 * </ul>
 * Settings (system properties, read when the card is made): {@code stub.card.pin} (default 1234),
 * {@code stub.card.puk} (default 12345678), {@code stub.card.serial} (hex, default 0102030405060708).
 */
public class VirtualCard {

    /** The card maker's secure-messaging private key: tests set one made for the test. */
    public static PrivateKey secureMessagingKey;

    private static final int TRIES = 3, CAPACITY = 0x10000, MAX_REPLY = 240;
    private final byte[] pin = System.getProperty("stub.card.pin", "1234").getBytes(StandardCharsets.US_ASCII);
    private final byte[] puk = System.getProperty("stub.card.puk", "12345678").getBytes(StandardCharsets.US_ASCII);
    private final byte[] serial = HexFormat.of().parseHex(System.getProperty("stub.card.serial", "0102030405060708"));
    private final Node mf = new Node(null, new byte[]{0x3F, 0}, null, true);
    private Node cur = mf, ef;
    private final Map<Integer, Map<Integer, byte[]>> keys = new TreeMap<>();
    private byte[] chain = new byte[0], smKey;
    private int mseKey = -1;
    private boolean verified;

    /** One command APDU in, the reply (data and status word) out. */
    public byte[] transmit(byte[] apdu) {
        CommandAPDU c = new CommandAPDU(apdu);
        boolean sm = (c.getCLA() & 0x04) != 0;
        byte[] out = new byte[0];
        int sw = 0x9000;
        try {
            out = run(c.getCLA(), c.getINS(), c.getP1(), c.getP2(), sm ? unwrap(c.getData()) : c.getData());
        } catch (Sw e) {
            sw = e.sw;
        }
        return sm && smKey != null ? wrap(out, sw) : cat(out, new byte[]{(byte) (sw >> 8), (byte) sw});
    }

    private byte[] run(int cla, int ins, int p1, int p2, byte[] d) {
        switch (ins) {
            case 0x10:
                Node n = p1 == 2 ? new Node(cur, d, null, false) : new Node(cur, p2 >= 0x80 ? d : null, p2 >= 0x80 ? null : d, true);
                if (child(cur, n.fid, n.name) != null) {
                    throw new Sw(0x6A89);
                }
                cur.kids.add(n);
                break;
            case 0xA4:
                n = locate(p1, d);
                if (n == null || p1 == 1 && n.data != null || p1 == 2 && n.data == null) {
                    throw new Sw(0x6A82);
                }
                ef = n.data != null ? n : null;
                cur = ef != null ? n.up : n;
                return fcp(n);
            case 0xB0:
                if (ef == null || (p1 << 8 | p2) > ef.data.length) {
                    throw new Sw(ef == null ? 0x6986 : 0x6B00);
                }
                return Arrays.copyOfRange(ef.data, p1 << 8 | p2, Math.min(ef.data.length, (p1 << 8 | p2) + MAX_REPLY));
            case 0xD6:
                int off = p1 << 8 | p2;
                if (ef == null || off + d.length - ef.data.length > free()) {
                    throw new Sw(ef == null ? 0x6986 : 0x6A84);
                }
                ef.data = Arrays.copyOf(ef.data, Math.max(ef.data.length, off + d.length));
                System.arraycopy(d, 0, ef.data, off, d.length);
                break;
            case 0x11:
            case 0x16:
                n = locate(p1, d);
                if (n == null || n == mf || (n.data == null) != (ins == 0x11)) {
                    throw new Sw(0x6A82);
                }
                n.up.kids.remove(n);
                cur = n.up;
                ef = null;
                break;
            case 0x20:
                if (d.length == 0) {
                    throw new Sw(pin(p2).tries == 0 ? 0x6983 : 0x63C0 | pin(p2).tries);
                }
                check(pin(p2), d);
                verified = true;
                break;
            case 0x24:
            case 0x2C:
                byte[] old = Arrays.copyOfRange(d, 1, 1 + d[0]), nu = Arrays.copyOfRange(d, 2 + d[0], d.length);
                check(pin(ins == 0x24 ? p2 : p2 + 1), old);
                pin(p2).value = nu;
                pin(p2).tries = TRIES;
                break;
            case 0x1E:
                writeOrDeleteKey(cla, p1, d);
                break;
            case 0x1F:
                return p1 == 0 ? listKeys() : field(p2, p1 == 0x40 ? 0xD6 : p1 == 0x20 ? 0xD7 : 0);
            case 0x22:
                if (p1 != 0xC3 || !keys.containsKey(p2)) {
                    throw new Sw(0x6A88);
                }
                mseKey = p2;
                break;
            case 0x2A:
                return sign(p1 << 8 | p2, d);
            case 0xCA:
                if (p1 != 1 || p2 != 0x06) {
                    throw new Sw(0x6A88);
                }
                byte[] s = new byte[0x51];
                System.arraycopy(serial, 0, s, 57, Math.min(8, serial.length));
                int free = free();
                s[76] = (byte) (free >> 16);
                s[77] = (byte) (free >> 8);
                s[78] = (byte) free;
                return s;
            case 0x86:
                return exchangeChallenge(d);
            default:
                throw new Sw(0x6D00);
        }
        return new byte[0];
    }

    private Node locate(int p1, byte[] d) {
        switch (p1) {
            case 0x00:
                return Arrays.equals(d, mf.fid) ? mf : child(mf, d, null);
            case 0x01:
            case 0x02:
                return child(cur, d, null);
            case 0x03:
                return cur.up;
            case 0x04:
                return named(mf, d);
            case 0x08:
            case 0x09:
                Node n = p1 == 8 ? mf : cur;
                for (int i = 0; n != null && i + 1 < d.length; i += 2) {
                    n = child(n, Arrays.copyOfRange(d, i, i + 2), null);
                }
                return n;
            case 0x0D:
                return child(cur, null, d);
            default:
                throw new Sw(0x6A86);
        }
    }

    private static Node child(Node df, byte[] fid, byte[] name) {
        for (Node k : df.kids) {
            if (fid != null && Arrays.equals(k.fid, fid) || name != null && Arrays.equals(k.name, name)) {
                return k;
            }
        }
        return null;
    }

    private static Node named(Node df, byte[] name) {
        for (Node k : df.kids) {
            Node n = Arrays.equals(k.name, name) ? k : named(k, name);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    private static byte[] fcp(Node n) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (n.data != null) {
            b.writeBytes(new byte[]{(byte) 0x80, 2, (byte) (n.data.length >> 8), (byte) n.data.length});
        }
        b.writeBytes(new byte[]{(byte) 0x82, 1, (byte) (n.data != null ? 0x01 : 0x38)});
        for (byte[] v : new byte[][]{n.fid, n.name}) {
            if (v != null) {
                b.write(v == n.fid ? 0x83 : 0x84);
                b.write(v.length);
                b.writeBytes(v);
            }
        }
        return cat(new byte[]{0x62, (byte) b.size()}, b.toByteArray());
    }

    private int free() {
        return CAPACITY - used(mf) - keys.values().stream().flatMap(k -> k.values().stream()).mapToInt(v -> v.length).sum();
    }

    private static int used(Node n) {
        return (n.data == null ? 0 : n.data.length) + n.kids.stream().mapToInt(VirtualCard::used).sum();
    }

    /** P2 01/02: the MF's PIN/PUK; 81/82: the current DF's. */
    private Pin pin(int p2) {
        if ((p2 & 0x7F) != 1 && (p2 & 0x7F) != 2) {
            throw new Sw(0x6A88);
        }
        return ((p2 & 0x80) != 0 ? cur : mf).pins[(p2 & 0x7F) - 1];
    }

    private static void check(Pin p, byte[] value) {
        if (p.tries == 0) {
            throw new Sw(0x6983);
        }
        if (!Arrays.equals(p.value, value)) {
            throw new Sw(--p.tries == 0 ? 0x6983 : 0x63C0 | p.tries);
        }
        p.tries = TRIES;
    }

    private void writeOrDeleteKey(int cla, int p1, byte[] d) {
        if (p1 < 0x80) {
            if (keys.remove(p1) == null) {
                throw new Sw(0x6A88);
            }
            return;
        }
        chain = cat(chain, d);
        if ((cla & 0x10) != 0) {
            return;
        }
        byte[] f = chain;
        chain = new byte[0];
        if (f.length < 2 || (f[0] & 0xFF) < 0xD1 || (f[0] & 0xFF) > 0xD7 || f.length != (f[1] == 0 ? 256 : f[1] & 0xFF) + 2) {
            throw new Sw(0x6A80);
        }
        keys.computeIfAbsent(p1 & 0x7F, k -> new TreeMap<>()).put(f[0] & 0xFF, Arrays.copyOfRange(f, 2, f.length));
    }

    private byte[] listKeys() {
        if (keys.isEmpty()) {
            throw new Sw(0x6419);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[]{0, 0, (byte) keys.size(), 0, 0});
        keys.forEach((id, fields) -> {
            int bits = 0;
            for (int tag : fields.keySet()) {
                bits |= 1 << (tag - 0xD1);
            }
            b.writeBytes(new byte[]{id.byteValue(), 0, (byte) bits, 0});
        });
        return b.toByteArray();
    }

    private byte[] field(int id, int tag) {
        byte[] v = keys.getOrDefault(id, Map.of()).get(tag);
        if (v == null) {
            throw new Sw(0x6A88);
        }
        return v;
    }

    private byte[] sign(int p1p2, byte[] d) {
        if (p1p2 != 0x9E9A || !verified) {
            throw new Sw(p1p2 != 0x9E9A ? 0x6A86 : 0x6982);
        }
        int k = field(mseKey, 0xD7).length;
        if (d.length > k - 11) {
            throw new Sw(0x6700);
        }
        byte[] block = new byte[k];
        block[1] = 1;
        Arrays.fill(block, 2, k - d.length - 1, (byte) 0xFF);
        System.arraycopy(d, 0, block, k - d.length, d.length);
        BigInteger m = new BigInteger(1, block), p = num(0xD1), q = num(0xD2);
        BigInteger m1 = m.modPow(num(0xD3), p), m2 = m.modPow(num(0xD4), q);
        byte[] s = m1.subtract(m2).multiply(num(0xD5)).mod(p).multiply(q).add(m2).toByteArray();
        byte[] sig = new byte[k];
        System.arraycopy(s, Math.max(0, s.length - k), sig, Math.max(0, k - s.length), Math.min(k, s.length));
        return sig;
    }

    private BigInteger num(int tag) {
        return new BigInteger(1, field(mseKey, tag));
    }

    private byte[] exchangeChallenge(byte[] d) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, secureMessagingKey);
            byte[] host = rsa.doFinal(d), own = new byte[16];
            new SecureRandom().nextBytes(own);
            smKey = new byte[24];
            for (int i = 0; i < 24; i++) {
                smKey[i] = (byte) (host[i % 16] ^ own[i % 16]);
            }
            return own;
        } catch (GeneralSecurityException e) {
            throw new Sw(0x6A80);
        }
    }

    private byte[] unwrap(byte[] d) {
        if (smKey == null) {
            throw new Sw(0x6982);
        }
        byte[] p = d.length == 0 ? d : des(d, Cipher.DECRYPT_MODE);
        return p.length > 1 && p[0] == (byte) 0x86 ? Arrays.copyOfRange(p, 2, 2 + (p[1] & 0xFF)) : new byte[0];
    }

    private byte[] wrap(byte[] out, int sw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (out.length > 0) {
            b.write(0x86);
            b.write(out.length);
            b.writeBytes(out);
        }
        b.writeBytes(new byte[]{(byte) 0x99, 2, (byte) (sw >> 8), (byte) sw});
        return cat(des(Arrays.copyOf(b.toByteArray(), (b.size() + 7) / 8 * 8), Cipher.ENCRYPT_MODE), new byte[]{(byte) 0x90, 0});
    }

    private byte[] des(byte[] d, int mode) {
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(mode, new SecretKeySpec(smKey, "DESede"), new IvParameterSpec(new byte[8]));
            return c.doFinal(d);
        } catch (GeneralSecurityException e) {
            throw new Sw(0x6988);
        }
    }

    private static byte[] cat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private final class Node {
        final Node up;
        final byte[] fid, name;
        final List<Node> kids = new ArrayList<>();
        final Pin[] pins;
        byte[] data;

        Node(Node up, byte[] fid, byte[] name, boolean df) {
            this.up = up;
            this.fid = fid;
            this.name = name;
            data = df ? null : new byte[0];
            pins = df ? new Pin[]{new Pin(pin), new Pin(puk)} : null;
        }
    }

    private static final class Pin {
        byte[] value;
        int tries = TRIES;

        Pin(byte[] value) {
            this.value = value;
        }
    }

    private static final class Sw extends RuntimeException {
        final int sw;

        Sw(int sw) {
            super(null, null, false, false);
            this.sw = sw;
        }
    }
}
