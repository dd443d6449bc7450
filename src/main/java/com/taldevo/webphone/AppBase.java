/*
 * Declares an empty public class with no fields or methods.
 */
package com.taldevo.webphone;

public class AppBase {
}
