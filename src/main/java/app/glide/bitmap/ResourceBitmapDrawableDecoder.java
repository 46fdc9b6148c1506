/*
 * Turns any decoder that yields Bitmaps into one that yields BitmapDrawables: handles defers to
 * the wrapped decoder, and decode runs it and wraps its result, together with the Resources, in a
 * lazy drawable resource.
 */
package app.glide.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import java.io.IOException;

public final class ResourceBitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;

    public final Resources resources;

    public ResourceBitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> decoder) {
        this.resources = resources;
        this.bitmapDecoder = decoder;
    }

    @Override
    public final Resource<BitmapDrawable> decode(DataType data, int width, int height, Options options) throws IOException {
        Resource<Bitmap> decode = this.bitmapDecoder.decode(data, width, height, options);
        // A null result means the wrapped decoder produced nothing, so null is passed on rather
        // than wrapped.
        if (decode == null) {
            return null;
        }
        // The BitmapDrawable itself is created later, when get is called on the returned resource.
        return LazyBitmapDrawableResource.obtain(this.resources, decode);
    }

    @Override
    public final boolean handles(DataType source, Options options) throws IOException {
        return this.bitmapDecoder.handles(source, options);
    }
}
