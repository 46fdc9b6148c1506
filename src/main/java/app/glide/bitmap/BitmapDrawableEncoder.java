package app.glide.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * Extracts the Bitmap from a BitmapDrawable resource and hands it to the bitmap encoder.
 */
public final class BitmapDrawableEncoder implements m8.k_2 {
    public final p8.c_2 bitmapPool;
    public final m8.k_2<Bitmap> encoder;

    public BitmapDrawableEncoder(p8.c_2 bitmapPool, v8.c_2 encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public final boolean b(Object obj, File file, m8.h_2 options) {
        o8.w_2 value = (o8.w_2) obj;
        // The resource value must be a BitmapDrawable; the pool travels with the wrapped bitmap.
        return this.encoder.b(new v8.e_2(((BitmapDrawable) value.get()).getBitmap(), this.bitmapPool), file, options);
    }

    @Override
    public final m8.c_2 c(m8.h_2 options) {
        // The encode strategy comes from the bitmap encoder.
        return this.encoder.c(options);
    }
}
