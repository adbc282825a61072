// Stand-in for the platform's DocCommentSettings: a language's documentation comment options; DEFAULTS keeps none.
package com.intellij.psi.codeStyle;

public interface DocCommentSettings {
  DocCommentSettings DEFAULTS = new DocCommentSettings() { };
}
