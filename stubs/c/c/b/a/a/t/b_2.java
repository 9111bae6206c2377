package c.c.b.a.a.t;

/**
 * Ad SDK stand-in: the initialisation status; the stand-in has nothing to report in it.
 */
public final class b_2 {
}
