// Stand-in for the platform's EditorHighlighter: what colours an editor's text.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
}
