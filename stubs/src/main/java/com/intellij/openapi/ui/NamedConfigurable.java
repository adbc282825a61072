// Stand-in for the platform's NamedConfigurable: the details form of one named item of a master-details page.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.Configurable;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class NamedConfigurable<T> implements Configurable {
  private final Runnable myUpdateTree;
  private boolean myNameFieldShown;
  private JComponent myComponent;

  protected NamedConfigurable() { this(false, null); }

  protected NamedConfigurable(boolean isNameEditable, Runnable updateTree) {
    myNameFieldShown = isNameEditable;
    myUpdateTree = updateTree;
  }

  public void setNameFieldShown(boolean shown) { myNameFieldShown = shown; }

  public abstract void setDisplayName(String name);

  public abstract T getEditableObject();

  public abstract String getBannerSlogan();

  public abstract JComponent createOptionsPanel();

  public Icon getIcon(boolean expanded) { return null; }

  /** The options panel, created once. */
  @Override public JComponent createComponent() {
    // This stub gives the options panel alone; the platform adds a name field and banner around
    // it.
    if (myComponent == null) myComponent = createOptionsPanel();
    return myComponent;
  }

  public boolean isComponentCreated() { return myComponent != null; }

  protected void updateName() { if (myUpdateTree != null) myUpdateTree.run(); }

  @Override public String toString() { return getDisplayName(); }
}
