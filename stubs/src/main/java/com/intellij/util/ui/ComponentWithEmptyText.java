// Stand-in for the platform's ComponentWithEmptyText: a component that shows a text while it is empty.
package com.intellij.util.ui;

public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
