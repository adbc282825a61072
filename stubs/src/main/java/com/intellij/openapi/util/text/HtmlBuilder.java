// Stand-in for the platform's HtmlBuilder: HTML put together from chunks and escaped text.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder html = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) { html.append(chunk); return this; }

  public HtmlBuilder append(String text) { return append(HtmlChunk.text(text)); }

  public HtmlBuilder appendLink(String target, String text) { return append(HtmlChunk.link(target, HtmlChunk.text(text).toString())); }

  public HtmlBuilder nbsp() { return append(HtmlChunk.nbsp()); }

  public HtmlBuilder br() { return append(HtmlChunk.br()); }

  /** Appends HTML as it is. */
  public HtmlBuilder appendRaw(String rawHtml) { return append(HtmlChunk.raw(rawHtml)); }

  public HtmlChunk.Element wrapWith(String tag) { return HtmlChunk.tag(tag).child(HtmlChunk.raw(toString())); }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) { return element.child(HtmlChunk.raw(toString())); }

  /**
   * Gives raw markup typed as HtmlChunk, unlike the platform, which returns an html element
   * holding a body element.
   */
  public HtmlChunk wrapWithHtmlBody() { return HtmlChunk.raw("<html><body>" + html + "</body></html>"); }

  public HtmlChunk toFragment() { return HtmlChunk.raw(html.toString()); }

  @Override
  public String toString() { return html.toString(); }
}
