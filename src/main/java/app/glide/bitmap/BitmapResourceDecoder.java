package app.glide.bitmap;

import android.graphics.Bitmap;

/**
 * The input must already be a Bitmap; it is wrapped as is, and width, height and options are
 * ignored.
 */
public final class BitmapResourceDecoder implements m8.j_2 {

    public static final class BitmapResource implements o8.w_2 {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap contents) {
            this.bitmap = contents;
        }

        @Override
        public final int a() {
            return h9.l_2.c(this.bitmap);
        }

        /**
         * Releasing does nothing; the bitmap stays with whoever supplied it.
         */
        @Override
        public final void c() {
        }

        @Override
        public final Class<Bitmap> d() {
            return Bitmap.class;
        }

        @Override
        public final Object get() {
            return this.bitmap;
        }
    }

    @Override
    public final o8.w_2 a(Object obj, int width, int height, m8.h_2 options) {
        Bitmap source = (Bitmap) obj;
        return new BitmapResource(source);
    }

    @Override
    public final boolean b(Object obj, m8.h_2 options) {
        Bitmap source = (Bitmap) obj;
        // Every input is accepted; a non-Bitmap fails with ClassCastException at the cast above.
        return true;
    }
}
