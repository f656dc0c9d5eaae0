/*
 * Shows a window onto an image larger than the view by decoding only the visible region on each
 * draw, and lets the user drag that window. The constructor reads the image and a starting offset
 * from attributes, turns the drawable into bytes, and builds a BitmapRegionDecoder and the image
 * size from them. mRect holds the window in image pixels: touch moves shift it, onDraw clamps it
 * with checkHeight and checkWidth, then decodes that region and draws it at the view's top-left.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.BitmapUtil;

import java.io.IOException;

public class LargeImageView extends View {

    private Rect mRect = new Rect();
    private BitmapRegionDecoder decoder;
    /**
     * Static, so every instance shares it; RGB_565 uses half the memory per pixel of ARGB_8888,
     * and init toggles inJustDecodeBounds on this shared object.
     */
    private static final BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    private int imageWidth = 0;
    private int imageHeight = 0;
    private int lastX = 0;   //初始值
    private int lastY = 0;   //初始值

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1. 获得自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LargeImageView);
        //2. 初始化操作
        init(ta);
        ta.recycle();
    }

    /**
     * When the image is taller than the view, keeps the window one view tall and inside the image,
     * e.g. image 1000, view 400, top 700 gives bottom 1100, clamped to bottom 1000 and top 600.
     * Otherwise the window is centred, e.g. image 300, view 400 gives top -50, bottom 350.
     */
    private void checkHeight() {
        if (imageHeight > getHeight()) {
            mRect.bottom = mRect.top + getHeight();
            if (mRect.bottom > imageHeight) {
                mRect.bottom = imageHeight;
                mRect.top = imageHeight - getHeight();
            }
            if (mRect.top < 0) {
                mRect.top = 0;
                mRect.bottom = getHeight();
            }
        }else{
            mRect.top = (imageHeight - getHeight())/2;
            mRect.bottom = mRect.top + getHeight();
        }
    }

    /**
     * Same clamping as checkHeight on the horizontal axis, using left, right and imageWidth.
     */
    private void checkWidth() {
        if (imageWidth > getWidth()) {
            mRect.right = mRect.left + getWidth();
            if (mRect.right > imageWidth) {
                mRect.right = imageWidth;
                mRect.left = imageWidth - getWidth();
            }
            if (mRect.left < 0) {
                mRect.left = 0;
                mRect.right = getWidth();
            }
        }else{
            mRect.left = (imageWidth - getWidth())/2;
            mRect.right = mRect.left + getWidth();
        }
    }

    private void init(TypedArray ta) {
        // If an IOException is thrown, decoder stays null and onDraw draws nothing.
        try {
            // 属性下标：2 图片，0 初始left，1 初始top
            Drawable drawable = ta.getDrawable(2);
            int left = ta.getDimensionPixelSize(0, 0);
            int top = ta.getDimensionPixelSize(1, 0);
            mRect.left = left;
            mRect.top = top;
            if (null != drawable) {
                //2. drawable转为字节数组
                byte[] bytes = BitmapUtil.drawable2Byte(drawable);
                //3. 构造decoder
                decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
                //4. 求出图片的宽高
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only outWidth and outHeight are filled; it is then
                // reset to false so that decodeRegion later gets pixels.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
                options.inJustDecodeBounds = false;
            }
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //2. 动态调整范围
        if (null != decoder) {
            checkHeight();
            checkWidth();
            //1. 求出某一个截取的bitmap
            Bitmap bitmap = decoder.decodeRegion(mRect, options);
            if (null != bitmap) {
                //3. 绘制到canvas
                canvas.drawBitmap(bitmap,0,0,null);
            }
        }
    }

    /**
     * Shifts the window by the finger delta only on axes where the image is larger than the view;
     * clamping is left to onDraw.
     */
    private void moveBy(int dx, int dy) {
        if (imageHeight > getHeight()) {
            mRect.top = mRect.top + dy;
            mRect.bottom = mRect.top + getHeight();
        }
        if (imageWidth > getWidth()) {
            mRect.left = mRect.left + dx;
            mRect.right = mRect.left + getWidth();
        }
        invalidate();//重绘view -- onDraw
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            moveBy(x - lastX, y - lastY);
        }
        // Updated on every event, so ACTION_DOWN sets the origin for the first move delta;
        // returning true keeps the move events coming.
        lastX = x;
        lastY = y;
        return true;//自己消耗掉
    }
}
