// Stand-in for the platform's HierarchyNodeDescriptor: a node of a hierarchy tree over a PSI element; the base node is
// the one the hierarchy is built for. Its text is built in pieces (myHighlightedText), its icon the element's.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.awt.Color;
import java.awt.Font;

public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
  private final PsiElement myElement;
  private final boolean myIsBase;
  protected CompositeAppearance myHighlightedText = new CompositeAppearance();
  /** The colour the node's text is drawn in; null for the tree's own. */
  protected Color myColor;
  private Icon myIcon;

  protected HierarchyNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor, PsiElement element, boolean isBase) {
    super(project, parentDescriptor);
    myElement = element;
    myIsBase = isBase;
  }

  public PsiElement getPsiElement() { return myElement; }

  public boolean isBase() { return myIsBase; }

  @Override public PsiElement getElement() { return myElement; }

  public Icon getIcon() { return myIcon; }

  /** Takes the element's icon; true when it changed. */
  @Override public boolean update() {
    Icon old = myIcon;
    installIcon(false);
    return old != myIcon;
  }

  protected void installIcon(boolean changes) {
    if (myElement != null && myElement.isValid()) myIcon = myElement.getIcon(0);
  }

  /** How a node shows where its element is (its package, its file): in a plain font. */
  public static TextAttributes getPackageNameAttributes() {
    TextAttributes attributes = new TextAttributes();
    attributes.setFontType(Font.PLAIN);
    return attributes;
  }
}
