// Stand-in for the platform's XmlStringUtil: HTML text helpers.
package com.intellij.xml.util;

public final class XmlStringUtil {
  private XmlStringUtil() {}

  public static String wrapInHtml(Object text) { return "<html>" + text + "</html>"; }
}
