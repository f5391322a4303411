/*
 * Opens the named asset, decodes it and sets it on the view. A missing asset is logged and the
 * view keeps its old image.
 */
package utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image from the app's assets.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String imageName) {
        // try-with-resources closes the stream after decoding, on failure too; a stream that
        // cannot be decoded gives a null bitmap.
        try (InputStream image = context.getAssets().open(imageName)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (IOException e) {
            Log.e("ImageLoader", "No image " + imageName + ": " + e);
        }
    }
}
