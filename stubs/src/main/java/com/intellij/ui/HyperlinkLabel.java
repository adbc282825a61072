// Stand-in for the platform's HyperlinkLabel: a label whose text may hold one <hyperlink>...</hyperlink> part.
package com.intellij.ui;

import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel {
  private String hyperlinkTarget;
  private boolean iconAtRight;

  public HyperlinkLabel() { }

  public HyperlinkLabel(String text) { super(text); }

  /** A link label on that background. */
  public HyperlinkLabel(String text, java.awt.Color background) {
    super(text);
    setBackground(background);
  }

  private final java.util.List<javax.swing.event.HyperlinkListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  {
    addMouseListener(new java.awt.event.MouseAdapter() {
      @Override public void mouseClicked(java.awt.event.MouseEvent e) {
        var event = new javax.swing.event.HyperlinkEvent(HyperlinkLabel.this, javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, null, hyperlinkTarget);
        for (var listener : listeners) listener.hyperlinkUpdate(event);
      }
    });
  }

  /** The text as HTML (its links are the label's link). */
  public void setHtmlText(String html) { setText(html == null || html.isEmpty() ? "" : "<html>" + html + "</html>"); }

  /** Told on each click of the label. */
  public void addHyperlinkListener(javax.swing.event.HyperlinkListener listener) { listeners.add(listener); }

  public void removeHyperlinkListener(javax.swing.event.HyperlinkListener listener) { listeners.remove(listener); }

  public void setTextWithHyperlink(String text) { setText(text.replace("<hyperlink>", "").replace("</hyperlink>", "")); }

  public void setHyperlinkTarget(String url) { hyperlinkTarget = url; }

  public String getHyperlinkTarget() { return hyperlinkTarget; }

  public void setIconAtRight(boolean atRight) { iconAtRight = atRight; }
}
