package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A RelativeLayout that tells its listeners when the soft keyboard shows (its height shrinks) or hides
 * (its height grows back).
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface IKeyboardChanged {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final ArrayList<IKeyboardChanged> listeners = new ArrayList<IKeyboardChanged>();

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
        listeners.add(listener);
    }

    /**
     * The first layout (old height 0) and a change of width alone tell nothing of the keyboard.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || h == oldh) {
            return;
        }
        for (IKeyboardChanged listener : listeners) {
            if (h < oldh) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
