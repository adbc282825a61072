// Stand-in for the platform's PreFormatProcessor: a change of a file's text before it is laid out (registered at
// com.intellij.preFormatProcessor); it gives back the range as the change left it.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;

public interface PreFormatProcessor {
  ExtensionPointName<PreFormatProcessor> EP_NAME = ExtensionPointName.create("com.intellij.preFormatProcessor");

  TextRange process(ASTNode element, TextRange range);
}
