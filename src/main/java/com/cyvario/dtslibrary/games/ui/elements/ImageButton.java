/*
 * Button that draws a bitmap with its top-left corner at the button's position, skipping drawing
 * while not visible; the rectangle handed to Button is not derived from the bitmap's size.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageButton extends Button {

    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public ImageButton(Rect rectangle, float x, float y,boolean visible, boolean enable, Bitmap image) {
        super(rectangle, x,y,visible,enable);
        this.image = image;
    }

    @Override
    public void draw(Canvas canvas) {
        if(this.isVisible())
            canvas.drawBitmap(this.image,this.getX(),this.getY(),new Paint());
    }

}
