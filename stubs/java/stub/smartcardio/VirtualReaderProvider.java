package stub.smartcardio;

import java.nio.ByteBuffer;
import java.security.Provider;
import java.util.HexFormat;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

/**
 * Stands in for a PC/SC card reader with a card in it: a JCA provider of the javax.smartcardio
 * TerminalFactory type "Virtual", with one reader (CardTerminal) holding one card ({@link VirtualCard}),
 * which keeps its state while the factory lives.
 * <p>
 * Settings (system properties, read when a factory is made): {@code stub.card.reader}, the reader's
 * name (default "Virtual Card Reader 0"); {@code stub.card.atr}, the card's ATR in hex (default 3B00);
 * {@code stub.card.reader.attached} (read at each listing, default true): false lists no reader.
 * <p>
 * It also stands in for the reader of a PKCS#11 card: the SoftHSM2 token that
 * stubs/softhsm/init-token.sh makes is labelled with the reader's name, by which SmartOp finds its
 * slot, and the ATR, given in a card type's setting {@code smartcard.<type>.atr}, gives the card type.
 * stubs/smartcardio/virtual-reader.security registers this provider from the command line.
 * <p>
 * Use: {@code TerminalFactory.getInstance("Virtual", null, new VirtualReaderProvider())}; or, before
 * TerminalFactory is first used, {@code Security.addProvider(new VirtualReaderProvider())} and the
 * system property {@code javax.smartcardio.TerminalFactory.DefaultType=Virtual}, so that
 * {@code TerminalFactory.getDefault()} gives it.
 */
public final class VirtualReaderProvider extends Provider {

    public VirtualReaderProvider() {
        super("VirtualReader", "1.0", "One virtual card reader with a card in it");
        put("TerminalFactory.Virtual", Factory.class.getName());
    }

    public static final class Factory extends TerminalFactorySpi {
        private final Reader reader = new Reader(System.getProperty("stub.card.reader", "Virtual Card Reader 0"),
                new ATR(HexFormat.of().parseHex(System.getProperty("stub.card.atr", "3B00"))));

        public Factory(Object params) {
        }

        @Override
        protected CardTerminals engineTerminals() {
            return new CardTerminals() {
                @Override
                public List<CardTerminal> list(State state) {
                    return (state == State.ALL || state == State.CARD_PRESENT)
                            && !"false".equals(System.getProperty("stub.card.reader.attached")) ? List.of(reader) : List.of();
                }

                @Override
                public boolean waitForChange(long timeout) {
                    // Returns false at once, where a real PC/SC listing waits until a card is put
                    // in or taken out or the timeout passes.
                    return false;
                }
            };
        }
    }

    static final class Reader extends CardTerminal {
        private final String name;
        private final Card card;

        Reader(String name, ATR atr) {
            this.name = name;
            VirtualCard os = new VirtualCard();
            card = new Card() {
                private final CardChannel channel = new CardChannel() {
                    @Override
                    public Card getCard() {
                        return card;
                    }

                    @Override
                    public int getChannelNumber() {
                        return 0;
                    }

                    @Override
                    public ResponseAPDU transmit(CommandAPDU command) {
                        return new ResponseAPDU(os.transmit(command.getBytes()));
                    }

                    @Override
                    public int transmit(ByteBuffer command, ByteBuffer response) {
                        byte[] apdu = new byte[command.remaining()];
                        command.get(apdu);
                        byte[] reply = os.transmit(apdu);
                        response.put(reply);
                        return reply.length;
                    }

                    @Override
                    public void close() {
                        throw new IllegalStateException("The basic channel cannot be closed");
                    }
                };

                @Override
                public ATR getATR() {
                    return atr;
                }

                @Override
                public String getProtocol() {
                    return "T=1";
                }

                @Override
                public CardChannel getBasicChannel() {
                    return channel;
                }

                @Override
                public CardChannel openLogicalChannel() throws CardException {
                    throw new CardException("No logical channels");
                }

                @Override
                public void beginExclusive() {
                }

                @Override
                public void endExclusive() {
                }

                @Override
                public byte[] transmitControlCommand(int code, byte[] command) throws CardException {
                    throw new CardException("No control commands");
                }

                // Does nothing, so the card stays usable after disconnect; in javax.smartcardio
                // the Card is no longer valid once disconnected.
                @Override
                public void disconnect(boolean reset) {
                }
            };
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Card connect(String protocol) {
            return card;
        }

        @Override
        public boolean isCardPresent() {
            return true;
        }

        @Override
        public boolean waitForCardPresent(long timeout) {
            return true;
        }

        @Override
        public boolean waitForCardAbsent(long timeout) {
            return false;
        }
    }
}
