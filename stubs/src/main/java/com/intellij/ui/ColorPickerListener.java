// Stand-in for the platform's ColorPickerListener: told of a colour picker's changes (no caller gives one here).
package com.intellij.ui;

public interface ColorPickerListener {
}
