// Stand-in for the platform's SimpleClasspathElementFactory: class path entries from class root URLs or from stored XML.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.project.Project;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SimpleClasspathElementFactory {
  private SimpleClasspathElementFactory() { }

  /** One entry holding the given class roots. */
  public static List<SimpleClasspathElement> createElements(String... urls) {
    return List.of(new Roots(List.copyOf(Arrays.asList(urls))));
  }

  /** The entry stored in the element by {@link SimpleClasspathElement#serialize}. */
  public static List<SimpleClasspathElement> createElements(Project project, Element element) {
    List<String> urls = new ArrayList<>();
    for (Element url : element.getChildren("url")) urls.add(url.getText());
    return List.of(new Roots(urls));
  }

  private record Roots(List<String> getClassesRootUrls) implements SimpleClasspathElement {
    @Override
    public void serialize(Element element) {
      for (String url : getClassesRootUrls) element.addContent(new Element("url").setText(url));
    }
  }
}
