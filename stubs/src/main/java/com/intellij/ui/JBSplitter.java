// Stand-in for the platform's JBSplitter: a plain panel.
package com.intellij.ui;

import javax.swing.JPanel;

public class JBSplitter extends JPanel implements com.intellij.openapi.Disposable {
  public JBSplitter() { }

  @Override public void dispose() { }

  private String myProportionKey;

  /** The key the proportion would be remembered under. */
  public void setSplitterProportionKey(String key) { myProportionKey = key; }

  private boolean myVertical;
  private float myProportion;
  private javax.swing.JComponent myFirst;
  private javax.swing.JComponent mySecond;

  { setLayout(new java.awt.GridLayout(1, 2)); }

  public JBSplitter(boolean vertical, float proportion) {
    myVertical = vertical;
    myProportion = proportion;
    // GridLayout splits the space evenly, so the proportion is stored but never applied; the
    // platform's splitter sizes the parts by it and has a draggable divider.
    setLayout(new java.awt.GridLayout(vertical ? 2 : 1, vertical ? 1 : 2));
  }

  public float getProportion() { return myProportion; }

  public void setProportion(float proportion) { myProportion = proportion; }

  public javax.swing.JComponent getFirstComponent() { return myFirst; }

  public void setFirstComponent(javax.swing.JComponent component) {
    if (myFirst != null) remove(myFirst);
    myFirst = component;
    if (component != null) add(component, 0);
  }

  public javax.swing.JComponent getSecondComponent() { return mySecond; }

  public void setSecondComponent(javax.swing.JComponent component) {
    if (mySecond != null) remove(mySecond);
    mySecond = component;
    if (component != null) add(component);
  }
}
