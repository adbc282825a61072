// Stand-in for the platform's HtmlChunk: a piece of HTML (raw, escaped text or an element).
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String html;

  private HtmlChunk(String html) { this.html = html; }

  public static HtmlChunk raw(String html) { return new HtmlChunk(html); }

  public static HtmlChunk text(String text) {
    return new HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  public static HtmlChunk nbsp() { return new HtmlChunk("&nbsp;"); }

  public static HtmlChunk br() { return new HtmlChunk("<br/>"); }

  public static HtmlChunk link(String target, String text) { return new HtmlChunk("<a href=\"" + target + "\">" + text + "</a>"); }

  public HtmlChunk bold() { return new HtmlChunk("<b>" + html + "</b>"); }

  @Override
  public String toString() { return html; }
}
