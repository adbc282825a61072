// Stand-in for the platform's caret listener: told when an editor's caret moves, or a caret is added or removed.
package com.intellij.openapi.editor.event;

public interface CaretListener extends java.util.EventListener {
  default void caretPositionChanged(CaretEvent event) { }

  default void caretAdded(CaretEvent event) { }

  default void caretRemoved(CaretEvent event) { }
}
