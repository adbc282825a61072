// Stand-in for the platform's PathMacroFilter: which stored elements and attributes keep their paths as written.
package com.intellij.openapi.application;

import org.jdom.Attribute;
import org.jdom.Element;

public abstract class PathMacroFilter {
  public boolean skipPathMacros(Element element) { return false; }

  public boolean skipPathMacros(Attribute attribute) { return false; }
}
