// Stand-in for the platform's ImportantNonMergeableGutterMark: a gutter mark kept apart from the others of its line.
package com.intellij.openapi.editor;

public interface ImportantNonMergeableGutterMark {
}
