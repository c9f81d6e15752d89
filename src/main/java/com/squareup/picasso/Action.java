/*
 * Holds one image request bound to a target, along with its sizing, memory policy, cache key, tag
 * and error drawable. The target is held weakly through a RequestWeakReference on the Picasso
 * instance's reference queue, so it can be collected while the request is pending. Subclasses
 * deliver the outcome through complete or error, and cancelled and willReplace are plain flags
 * read through their getters.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Base for an image request bound to a weakly held target.
 */
public abstract class Action<T> {
  /**
   * Keeps a strong link back to the owning action, so a reference that comes off the queue after
   * its target is collected still names its request.
   */
  public static class RequestWeakReference<M> extends WeakReference<M> {
    public final Action action;

    public RequestWeakReference(Action action, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.action = action;
    }
  }

  public final Picasso picasso;
  public final Request request;
  public final WeakReference<T> target;
  public final boolean noFade;
  public final int memoryPolicy;
  public final int targetWidth;
  public final int targetHeight;
  public final String key;
  public final Object tag;
  public final Drawable errorDrawable;

  public boolean willReplace;
  public boolean cancelled;

  public Action(Picasso picasso, T target, Request request, int memoryPolicy, int targetWidth,
      int targetHeight, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.picasso = picasso;
    this.request = request;
    // When no target is given, the field stays null and no reference is registered on the queue.
    this.target = target == null ? null : new RequestWeakReference<>(this, target, picasso.referenceQueue);
    this.memoryPolicy = memoryPolicy;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    this.noFade = noFade;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // Without a tag, the action itself serves as its tag, so getTag never returns null.
    this.tag = (tag != null ? tag : this);
  }

  public abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  public abstract void error(Exception e);

  public void cancel() {
    cancelled = true;
  }

  public String getKey() {
    return key;
  }

  public int getMemoryPolicy() {
    return memoryPolicy;
  }

  public int getTargetWidth() {
    return targetWidth;
  }

  public Picasso getPicasso() {
    return picasso;
  }

  public Picasso.Priority getPriority() {
    return request.priority;
  }

  public Request getRequest() {
    return request;
  }

  public Object getTag() {
    return tag;
  }

  public T getTarget() {
    // Returns null both when no target was given and when the weakly held target has since been
    // collected.
    return target == null ? null : target.get();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean willReplace() {
    return willReplace;
  }
}
