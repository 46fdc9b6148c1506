package app.glide.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Decodes a Bitmap through the wrapped decoder and wraps the result as a BitmapDrawable resource
 * using the given Resources.
 */
public final class ResourceBitmapDrawableDecoder<DataType> implements m8.j_2<DataType, BitmapDrawable> {
    public final m8.j_2<DataType, Bitmap> bitmapDecoder;

    public final Resources resources;

    public ResourceBitmapDrawableDecoder(Resources resources, m8.j_2<DataType, Bitmap> decoder) {
        this.resources = resources;
        this.bitmapDecoder = decoder;
    }

    @Override
    public final o8.w_2<BitmapDrawable> a(DataType data, int width, int height, m8.h_2 options) throws IOException {
        o8.w_2<Bitmap> decode = this.bitmapDecoder.a(data, width, height, options);
        // Null means the bitmap decoder produced nothing; it is passed on instead of being
        // wrapped.
        if (decode == null) {
            return null;
        }
        return new v8.u_2(this.resources, decode);
    }

    @Override
    public final boolean b(DataType source, m8.h_2 options) throws IOException {
        // Whether a source is handled is left entirely to the bitmap decoder.
        return this.bitmapDecoder.b(source, options);
    }
}
