/*
 * Stand-in for the animated GIF drawable library, whose native decoder is built only for Android
 * devices and cannot load here: only the members this app calls. Shows the GIF's first frame.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Not a decodable image: " + res.getResourceName(id));
        }
        return bitmap;
    }

    public void recycle() {
        getBitmap().recycle();
    }
}
