package c.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stand-in under the name the app's code uses for Glide; hands on to it.
 */
public final class b_2 {
    private final RequestManager requestManager;

    private b_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Glide.with(context) */
    public static b_2 b(Context context) {
        return new b_2(Glide.with(context));
    }

    /** load(resourceId) */
    public j<Drawable> a(Integer resourceId) {
        return new j<>(requestManager.load(resourceId));
    }
}
