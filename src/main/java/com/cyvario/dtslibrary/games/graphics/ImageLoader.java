/*
 * Cuts a sprite sheet bitmap into equal frame bitmaps and keeps them in a list in a chosen reading
 * order. Sheet size, grid counts and frame size are held in fields. Setting rows or columns
 * recomputes the frame size from the sheet size, while the dimension constructor derives the
 * counts from the frame size instead. Every split overload ends in the eleven-argument
 * splitImages, which copies each cell through createImage and cropImage and replaces the stored
 * list. getImages splits lazily from the current fields when the list is empty.
 */
package com.cyvario.dtslibrary.games.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

public class ImageLoader {

    public enum ReadDirectionX {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT
    }

    public enum ReadDirectionY {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    /**
     * Pixel size of the whole sheet; frame sizes and the right or bottom starting edges are
     * derived from these, so they must match the bitmap before splitting.
     */
    int width;
    int height;
    int numberOfRows;
    int numberOfColumns;
    int frameWidth;
    int frameHeight;
    ReadDirectionX directionX;
    ReadDirectionY directionY;

    Bitmap image;

    /**
     * Result of the last split; each split assigns a fresh list, so a list returned earlier by
     * getImages is not altered by a later split.
     */
    ArrayList<Bitmap> images = new ArrayList<>();

    /**
     * Leaves every field at its default, including null directions; with null directions neither
     * branch of the split matches and the frame list stays empty.
     */
    public ImageLoader() {
    }

    public ImageLoader(Bitmap image) {
        directionX = ReadDirectionX.LEFT_TO_RIGHT;
        directionY = ReadDirectionY.TOP_TO_BOTTOM;
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public ImageLoader(Bitmap image, ReadDirectionX directionX, ReadDirectionY directionY) {
        this.directionX=directionX;
        this.directionY=directionY;
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    /**
     * Derives the grid from frame size by integer division, so a 100-pixel-high sheet with
     * 32-pixel frames gives 3 rows and the last 4 pixels are never read; no bitmap is held yet.
     */
    public ImageLoader(int width, int height, int frameWidth, int frameHeight, ReadDirectionX directionX, ReadDirectionY directionY) {
        this.directionX = directionX;
        this.directionY = directionY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.width = width;
        this.height = height;
        this.numberOfRows = height / frameHeight;
        this.numberOfColumns = width / frameWidth;
    }

    /**
     * Integer division drops the remainder, e.g. 250 wide over 4 columns gives 62; zero columns
     * throws ArithmeticException.
     */
    protected void computeFrameWidth(int width, int numberOfColumns) {
        this.frameWidth = width / numberOfColumns;
    }

    protected void computeFrameHeight(int height, int numberOfRows) {
        this.frameHeight = height / numberOfRows;
    }

    /**
     * Source and destination rectangles share width and height, so the region is copied without
     * scaling.
     */
    public void cropImage(Bitmap image, int cropX, int cropY, int x, int y, int width, int height, Canvas canvas) {
        Rect sourceRect = new Rect();
        Rect destinationRect = new Rect();
        sourceRect.left = x;
        sourceRect.top = y;
        sourceRect.right = x + width;
        sourceRect.bottom = y + height;
        destinationRect.left = cropX;
        destinationRect.top = cropY;
        destinationRect.right = cropX + width;
        destinationRect.bottom = cropY + height;
        canvas.drawBitmap(image, sourceRect, destinationRect, null);
    }

    /**
     * The new bitmap has the requested frame size and the sheet's pixel config, and the region is
     * drawn at its origin.
     */
    public Bitmap createImage(Bitmap image, int x, int y, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, image.getConfig());
        Canvas c = new Canvas(b);
        cropImage(image, 0, 0, x, y, width, height, c);
        return b;
    }

    /**
     * Sets the grid first, then recomputes frame sizes from the stored sheet size, e.g. a 256 by
     * 128 sheet split into 2 rows and 4 columns yields 64 by 64 frames.
     */
    public void splitImage(int numberOfRows, int numberOfColumns)
    {
        this.numberOfRows=numberOfRows;
        this.numberOfColumns=numberOfColumns;
        computeFrameWidth(width,this.numberOfColumns);
        computeFrameHeight(height,this.numberOfRows);
        splitImages(image, directionX, directionY, frameWidth, frameHeight, this.numberOfRows, this.numberOfColumns, width, height);
    }

    public void splitImages(Bitmap image) {
        this.image = image;
        splitImages(this.image, directionX, directionY, frameWidth, frameHeight, numberOfRows, numberOfColumns, width, height);
    }

    public void splitImages() {
        splitImages(image, directionX, directionY, frameWidth, frameHeight, numberOfRows, numberOfColumns, width, height);
    }

    // Cuts the sheet into frames in the given reading order; the initial offsets only apply to the left/top starting edges.
    public void splitImages(Bitmap image, ReadDirectionX directionX, ReadDirectionY directionY, int frameWidth, int frameHeight, int numberOfRows, int numberOfColumns, int width, int height, int initialX, int initialY) {
        ArrayList<Bitmap> imagesLocal = new ArrayList<>();
        if (directionY == ReadDirectionY.TOP_TO_BOTTOM) {
            int y = initialY;
            for (int i = 0; i < numberOfRows; i++) {
                if (directionX == ReadDirectionX.LEFT_TO_RIGHT) {
                    int x = initialX;
                    for (int j = 0; j < numberOfColumns; j++) {
                        imagesLocal.add(createImage(image, x, y, frameWidth, frameHeight));
                        x += frameWidth;
                    }
                }
                if (directionX == ReadDirectionX.RIGHT_TO_LEFT) {
                    // Starts at the rightmost full frame: with width 256 and frames of 64, x runs
                    // 192, 128, 64, 0; with width 250 and frames of 62 it runs 188 down to 2, so
                    // the leftover pixels sit on the left.
                    int x = width - frameWidth;
                    for (int j = numberOfColumns; j > 0; j--) {
                        imagesLocal.add(createImage(image, x, y, frameWidth, frameHeight));
                        x -= frameWidth;
                    }
                }
                y += frameHeight;
            }
        }
        if (directionY == ReadDirectionY.BOTTOM_TO_TOP) {
            // Starts from the lowest full row and reads rows upward, so any leftover pixels fall
            // at the top.
            int y = height - frameHeight;
            for (int i = numberOfRows; i > 0; i--) {
                if (directionX == ReadDirectionX.LEFT_TO_RIGHT) {
                    int x = initialX;
                    for (int j = 0; j < numberOfColumns; j++) {
                        imagesLocal.add(createImage(image, x, y, frameWidth, frameHeight));
                        x += frameWidth;
                    }
                }
                if (directionX == ReadDirectionX.RIGHT_TO_LEFT) {
                    int x = width - frameWidth;
                    for (int j = numberOfColumns; j > 0; j--) {
                        imagesLocal.add(createImage(image, x, y, frameWidth, frameHeight));
                        x -= frameWidth;
                    }
                }
                y -= frameHeight;
            }
        }
        this.images = imagesLocal;
    }

    public void splitImages(Bitmap image, ReadDirectionX directionX, ReadDirectionY directionY, int frameWidth, int frameHeight, int numberOfRows, int numberOfColumns, int width, int height) {
        splitImages(image, directionX, directionY, frameWidth, frameHeight, numberOfRows, numberOfColumns, width, height, 0, 0);
    }

    public ReadDirectionY getDirectionY() {
        return directionY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }

    public void setDirectionY(ReadDirectionY directionY) {
        this.directionY = directionY;
    }

    public ReadDirectionX getDirectionX() {
        return directionX;
    }

    public void setDirectionX(ReadDirectionX directionX) {
        this.directionX = directionX;
    }

    /**
     * Product of the stored counts, which can differ from the list size until a split runs with
     * those counts.
     */
    public int getNumberOfFrames() {
        return numberOfColumns * numberOfRows;
    }

    /**
     * Recomputes frame height from the current sheet height, so set the height before the rows.
     */
    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
        computeFrameHeight(height, this.numberOfRows);
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
        computeFrameWidth(width, this.numberOfColumns);
    }

    /**
     * Splits only while the list is empty, so a split that yields no frames, such as with zero
     * rows, is repeated on every call.
     */
    public ArrayList<Bitmap> getImages() {
        if (images.isEmpty()) {
            splitImages();
        }
        return images;
    }
}
