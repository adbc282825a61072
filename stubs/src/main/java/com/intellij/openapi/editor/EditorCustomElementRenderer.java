// Stand-in for the platform's EditorCustomElementRenderer: draws an inlay in the editor.
package com.intellij.openapi.editor;

public interface EditorCustomElementRenderer {
}
