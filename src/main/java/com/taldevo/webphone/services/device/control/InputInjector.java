package com.taldevo.webphone.services.device.control;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taldevo.compat.ReflectionUtils;
import com.taldevo.logging.Logger;
import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.webphone.services.input.control.InputHandler;

/**
 * Input as real motion and key events, injected into the system's input queue (with the key
 * events of KeyCodeTable for text). That needs the system's injection right (INJECT_EVENTS);
 * without it every call returns false. The clipboard calls are the keyboard's shortcuts. Calls
 * come from one thread.
 */
public class InputInjector implements InputHandler {
    private static final String TAG = "InputInjector";
    // InputManager.INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH
    private static final int WAIT_FOR_FINISH = 2;
    private static final long SCROLL_DURATION_MS = 100;

    private final Context context;
    private final KeyCodeTable keyCodeTable;
    private long downTime;

    public InputInjector(Context context, KeyCodeTable keyCodeTable, PluginClientInterface pluginClient) {
        this.context = context;
        this.keyCodeTable = keyCodeTable;
    }

    private boolean inject(InputEvent event) {
        try {
            InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            return (Boolean) ReflectionUtils.invokeMethod(InputManager.class, inputManager, "injectInputEvent",
                    new Class<?>[]{InputEvent.class, int.class}, event, WAIT_FOR_FINISH);
        } catch (Exception e) {
            Logger.w(TAG, "inject failed: " + e);
            return false;
        }
    }

    private boolean motion(int action, float x, float y, int source, int buttons, long time) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = time;
        }
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = source == InputDevice.SOURCE_MOUSE ? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        coords.size = 1;
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, buttons, 1, 1, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, source, 0);
        try {
            return inject(event);
        } finally {
            event.recycle();
        }
    }

    @Override
    public boolean touch(int action, float x, float y) {
        return motion(action, x, y, InputDevice.SOURCE_TOUCHSCREEN, 0, SystemClock.uptimeMillis());
    }

    @Override
    public boolean mouse(int action, float x, float y, int buttons) {
        if (action == MotionEvent.ACTION_MOVE && buttons == 0) {
            action = MotionEvent.ACTION_HOVER_MOVE;
        }
        return motion(action, x, y, InputDevice.SOURCE_MOUSE, buttons, SystemClock.uptimeMillis());
    }

    /**
     * A swipe that moves the content under (x, y) by (dx, dy).
     */
    @Override
    public boolean scroll(float x, float y, float dx, float dy) {
        long start = SystemClock.uptimeMillis();
        return motion(MotionEvent.ACTION_DOWN, x, y, InputDevice.SOURCE_TOUCHSCREEN, 0, start)
                & motion(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, InputDevice.SOURCE_TOUCHSCREEN, 0,
                start + SCROLL_DURATION_MS / 2)
                & motion(MotionEvent.ACTION_UP, x + dx, y + dy, InputDevice.SOURCE_TOUCHSCREEN, 0,
                start + SCROLL_DURATION_MS);
    }

    private boolean key(int action, int keyCode, int metaState) {
        long now = SystemClock.uptimeMillis();
        return inject(new KeyEvent(now, now, action, keyCode, 0, metaState,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
    }

    @Override
    public boolean keyPress(int keyCode, int metaState) {
        return keyDown(keyCode, metaState) & keyUp(keyCode, metaState);
    }

    @Override
    public boolean keyDown(int keyCode, int metaState) {
        return key(KeyEvent.ACTION_DOWN, keyCode, metaState);
    }

    @Override
    public boolean keyUp(int keyCode, int metaState) {
        return key(KeyEvent.ACTION_UP, keyCode, metaState);
    }

    @Override
    public boolean sendString(String text) {
        boolean delivered = true;
        for (KeyEvent event : keyCodeTable.eventsFor(text)) {
            delivered &= inject(event);
        }
        return delivered;
    }

    private boolean shortcut(int keyCode) {
        return keyPress(keyCode, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clipText() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return String.valueOf(clip.getItemAt(0).coerceToText(context));
    }

    @Override
    public String copy() {
        return shortcut(KeyEvent.KEYCODE_C) ? clipText() : null;
    }

    @Override
    public String cut() {
        return shortcut(KeyEvent.KEYCODE_X) ? clipText() : null;
    }

    @Override
    public boolean paste(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText(null, text));
        return shortcut(KeyEvent.KEYCODE_V);
    }

    @Override
    public boolean selectAll() {
        return shortcut(KeyEvent.KEYCODE_A);
    }
}
