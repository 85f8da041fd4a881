/*
 * Feeds each touch on the layer to a GestureDetector whose callbacks pass on to a GestureListener.
 * The first scroll of a drag fixes a mode: a mostly sideways drag seeks, and a vertical one picks
 * brightness or volume by the side of the first touch. The mode lasts until the next down, or
 * until a seek drag ends on up or cancel. Seek sends start, progress and end callbacks; brightness
 * and volume send only progress. forbidTouch stops scroll handling but not down, tap or double-tap
 * callbacks.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layer over a video that turns touches into player gestures: a sideways drag seeks, an upright
 * drag on the left half sets the brightness and on the right half the volume; taps and double
 * taps are handed on. While touch is forbidden only taps are handed on. Each gesture reaches both
 * names the listener may use for it; the first MotionEvent is where the drag began.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    /**
     * Drag modes; NONE until the first scroll of a drag decides.
     */
    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;

    private final GestureDetector gestureDetector;
    private GestureListener listener;
    private boolean forbidTouch;
    /**
     * Reset on each down, so every drag chooses its mode again.
     */
    private int mode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mode = NONE;
                if (listener != null) {
                    listener.onDown(e);
                    listener.onDownGesture(e);
                }
                // onDown must return true for the detector to report later scrolls and taps for
                // this touch.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector has no down event; the scroll is then ignored.
                if (listener == null || forbidTouch || e1 == null) {
                    return false;
                }
                if (mode == NONE) {
                    // Decided once per drag. Distances of 10 and 4 give SEEK. Distances of 3 and
                    // 8, with the touch started at x 100 on a 400-wide view, give BRIGHTNESS.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        mode = SEEK;
                        listener.onStartFastForwardRewind();
                        listener.onSeekGestureStart();
                    } else {
                        // e1 is where the drag began, so the side is fixed by where the finger
                        // went down, not where it is now.
                        mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                // The distances are the movement since the previous scroll event, previous minus
                // current, so they are positive when moving left or up.
                if (mode == SEEK) {
                    listener.onFastForwardRewindGesture(e1, e2, distanceX, distanceY);
                    listener.onSeekGesture(e1, e2, distanceX, distanceY);
                } else if (mode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            // Fires only after the double-tap timeout passes with no second tap, so a double tap
            // doesn't also send a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e);
                    listener.onSingleTapGesture(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e);
                    listener.onDoubleTapGesture(e);
                }
                return true;
            }
        });
    }

    public void setForbidTouch(boolean forbidTouch) {
        this.forbidTouch = forbidTouch;
    }

    public void setVideoGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // The detector has no callback for the end of a scroll, so seek end is found here. Only
        // seek drags get an end callback.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mode == SEEK) {
            mode = NONE;
            if (listener != null) {
                listener.onEndFastForwardRewind(event);
                listener.onSeekGestureEnd(event);
            }
        }
        // True if the detector consumed the event; otherwise RelativeLayout's own handling
        // decides.
        return handled || super.onTouchEvent(event);
    }

    public interface GestureListener {
        default void onDown(MotionEvent e) {
        }

        default void onDownGesture(MotionEvent e) {
        }

        default void onSingleTap(MotionEvent e) {
        }

        default void onSingleTapGesture(MotionEvent e) {
        }

        default void onDoubleTap(MotionEvent e) {
        }

        default void onDoubleTapGesture(MotionEvent e) {
        }

        default void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        default void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        default void onStartFastForwardRewind() {
        }

        default void onSeekGestureStart() {
        }

        default void onFastForwardRewindGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        default void onSeekGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        default void onEndFastForwardRewind(MotionEvent e) {
        }

        default void onSeekGestureEnd(MotionEvent e) {
        }
    }
}
