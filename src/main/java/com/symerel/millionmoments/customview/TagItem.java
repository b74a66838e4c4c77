/*
 * Draws one tag of a horizontally scrolling ribbon and hit tests it. The tag, selected, pressed
 * and plus bitmaps are static and shared by every item. loadBitmaps must therefore run before
 * setNormal assigns the icon, and recycleBitmaps frees them for all items at once. The static
 * scrollOffset is shared too: each draw and contains call subtracts it from the stored x, so
 * changing it shifts the whole ribbon. drawSelected and drawPressed draw the plain tag first and
 * then lay their state bitmap over it.
 */
package com.symerel.millionmoments.customview;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.TextDrawer;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.common.TagColors;

final class TagItem extends ScaledElement {
    /**
     * True when the bitmaps have been loaded.
     */
    public static boolean isLoaded() {
        // Only tagBitmap is checked, and recycleBitmaps sets it back to null.
        return tagBitmap != null;
    }
    
    private String text;
    private static AssetManager assets;
    public boolean highlighted;
    private int y;
    private int x;
    private int width;
    private int height;
    
    /**
     * Set by applyTint and returned by getColorFilter; the draw methods use the filter passed to
     * them instead.
     */
    public LightingColorFilter colorFilter;
    
    /// Bitmap for the tag icon
    private Bitmap icon;
    
    /**
     * Ribbon scroll position shared by all items and written through a synchronized setter.
     */
    private static int scrollOffset = 0;
    
    private static Bitmap selectedBitmap;
    private static Bitmap tagBitmap;
    private static Bitmap pressedBitmap;
    private static Bitmap plusBitmap;
    
    /**
     * Remembers the current position of the tag ribbon as it's being scrolled.
     */
    public static synchronized void setScrollOffset(int newValue) {
        scrollOffset = newValue;
    }
    
    /**
     * New items start unhighlighted, with no icon and no text.
     */
    public TagItem(float density) {
        super(density);
        highlighted = false;
    }

    /** Returns the scroll offset of all tag content */
    public static int getScrollOffset() {
        return scrollOffset;
    }
    
    public static void loadBitmaps() {
        tagBitmap  = ImageUtils.decodeResource(R.drawable.ui_header_tag_1);
        selectedBitmap =
            ImageUtils.decodeResource(R.drawable.ui_header_tag_selected);
        pressedBitmap =
            ImageUtils.decodeResource(R.drawable.ui_header_tag_pushed);
        plusBitmap =
            ImageUtils.decodeResource(R.drawable.label_plus);

        assets = App.getAppContext().getAssets();
    }
    
    /**
     * Each bitmap is nulled after recycling, so isLoaded turns false; items still hold their icon
     * reference, which drawTag checks with isRecycled.
     */
    public static void recycleBitmaps() {
        if (tagBitmap != null) {
            tagBitmap.recycle();
            tagBitmap = null;
        }
        
        if (pressedBitmap != null) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }
        
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        
        if (plusBitmap != null) {
            plusBitmap.recycle();
            plusBitmap = null;
        }
    }
    
    public void applyTint(int tintColor) {
        // Replaces the stored filter with the one TagColors gives for the tint.
        colorFilter = TagColors.colorFilterFor(tintColor);
    }
    
    /**
     * Stored in ribbon coordinates; the scroll offset is applied only when drawing and hit
     * testing.
     */
    public void setRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public void drawTag(Canvas canvas, LightingColorFilter colorFilter) {
        
        //////////////////////////////
        //
        // icon
        //
        //////////////////////////////
        
        int left = x - scrollOffset;
        int top = y;
        
        // With x at 200 and a scroll offset of 150, the tag is drawn at 50. The icon is skipped
        // when setNormal was never called or the shared bitmap has been recycled.
        if (icon != null && !icon.isRecycled()) {
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            
            // Source and destination share the item's size, so the icon is copied unscaled from
            // its top-left corner.
            canvas.drawBitmap(icon,
                    new Rect(0, 0,
                    		width, height),
                    new Rect(left, top,
                    		left + width,
                    		top + height),
                    paint);
            
        }
        
        //////////////////////////////
        //
        // text
        //
        //////////////////////////////
        int textX = (int) (left + scaled(7));
        // Text starts 7 scaled units right of and 13 below the tag's corner, and is limited to 64
        // scaled units of width at size 14.
        int textY = (int) (top + scaled(13));
        int textWidth = (int) scaled(64);
        int textSize = (int) scaled(14);
        
        String text = this.text;
        
        Paint paint = new LayoutTextPaint(Color.WHITE, textSize);
        // breakText counts how many characters from the start fit in textWidth, and the rest is
        // cut off; text starts null, so setText must run before any draw.
        int length = paint.breakText(text, 0, text.length(), true, textWidth, null);
        text = text.substring(0, length);
        canvas.drawText(text, textX, TextDrawer.centerTextOffset(textSize, paint) + textY, paint);
    }
    
    public void setText(String newText) {
        // Null becomes an empty string, which draws nothing.
        text = newText != null ? newText : "";
    }

    /** Returns true if the point is contained within the item */
    public boolean contains(int x, int y) {
        // Uses the same shifted rectangle as drawing, so touches match what is shown; x and y are
        // view coordinates.
        int left = this.x - scrollOffset;
        Rect rect = new Rect(left, this.y, left + this.width, this.y + this.height);
        return rect.contains(x, y);
    }

    public LightingColorFilter getColorFilter() {
        return colorFilter;
    }
    
    /**
     * The selected overlay is drawn with a plain Paint, so the filter does not tint it.
     */
    public void drawSelected(Canvas canvas, LightingColorFilter colorFilter) {
        drawTag(canvas, colorFilter);
        
        int left = this.x - scrollOffset;
        int top = this.y;
        
        canvas.drawBitmap(selectedBitmap,
                new Rect(0, 0, this.width, this.height),
                new Rect(left, top, left + this.width, top + this.height),
                new Paint());
    }
    
    /**
     * Call after loadBitmaps; before that tagBitmap is null and no icon is drawn.
     */
    public void setNormal() {
        icon = tagBitmap;
    }
    
    /**
     * Same layering as drawSelected, with the pressed bitmap drawn over the tag.
     */
    public void drawPressed(Canvas canvas, LightingColorFilter colorFilter) {
        drawTag(canvas, colorFilter);
        
        int left = x - scrollOffset;
        int top = y;
        
        canvas.drawBitmap(pressedBitmap,
                new Rect(0, 0, width, height),
                new Rect(left, top, left + width, top + height),
                new Paint());
    }
}
