// Stand-in for the platform's Inlay: a piece of text-free content shown in an editor, drawn by its renderer.
package com.intellij.openapi.editor;

public interface Inlay<T> {
  T getRenderer();
}
