package com.taldevo.webphone.services.input.control;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taldevo.common.services.input.accessibility.InputService;
import com.taldevo.logging.Logger;
import com.taldevo.registry.ServiceRegistry;

/**
 * Input through the accessibility service InputService: a touch (from down to up) becomes one
 * gesture, navigation keys become global actions, and text keys, strings and the clipboard calls
 * edit the node that has the input focus. Calls come from one thread.
 */
public class AccessibilityInputHandler implements InputHandler {
    private static final String TAG = "AccessibilityInputHandler";
    private static final long SCROLL_DURATION_MS = 100;

    private final Context context;
    private final KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
    // the touch in progress: its path so far and when it went down
    private Path stroke;
    private long strokeStart;

    public AccessibilityInputHandler(Context context) {
        this.context = context;
    }

    private static InputService service() {
        InputService service = ServiceRegistry.getInstance().get(InputService.class);
        if (service == null) {
            Logger.w(TAG, "accessibility service is not connected");
        }
        return service;
    }

    @Override
    public boolean touch(int action, float x, float y) {
        x = Math.max(0, x);
        y = Math.max(0, y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(x, y);
                strokeStart = SystemClock.uptimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroke == null) {
                    return false;
                }
                stroke.lineTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (stroke == null) {
                    return false;
                }
                Path path = stroke;
                stroke = null;
                path.lineTo(x, y);
                return dispatch(path, SystemClock.uptimeMillis() - strokeStart);
            default:
                stroke = null;
                return true;
        }
    }

    @Override
    public boolean mouse(int action, float x, float y, int buttons) {
        // The primary button acts as a finger; moves without it have nothing to show.
        if (action == MotionEvent.ACTION_DOWN && (buttons & MotionEvent.BUTTON_PRIMARY) == 0) {
            return false;
        }
        return touch(action, x, y);
    }

    @Override
    public boolean scroll(float x, float y, float dx, float dy) {
        Path path = new Path();
        path.moveTo(Math.max(0, x), Math.max(0, y));
        path.lineTo(Math.max(0, x + dx), Math.max(0, y + dy));
        return dispatch(path, SCROLL_DURATION_MS);
    }

    private boolean dispatch(Path path, long duration) {
        InputService service = service();
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        duration = Math.min(Math.max(1, duration), GestureDescription.getMaxGestureDuration());
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration))
                .build();
        return service.dispatchGesture(gesture, null, null);
    }

    @Override
    public boolean keyPress(int keyCode, int metaState) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return globalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            case KeyEvent.KEYCODE_HOME:
                return globalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            case KeyEvent.KEYCODE_APP_SWITCH:
                return globalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            case KeyEvent.KEYCODE_DEL:
                return edit("", 1, 0);
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return edit("", 0, 1);
            default:
                int c = keyCharacterMap.get(keyCode, metaState);
                if (c == 0 || (c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    return false;
                }
                return edit(new String(Character.toChars(c)), 0, 0);
        }
    }

    /**
     * A held key repeats its key down, so each one types.
     */
    @Override
    public boolean keyDown(int keyCode, int metaState) {
        return keyPress(keyCode, metaState);
    }

    @Override
    public boolean keyUp(int keyCode, int metaState) {
        return true;
    }

    @Override
    public boolean sendString(String text) {
        return edit(text, 0, 0);
    }

    private boolean globalAction(int action) {
        InputService service = service();
        return service != null && service.performGlobalAction(action);
    }

    @Override
    public String copy() {
        return selectedText(AccessibilityNodeInfo.ACTION_COPY);
    }

    @Override
    public String cut() {
        return selectedText(AccessibilityNodeInfo.ACTION_CUT);
    }

    /**
     * Runs the action on the focused node and returns the text that was selected there ("" for
     * none), or null without a focused node.
     */
    private String selectedText(int action) {
        AccessibilityNodeInfo node = focusedNode();
        if (node == null) {
            return null;
        }
        CharSequence text = text(node);
        int start = Math.max(0, Math.min(node.getTextSelectionStart(), node.getTextSelectionEnd()));
        int end = Math.min(text.length(), Math.max(node.getTextSelectionStart(), node.getTextSelectionEnd()));
        if (start >= end) {
            return "";
        }
        node.performAction(action);
        return text.subSequence(start, end).toString();
    }

    @Override
    public boolean paste(String text) {
        AccessibilityNodeInfo node = focusedNode();
        if (node == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return node.performAction(AccessibilityNodeInfo.ACTION_PASTE);
    }

    @Override
    public boolean selectAll() {
        AccessibilityNodeInfo node = focusedNode();
        return node != null && select(node, 0, text(node).length());
    }

    /**
     * Replaces the focused node's selection, widened by the given number of characters before and
     * after it when it is empty, with the text, and puts the cursor after it.
     */
    private boolean edit(String insert, int before, int after) {
        AccessibilityNodeInfo node = focusedNode();
        if (node == null || !node.isEditable()) {
            return false;
        }
        CharSequence text = text(node);
        int start = Math.min(node.getTextSelectionStart(), node.getTextSelectionEnd());
        int end = Math.max(node.getTextSelectionStart(), node.getTextSelectionEnd());
        if (start < 0 || end > text.length()) {
            start = end = text.length();
        }
        if (start == end) {
            start = Math.max(0, start - before);
            end = Math.min(text.length(), end + after);
        }
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                new StringBuilder(text).replace(start, end, insert));
        if (!node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)) {
            return false;
        }
        return select(node, start + insert.length(), start + insert.length());
    }

    private static boolean select(AccessibilityNodeInfo node, int start, int end) {
        Bundle args = new Bundle();
        args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, start);
        args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, end);
        return node.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, args);
    }

    private static CharSequence text(AccessibilityNodeInfo node) {
        CharSequence text = node.getText();
        if (text == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && node.isShowingHintText())) {
            return "";
        }
        return text;
    }

    private static AccessibilityNodeInfo focusedNode() {
        InputService service = service();
        return service == null ? null : findFocused(service.getRootInActiveWindow());
    }

    private static AccessibilityNodeInfo findFocused(AccessibilityNodeInfo node) {
        if (node == null || node.isFocused()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo focused = findFocused(node.getChild(i));
            if (focused != null) {
                return focused;
            }
        }
        return null;
    }
}
