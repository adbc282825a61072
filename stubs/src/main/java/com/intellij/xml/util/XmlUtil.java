// Stand-in for the platform's XmlUtil: XML text helpers.
package com.intellij.xml.util;

public final class XmlUtil {
  private XmlUtil() {}

  /** The text with XML's special characters as entities. */
  public static String escape(String text) {
    StringBuilder out = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&' -> out.append("&amp;");
        case '<' -> out.append("&lt;");
        case '>' -> out.append("&gt;");
        case '"' -> out.append("&quot;");
        case '\'' -> out.append("&apos;");
        default -> out.append(c);
      }
    }
    return out.toString();
  }
}
