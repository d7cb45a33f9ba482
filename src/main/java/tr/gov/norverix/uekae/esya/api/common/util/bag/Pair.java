/*
 * Immutable holder of two values, either of which may be null. first/getObject1 and
 * second/getObject2 read the same two fields.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

/**
 * Two values held together.
 */
public class Pair<A, B> {

    private final A mFirst;
    private final B mSecond;

    public Pair(A aFirst, B aSecond) {
        mFirst = aFirst;
        mSecond = aSecond;
    }

    public A first() {
        return mFirst;
    }

    public B second() {
        return mSecond;
    }

    public A getObject1() {
        return mFirst;
    }

    public B getObject2() {
        return mSecond;
    }
}
