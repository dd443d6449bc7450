package com.taldevo.webphone.services.device.control;

import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns text into the key events that type it on the virtual keyboard's layout. A character the
 * layout has no keys for is typed by one event that carries it.
 */
public class KeyCodeTable {
    private final KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);

    public List<KeyEvent> eventsFor(String text) {
        List<KeyEvent> events = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            char[] chars = Character.toChars(codePoint);
            KeyEvent[] keys = chars.length == 1 ? keyCharacterMap.getEvents(chars) : null;
            if (keys != null) {
                Collections.addAll(events, keys);
            } else {
                events.add(new KeyEvent(SystemClock.uptimeMillis(), new String(chars),
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
            }
            i += chars.length;
        }
        return events;
    }
}
