/*
 * Passes an already-decoded Bitmap through Glide's decoder pipeline unchanged: decode ignores the
 * requested size and options and wraps the source in a resource that reports the bitmap's byte
 * size but does nothing on recycle.
 */
package app.glide.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public final class BitmapResourceDecoder implements ResourceDecoder<Bitmap, Bitmap> {

    public static final class BitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap contents) {
            this.bitmap = contents;
        }

        @Override
        public final int getSize() {
            return Util.getBitmapByteSize(this.bitmap);
        }

        /**
         * Recycling leaves the bitmap untouched, so its memory is not returned to a pool through
         * this resource.
         */
        @Override
        public final void recycle() {
        }

        @Override
        public final Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public final Bitmap get() {
            return this.bitmap;
        }
    }

    @Override
    public final Resource<Bitmap> decode(Bitmap source, int width, int height, Options options) {
        return new BitmapResource(source);
    }

    @Override
    public final boolean handles(Bitmap source, Options options) {
        // Every Bitmap is accepted.
        return true;
    }
}
