/*
 * Encodes a BitmapDrawable by unwrapping its Bitmap and handing it to a Bitmap encoder, so
 * drawables reuse that encoder's bitmap encoding and its encode strategy. The pool is used only to
 * wrap the bitmap as a BitmapResource for the delegate.
 */
package app.glide.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;

public final class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final BitmapPool bitmapPool;
    public final ResourceEncoder<Bitmap> encoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public final boolean encode(Resource<BitmapDrawable> value, File file, Options options) {
        // A new wrapper is built on each call, and the drawable's own resource is not recycled
        // here.
        return this.encoder.encode(new BitmapResource(value.get().getBitmap(), this.bitmapPool), file, options);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return this.encoder.getEncodeStrategy(options);
    }
}
