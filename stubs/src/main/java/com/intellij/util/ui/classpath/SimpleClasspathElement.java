// Stand-in for the platform's SimpleClasspathElement: one entry of a library class path, as the URLs of its class roots.
package com.intellij.util.ui.classpath;

import org.jdom.Element;

import java.io.IOException;
import java.util.List;

public interface SimpleClasspathElement {
  List<String> getClassesRootUrls();

  /** Writes the entry into the element, one url child a class root. */
  void serialize(Element element) throws IOException;
}
