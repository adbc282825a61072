// Stand-in for the platform's PopupListElementRenderer: here only the key under which an item's action gives the text its
// list row shows in the shortcut column.
package com.intellij.ui.popup.list;

import com.intellij.openapi.util.Key;

public final class PopupListElementRenderer {
  public static final Key<String> CUSTOM_KEY_STROKE_TEXT = Key.create("custom.key.stroke.text");

  private PopupListElementRenderer() { }
}
