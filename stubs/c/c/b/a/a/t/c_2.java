package c.c.b.a.a.t;

/**
 * Ad SDK stand-in: the initialisation listener.
 */
public interface c_2 {
    void a(b_2 status);
}
