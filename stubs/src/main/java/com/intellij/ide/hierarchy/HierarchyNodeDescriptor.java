// Stand-in for the platform's HierarchyNodeDescriptor: a node of a hierarchy tree over a PSI element; the base node is
// the one the hierarchy is built for. Its text is built in pieces (myHighlightedText), its icon the element's; it keeps
// its children once its tree structure has built them.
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
  private Object[] myCachedChildren;

  protected HierarchyNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor, PsiElement element, boolean isBase) {
    super(project, parentDescriptor);
    myElement = element;
    myIsBase = isBase;
  }

  public PsiElement getPsiElement() { return myElement; }

  public boolean isBase() { return myIsBase; }

  @Override public PsiElement getElement() { return myElement; }

  public Icon getIcon() { return myIcon; }

  /** The node's children as its tree structure built them; null until then. */
  public Object[] getCachedChildren() { return myCachedChildren; }

  public void setCachedChildren(Object[] cachedChildren) { myCachedChildren = cachedChildren; }

  protected void setIcon(Icon icon) { myIcon = icon; }

  /** Whether the node's element is still there. */
  public boolean isValid() { return myElement != null && myElement.isValid(); }

  /** Marks a node whose element is gone: it shows as invalid; true, as its presentation changed. */
  protected boolean invalidElement() {
    myName = "INVALID";
    return true;
  }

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
