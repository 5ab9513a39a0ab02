/*
 * Checks that ImageLoader cuts a sprite sheet into equal frames and orders them by the reading
 * directions it is given. The helper builds a sheet with one colour per frame, splits it into 2 by
 * 2 frames and reads one pixel of each. The resulting list of colours shows the frame order.
 */
package com.cyvario.dtslibrary.games.graphics;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** A 4x4 sheet of four 2x2 frames: red, green on top; blue, yellow below. */
    private static Bitmap sheet() {
        Bitmap sheet = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Each 2 × 2 block gets one colour at index (y / 2) * 2 + x / 2. Pixel (3, 1) gets
                // 0 * 2 + 1 = 1, green, and pixel (1, 3) gets 1 * 2 + 0 = 2, blue.
                sheet.setPixel(x, y, colours[(y / 2) * 2 + x / 2]);
            }
        }
        return sheet;
    }

    private static int[] frames(ImageLoader.ReadDirectionX x, ImageLoader.ReadDirectionY y) {
        ImageLoader loader = new ImageLoader(sheet(), x, y);
        loader.splitImage(2, 2);
        ArrayList<Bitmap> images = loader.getImages();
        int[] result = new int[images.size()];
        for (int i = 0; i < result.length; i++) {
            // Every pixel of a frame has that frame's colour, and (1, 1) lies inside a 2 × 2
            // frame.
            result[i] = images.get(i).getPixel(1, 1);
        }
        return result;
    }

    @Test
    public void sheetIsCutIntoFramesInEachReadingDirection() {
        // Each row is read in full before the next. Right to left swaps the two frames in each
        // row, bottom to top swaps the rows, and both together reverse the list.
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW},
                frames(ImageLoader.ReadDirectionX.LEFT_TO_RIGHT, ImageLoader.ReadDirectionY.TOP_TO_BOTTOM));
        assertArrayEquals(new int[]{Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE},
                frames(ImageLoader.ReadDirectionX.RIGHT_TO_LEFT, ImageLoader.ReadDirectionY.TOP_TO_BOTTOM));
        assertArrayEquals(new int[]{Color.BLUE, Color.YELLOW, Color.RED, Color.GREEN},
                frames(ImageLoader.ReadDirectionX.LEFT_TO_RIGHT, ImageLoader.ReadDirectionY.BOTTOM_TO_TOP));
        assertArrayEquals(new int[]{Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED},
                frames(ImageLoader.ReadDirectionX.RIGHT_TO_LEFT, ImageLoader.ReadDirectionY.BOTTOM_TO_TOP));
    }
}
