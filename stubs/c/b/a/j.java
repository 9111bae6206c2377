package c.b.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * Stand-in under the name the app's code uses for Glide's RequestBuilder; hands on to it.
 */
public final class j<T> {
    private final RequestBuilder<T> requestBuilder;

    j(RequestBuilder<T> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /** into(view) */
    public void a(ImageView view) {
        requestBuilder.into(view);
    }
}
