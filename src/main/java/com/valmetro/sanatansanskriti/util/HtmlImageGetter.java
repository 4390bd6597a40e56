/*
 * Supplies images to Html.fromHtml for a TextView. Each request immediately returns a placeholder
 * drawable that Glide fills later with a bitmap. The TextView is held weakly, and the Glide call
 * is posted to the view rather than made inside getDrawable. When a bitmap, error or placeholder
 * drawable arrives, TargetDrawable scales it by the density factor, narrows it to the view's
 * measured width when needed, and resets the view's text so the layout uses the new bounds. An
 * optional listener hears each requested source.
 */
package com.valmetro.sanatansanskriti.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class HtmlImageGetter implements Html.ImageGetter {
    /**
     * Held weakly so a pending load does not keep the view alive. Every get() below expects the
     * view to still exist.
     */
    private WeakReference<TextView> textView;
    /**
     * When true, every image is stretched or shrunk to the view width, even one narrower than the
     * view.
     */
    private boolean forceFit;
    /**
     * Stays 1 unless respectDensity is true, so intrinsic pixel sizes are used unscaled by
     * default.
     */
    private float density = 1f;
    private ImageRequestListener imageRequestListener;

    public HtmlImageGetter(TextView textView) {
        // Defaults: no forced fit, density 1 and no listener.
        this(textView, false, false, null);
    }

    public interface ImageRequestListener {
        void onImageRequested(String source);
    }

    public HtmlImageGetter(TextView textView, boolean forceFit, boolean respectDensity, ImageRequestListener imageRequestListener) {
        this.textView = new WeakReference<TextView>(textView);
        this.forceFit = forceFit;
        this.imageRequestListener = imageRequestListener;
        if (respectDensity) {
            // Read once here, so later changes to display metrics are not picked up.
            this.density = this.textView.get().getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // The listener is told before any loading starts, once per image source the HTML parser
        // asks for.
        if (this.imageRequestListener != null) this.imageRequestListener.onImageRequested(source);
        TargetDrawable target = new TargetDrawable();
        // post runs the Glide call later on the view's UI thread, after this method has already
        // handed the empty placeholder back to the parser.
        this.textView.get().post(() -> this.loadInto(source, target));
        return target;
    }

    private void loadInto(String source, TargetDrawable target) {
        // load the image as a bitmap straight into the placeholder drawable
        Glide.with(textView.get().getContext()).asBitmap().load(source).into(target);
    }

    /**
     * Serves both as the Drawable embedded in the text and as Glide's Target, so a loaded bitmap
     * lands directly in the span that shows it.
     */
    private class TargetDrawable extends BitmapDrawable implements Target<Bitmap> {

        /**
         * currently managed drawable
         */
        protected Drawable placeholder;


        /**
         * Starts with an empty 1x1 bitmap until the real image has been loaded into it.
         */
        TargetDrawable() {
            // BitmapDrawable requires a bitmap to construct. This one is never painted because
            // draw is overridden.
            super(textView.get().getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }


        @Override
        public void draw(Canvas canvas) {
            // Paints nothing until applyDrawable has stored a drawable. That drawable then paints
            // within the bounds set there.
            if (placeholder != null) {
                placeholder.draw(canvas);
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // request the image in its original size
            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {

        }

        @Override
        public void setRequest(Request request) {

        }

        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // Only a non-null error drawable replaces the current one. Otherwise whatever was
            // shown before stays.
            if (errorDrawable != null) applyDrawable(errorDrawable);
        }


        @Override
        public void onStart() {

        }

        @Override
        public void onLoadCleared(Drawable errorDrawable) {
            if (errorDrawable != null) applyDrawable(errorDrawable);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onLoadStarted(Drawable placeholderDrawable) {
            if (placeholderDrawable != null) applyDrawable(placeholderDrawable);
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
            // Wraps the bitmap with the view's resources so it takes the view's screen density.
            applyDrawable(new BitmapDrawable(textView.get().getResources(), resource));
        }

        private void applyDrawable(Drawable newDrawable) {
            placeholder = newDrawable;

            // adjust the size according to the density factor
            int outWidth = (int) (newDrawable.getIntrinsicWidth() * density);
            int outHeight = (int) (newDrawable.getIntrinsicHeight() * density);

            // if the image is wider than the view, or fitting is forced, fit it to the width of the view, keeping the aspect ratio
            if (outWidth > textView.get().getMeasuredWidth() || forceFit) {
                // Example: density 2 and a 300x200 image give 600x400. In a view measured 500
                // wide, the height becomes 400*500/600 = 333 by integer division and the width
                // becomes 500, keeping the aspect ratio.
                outHeight = outHeight * textView.get().getMeasuredWidth() / outWidth;
                outWidth = textView.get().getMeasuredWidth();
            }

            // apply bounds to the drawable
            newDrawable.setBounds(0, 0, outWidth, outHeight);

            // apply bounds to the container
            setBounds(0, 0, outWidth, outHeight);


            // recalculate text layout
            textView.get().setText(textView.get().getText());
        }
    }


}
