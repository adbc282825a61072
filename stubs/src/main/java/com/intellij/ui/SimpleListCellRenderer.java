// Stand-in for the platform's SimpleListCellRenderer: a list cell renderer showing a text computed from the value.
package com.intellij.ui;

import java.awt.Component;
import java.util.function.Function;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Unlike the platform's class, which is itself a label, this stub is no component: it returns
 * Swing's default renderer showing the computed text.
 */
public class SimpleListCellRenderer<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myDelegate = new DefaultListCellRenderer();
  private final String myNullText;
  private final Function<? super T, String> myGetText;

  private SimpleListCellRenderer(String nullText, Function<? super T, String> getText) {
    myNullText = nullText;
    myGetText = getText;
  }

  public static <T> SimpleListCellRenderer<T> create(String nullValue, Function<? super T, String> getText) {
    return new SimpleListCellRenderer<>(nullValue, getText);
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean focused) {
    String text = value == null ? myNullText : myGetText.apply(value);
    return myDelegate.getListCellRendererComponent(list, text, index, selected, focused);
  }
}
