/*
 * Tests two Glide adapters for bitmaps. BitmapDrawableEncoder must write a drawable's bitmap to a
 * file and report the TRANSFORMED strategy. ResourceBitmapDrawableDecoder must wrap the bitmap its
 * inner decoder returns and pass handles through. A blank 4×3 ARGB bitmap is the image in both
 * tests.
 */
package app.glide.bitmap;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideBitmapPartsTest {
    private final Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void encoderWritesTheDrawablesBitmapToAFile() throws Exception {
        // BitmapPoolAdapter keeps no bitmaps, and LruArrayPool lends the encoder its byte buffers.
        BitmapDrawableEncoder encoder = new BitmapDrawableEncoder(new BitmapPoolAdapter(), new BitmapEncoder(new LruArrayPool()));
        File file = File.createTempFile("drawable", ".img");
        // Removing the empty temp file means it exists afterwards only if the encoder wrote it.
        file.delete();
        assertTrue(encoder.encode(new SimpleResource<>(new BitmapDrawable(resources, bitmap)), file, new Options()));
        assertTrue(file.length() > 0);
        assertEquals(EncodeStrategy.TRANSFORMED, encoder.getEncodeStrategy(new Options()));
    }

    @Test
    public void drawableDecoderWrapsWhatTheBitmapDecoderGives() throws Exception {
        ResourceBitmapDrawableDecoder<Bitmap> decoder = new ResourceBitmapDrawableDecoder<>(resources, new BitmapResourceDecoder());
        // The drawable must hold the very bitmap object that the inner decoder returned.
        assertSame(bitmap, decoder.decode(bitmap, 4, 3, new Options()).get().getBitmap());
        assertTrue(decoder.handles(bitmap, new Options()));

        // An inner decoder that handles only empty strings and always returns null.
        ResourceDecoder<String, Bitmap> none = new ResourceDecoder<String, Bitmap>() {
            @Override public boolean handles(String source, Options options) { return source.isEmpty(); }
            @Override public Resource<Bitmap> decode(String source, int w, int h, Options options) { return null; }
        };
        ResourceBitmapDrawableDecoder<String> empty = new ResourceBitmapDrawableDecoder<>(resources, none);
        // A null inner result gives null instead of a drawable, and handles answers as the inner
        // decoder does for "x" and for "".
        assertNull(empty.decode("x", 4, 3, new Options()));
        assertFalse(empty.handles("x", new Options()));
        assertTrue(empty.handles("", new Options()));
    }
}
