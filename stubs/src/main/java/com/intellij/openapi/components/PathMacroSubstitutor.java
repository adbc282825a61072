// Stand-in for the platform's PathMacroSubstitutor: turns paths into $MACRO$ forms for storage and back.
package com.intellij.openapi.components;

import org.jdom.Element;

public interface PathMacroSubstitutor {
  String expandPath(String text);

  String collapsePath(String text, boolean recursively);

  void expandPaths(Element element);

  void collapsePaths(Element element, boolean recursively);

  default String collapsePath(String text) { return collapsePath(text, false); }

  default String collapsePathsRecursively(String text) { return collapsePath(text, true); }

  default void collapsePaths(Element element) { collapsePaths(element, false); }
}
