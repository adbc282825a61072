// Stand-in for the platform's PresentationData: how a project view node is shown.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class PresentationData {
  private Icon icon;
  private String presentableText;
  private final List<ColoredFragment> coloredText = new ArrayList<>();
  private Color forcedTextForeground;

  public Icon getIcon(boolean open) { return icon; }

  public void setIcon(Icon icon) { this.icon = icon; }

  public String getPresentableText() { return presentableText; }

  public void setPresentableText(String text) { presentableText = text; }

  /** The node's text in runs of their own attributes, as added. */
  public List<ColoredFragment> getColoredText() { return coloredText; }

  public Color getForcedTextForeground() { return forcedTextForeground; }

  public void setForcedTextForeground(Color color) { forcedTextForeground = color; }

  public void addText(String text, SimpleTextAttributes attributes) { coloredText.add(new ColoredFragment(text, attributes)); }
}
