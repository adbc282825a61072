// Stand-in for the platform's ComboBox: a Swing combo box.
package com.intellij.openapi.ui;

import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  private boolean mySwingPopup = true;

  public ComboBox() { }

  @SuppressWarnings("unchecked")
  public E getItem() { return (E)getSelectedItem(); }

  public boolean isSwingPopup() { return mySwingPopup; }

  /**
   * Only stores the flag here, while the platform's combo box switches between its own popup and
   * the Swing one by it.
   */
  public void setSwingPopup(boolean swingPopup) { mySwingPopup = swingPopup; }

  public ComboBox(ComboBoxModel<E> model) { super(model); }

  @SuppressWarnings("unchecked")
  public ComboBox(Collection<? extends E> items) { super(new DefaultComboBoxModel<>((E[])items.toArray())); }

  public ComboBox(E[] items) { super(items); }
}
