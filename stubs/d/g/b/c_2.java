package d.g.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in under the name the app's code uses for Kotlin's Intrinsics checks; hands on to them.
 */
public final class c_2 {

    public static void a() {
        Intrinsics.throwNpe();
    }

    /** a non-null parameter was null */
    public static void a(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }

    /** a lateinit property was read before it was set */
    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** an expression that must not be null */
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }
}
