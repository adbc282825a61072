// Stand-in for the platform's editor factory listener: told when the editor factory creates an editor and releases one
// (the listeners registered at com.intellij.editorFactoryListener).
package com.intellij.openapi.editor.event;

public interface EditorFactoryListener extends java.util.EventListener {
  default void editorCreated(EditorFactoryEvent event) {}

  default void editorReleased(EditorFactoryEvent event) {}
}
