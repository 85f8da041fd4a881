/*
 * Declares a callback that receives changed text as a String.
 */
package com.za.consultation.interactive.widget;

public interface TextListener {

    void onTextChanged(String text);
}
