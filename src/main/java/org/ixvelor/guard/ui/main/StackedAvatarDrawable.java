/*
 * Draws a row of overlapping avatars from drawable resource ids as one Drawable. The constructor
 * resolves every id to a bitmap and precomputes one destination rectangle per bitmap, and the two
 * lists share indexes. draw then walks the bitmaps, clips each one to a rounded shape over its
 * slot and paints it scaled into that slot. Alpha and color filter changes go to the shared Paint,
 * so they apply to every avatar on the next draw.
 */
package org.ixvelor.guard.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StackedAvatarDrawable extends Drawable {
    public final ArrayList bitmaps;
    public final ArrayList rects;

    public final Paint paint;
    public final int size;

    /**
     * list holds Number resource ids, and i is the side length in pixels of each square avatar;
     * Paint(1) turns on anti-aliasing.
     */
    public StackedAvatarDrawable(Context context, List list, int i) {
        this.size = i;
        this.paint = new Paint(1);
        int initialCapacity = CollectionsKt.collectionSizeOrDefault(list, 10);
        ArrayList arrayList = new ArrayList(initialCapacity);
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Drawable drawable = ContextCompat.getDrawable(context, ((Number) iterator.next()).intValue());
            // A missing drawable becomes a blank size-by-size bitmap so the slot still exists; a
            // found drawable is cast to BitmapDrawable, so any other drawable type throws
            // ClassCastException.
            Bitmap createBitmap = drawable != null ? ((BitmapDrawable) drawable).getBitmap() : Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
            arrayList.add(createBitmap);
        }
        this.bitmaps = arrayList;
        int rectCapacity = CollectionsKt.collectionSizeOrDefault(arrayList, 10);
        ArrayList arrayList2 = new ArrayList(rectCapacity);
        int index = 0;

        // Each avatar is shifted by a quarter of its size so they overlap
        for (Object next : this.bitmaps) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // With size 100 the step is 25, so avatar 0 spans x 0 to 100, avatar 1 spans 25 to 125
            // and avatar 2 spans 50 to 150; size / 4 is integer division done before the float
            // conversion.
            arrayList2.add(new RectF(((float) (this.size / 4)) * ((float) index), 0.0f, ((float) this.size) + (((float) (this.size / 4)) * ((float) index)), (float) this.size));
            index = nextIndex;
        }
        this.rects = arrayList2;
    }

    @Override
    public final void draw(Canvas canvas) {
        Path path = new Path();
        // A corner radius of half the size turns each square slot into a circle.
        float f = ((float) this.size) / 2.0f;
        int i = 0;
        for (Object next : this.bitmaps) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Bitmap bitmap = (Bitmap) next;
            // save and restore bracket each clip so one avatar's clip does not shrink the next,
            // and later avatars are painted over earlier ones.
            canvas.save();
            RectF rectF = (RectF) this.rects.get(i);
            path.reset();
            path.addRoundRect(rectF, f, f, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, null, rectF, this.paint);
            canvas.restore();
            i = nextIndex;
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, as the round clips leave transparent corners.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
