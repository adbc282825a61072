// Stand-in for the platform's SimpleClasspathElement: one entry of a library class path, as the URLs of its class roots.
package com.intellij.util.ui.classpath;

import java.util.List;

public interface SimpleClasspathElement {
  List<String> getClassesRootUrls();
}
