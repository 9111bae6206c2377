package c.c.b.a.a;

/**
 * Ad SDK stand-in: an ad request, made by its builder a_2; field a is the request as the
 * interstitial's loader takes it.
 */
public final class d_2 {
    public final d_2 a = this;

    public static final class a_2 {
        /** build */
        public d_2 a() {
            return new d_2();
        }
    }
}
