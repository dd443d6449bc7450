package com.taldevo.webphone.services.input.control;

/**
 * Carries the PC's input to the phone. Coordinates are screen pixels, actions are MotionEvent
 * actions, key codes and meta states are KeyEvent values. A false or null result means the input
 * could not be delivered.
 */
public interface InputHandler {

    boolean touch(int action, float x, float y);

    boolean mouse(int action, float x, float y, int buttons);

    boolean scroll(float x, float y, float dx, float dy);

    boolean keyPress(int keyCode, int metaState);

    boolean keyDown(int keyCode, int metaState);

    boolean keyUp(int keyCode, int metaState);

    boolean sendString(String text);

    /**
     * @return the copied text, or null
     */
    String copy();

    /**
     * @return the cut text, or null
     */
    String cut();

    boolean paste(String text);

    boolean selectAll();
}
