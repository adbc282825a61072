// Stand-in for the platform's ExtendableTextField: a text field that may carry extension icons.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

public class ExtendableTextField extends JBTextField implements ExtendableTextComponent {
  private final java.util.List<Extension> myExtensions = new java.util.ArrayList<>();

  public ExtendableTextField() { }

  /** An extension's tooltip is shown as the field's tooltip. */
  @Override public void addExtension(Extension extension) {
    myExtensions.add(extension);
    if (extension.getTooltip() != null && !extension.getTooltip().isEmpty()) setToolTipText(extension.getTooltip());
  }

  @Override public void removeExtension(Extension extension) { myExtensions.remove(extension); }

  public java.util.List<Extension> getExtensions() { return java.util.List.copyOf(myExtensions); }

  public ExtendableTextField(int columns) { super(columns); }
}
