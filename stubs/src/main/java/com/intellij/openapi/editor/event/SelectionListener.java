// Stand-in for the platform's selection listener: told when an editor's selection changes.
package com.intellij.openapi.editor.event;

public interface SelectionListener extends java.util.EventListener {
  default void selectionChanged(SelectionEvent event) { }
}
