// Stand-in for the platform's FileTemplate: a named template text; getText fills in ${NAME} and $NAME from the
// given attributes, and leaves a reference it has no value for as written (as the platform's template engine does).
package com.intellij.ide.fileTemplates;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTemplate {
  private static final Pattern REFERENCE = Pattern.compile("\\$\\{([A-Za-z_][A-Za-z0-9_]*)}|\\$([A-Za-z_][A-Za-z0-9_]*)");
  private final String name;
  private final String text;

  public FileTemplate(String name, String text) {
    this.name = name;
    this.text = text;
  }

  public String getName() { return name; }

  public String getText() { return text; }

  public String getText(Map<?, ?> attributes) {
    Matcher m = REFERENCE.matcher(text);
    StringBuilder result = new StringBuilder();
    while (m.find()) {
      Object value = attributes.get(m.group(1) != null ? m.group(1) : m.group(2));
      m.appendReplacement(result, Matcher.quoteReplacement(value != null ? value.toString() : m.group()));
    }
    return m.appendTail(result).toString();
  }

  public String getText(Properties attributes) { return getText((Map<?, ?>)attributes); }
}
