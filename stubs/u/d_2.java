// Stand-in for kotlin.jvm.internal.Intrinsics under the shrunk name u.d_2 that the decompiled Java
// files call. Each member hands on to the real Intrinsics of the Kotlin standard library.
package u;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {

    private d_2() {
    }

    /** Intrinsics.checkNotNullParameter */
    public static void s(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Intrinsics.checkNotNullExpressionValue */
    public static void r(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException */
    public static void a0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Intrinsics.stringPlus */
    public static String Z(String self, Object other) {
        return Intrinsics.stringPlus(self, other);
    }

    /** Intrinsics.areEqual */
    public static boolean l(Object first, Object other) {
        return Intrinsics.areEqual(first, other);
    }
}
