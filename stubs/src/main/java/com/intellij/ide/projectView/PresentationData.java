// Stand-in for the platform's PresentationData: how a project view node is shown.
package com.intellij.ide.projectView;

import javax.swing.Icon;

public class PresentationData {
  private Icon icon;
  private String presentableText;

  public Icon getIcon(boolean open) { return icon; }

  public void setIcon(Icon icon) { this.icon = icon; }

  public String getPresentableText() { return presentableText; }

  public void setPresentableText(String text) { presentableText = text; }
}
