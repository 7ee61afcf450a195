/*
 * Implements the picture picker's ImageEngine with Glide. Each load first asks the picker's helper
 * whether the context can still take a request, returns quietly if it cannot, and otherwise loads
 * into the view at a size set for that use. getBitmap is an extra blocking call that returns a
 * decoded bitmap or null. createGlideEngine hands out one shared instance.
 */
package com.tools.audioeditor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import java.util.concurrent.ExecutionException;

/**
 * The picture picker's image loading, done by Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        // Checked again inside the lock, so two threads that both pass the first check still build
        // only one engine.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so createGlideEngine is the only way to get an engine.
     */
    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Asks for 180x180, and sizeMultiplier 0.5 makes that a 90x90 load. CenterCrop runs before
        // RoundedCorners(8), so the 8 px corners are rounded on the cropped square.
        Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells load at 200x200, center-cropped to fill the view.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pause and resume skip the validity check and act on the requests of this context's
        // request manager.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /** A frame of the video (or the image) at path, width x height; blocks, so call it off the main thread. */
    public Bitmap getBitmap(Context context, String path, int width, int height) {
        try {
            // get() waits until decoding finishes; a failed load or an interrupted wait is printed
            // and returns null, so callers must handle null.
            return Glide.with(context).asBitmap().load(path).centerCrop().submit(width, height).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
