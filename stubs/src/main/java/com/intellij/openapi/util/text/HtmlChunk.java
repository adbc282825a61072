// Stand-in for the platform's HtmlChunk: a piece of HTML (raw, escaped text or an element).
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String html;

  private HtmlChunk(String html) { this.html = html; }

  public static HtmlChunk raw(String html) { return new HtmlChunk(html); }

  /**
   * Unlike the platform's HtmlChunk.text, which also escapes quotes, this stub escapes only &, <
   * and >.
   */
  public static HtmlChunk text(String text) {
    return new HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  public static HtmlChunk nbsp() { return new HtmlChunk("&nbsp;"); }

  public static HtmlChunk br() { return new HtmlChunk("<br/>"); }

  /**
   * Target and text go in unescaped here, unlike the platform's link.
   */
  public static HtmlChunk link(String target, String text) { return new HtmlChunk("<a href=\"" + target + "\">" + text + "</a>"); }

  public HtmlChunk bold() { return new HtmlChunk("<b>" + html + "</b>"); }

  /** An empty element of the tag. */
  public static Element tag(String tag) { return new Element(tag, "", ""); }

  public static Element body() { return tag("body"); }

  /** An element: its tag, attributes and content. */
  public static class Element extends HtmlChunk {
    private final String tag;
    private final String attributes;
    private final String content;

    Element(String tag, String attributes, String content) {
      super("<" + tag + attributes + ">" + content + "</" + tag + ">");
      this.tag = tag;
      this.attributes = attributes;
      this.content = content;
    }

    public Element style(String style) { return new Element(tag, attributes + " style=\"" + style + "\"", content); }

    /** This element's content with [chunk] appended. */
    public Element child(HtmlChunk chunk) { return new Element(tag, attributes, content + chunk); }

    public Element wrapWith(String tag) { return tag(tag).child(this); }

    public Element wrapWith(Element element) { return element.child(this); }
  }

  @Override
  public String toString() { return html; }
}
