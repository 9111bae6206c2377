package d.g.b;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in under the name the app's code uses for Kotlin's Intrinsics checks. */
public final class c_2 {

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }
}
