// Stand-in for the platform's HyperlinkLabel: a label whose text may hold one <hyperlink>...</hyperlink> part.
package com.intellij.ui;

import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel {
  private String hyperlinkTarget;
  private boolean iconAtRight;

  public HyperlinkLabel() { }

  public HyperlinkLabel(String text) { super(text); }

  public void setTextWithHyperlink(String text) { setText(text.replace("<hyperlink>", "").replace("</hyperlink>", "")); }

  public void setHyperlinkTarget(String url) { hyperlinkTarget = url; }

  public String getHyperlinkTarget() { return hyperlinkTarget; }

  public void setIconAtRight(boolean atRight) { iconAtRight = atRight; }
}
