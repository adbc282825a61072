// Stand-in for the data grid plug-in's UnparsedValue: the text typed into a cell that could not be read as a value of the column's type.
package com.intellij.database.run.ui.grid.editors;

public class UnparsedValue {
  private final String myText;

  public UnparsedValue(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
