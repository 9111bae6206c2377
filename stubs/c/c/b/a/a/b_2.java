package c.c.b.a.a;

/**
 * Ad SDK stand-in: the ad listener. The stand-in never loads an ad, so it never calls these.
 */
public abstract class b_2 {

    /** the ad was closed */
    public void a() {
    }

    /** the ad failed to load */
    public void a(int errorCode) {
    }
}
