// Stands in for the platform's grid-bag constraints builder.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;

public class GridBag extends GridBagConstraints {
  private int myLine = -1;
  private int myColumn = -1;
  private int myDefaultFill = NONE;
  private int myDefaultAnchor = CENTER;
  private double myDefaultWeightX = 0;
  private final java.util.Map<Integer, java.awt.Insets> myDefaultInsets = new java.util.HashMap<>();

  public GridBag() { gridy = -1; }

  /** Starts the next line of cells. */
  public GridBag nextLine() {
    myLine++;
    myColumn = -1;
    return this;
  }

  /** Moves to the next cell of the line, with the default constraints. */
  public GridBag next() {
    myColumn++;
    gridx = myColumn;
    gridy = Math.max(0, myLine);
    gridwidth = 1;
    gridheight = 1;
    fill = myDefaultFill;
    anchor = myDefaultAnchor;
    weightx = myDefaultWeightX;
    // A column without a default keeps the previous cell's insets, with any insetTop change; the
    // platform resets them to its default.
    insets = myDefaultInsets.getOrDefault(myColumn, insets);
    return this;
  }

  public GridBag coverLine() { gridwidth = REMAINDER; return this; }

  public GridBag coverColumn() { gridheight = REMAINDER; return this; }

  public GridBag fillCellHorizontally() { fill = HORIZONTAL; weightx = 1; return this; }

  public GridBag fillCellNone() { fill = NONE; return this; }

  public GridBag anchor(int anchor) { this.anchor = anchor; return this; }

  public GridBag setDefaultAnchor(int anchor) { this.anchor = myDefaultAnchor = anchor; return this; }

  public GridBag setDefaultFill(int fill) { this.fill = myDefaultFill = fill; return this; }

  public GridBag setDefaultWeightX(double weight) { weightx = myDefaultWeightX = weight; return this; }

  /** The insets of every cell of a column. */
  public GridBag setDefaultInsets(int column, java.awt.Insets insets) { myDefaultInsets.put(column, insets); return this; }

  /**
   * Sets only this cell's weighty; next() never resets it, so it carries on to later cells, where
   * the platform applies a stored default.
   */
  public GridBag setDefaultWeightY(double weight) { weighty = weight; return this; }

  public GridBag coverLine(int cells) { gridwidth = cells; return this; }

  public GridBag fillCellVertically() { fill = VERTICAL; weighty = 1; return this; }

  public GridBag setColumn(int column) { myColumn = column; gridx = column; return this; }

  public GridBag weightx(double weight) { weightx = weight; return this; }

  public GridBag weighty(double weight) { weighty = weight; return this; }

  public GridBag insetTop(int top) { insets = new java.awt.Insets(top, insets.left, insets.bottom, insets.right); return this; }

  public GridBag insetBottom(int bottom) { insets = new java.awt.Insets(insets.top, insets.left, bottom, insets.right); return this; }

  public GridBag insetRight(int right) { insets = new java.awt.Insets(insets.top, insets.left, insets.bottom, right); return this; }
}
