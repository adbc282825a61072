// Stand-in for the platform's HorizontalLayout: lays components out in a row, those added as LEFT from the left edge,
// RIGHT ones against the right edge and CENTER ones between, with a gap, each aligned vertically as the layout says.
package com.intellij.ui.components.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingConstants;

public final class HorizontalLayout implements LayoutManager2 {
  public static final String LEFT = "LEFT";
  public static final String RIGHT = "RIGHT";
  public static final String CENTER = "CENTER";

  private final int myGap;
  private final int myAlignment;
  private final List<Component> myLeft = new ArrayList<>();
  private final List<Component> myCenter = new ArrayList<>();
  private final List<Component> myRight = new ArrayList<>();

  public HorizontalLayout(int gap) { this(gap, SwingConstants.CENTER); }

  public HorizontalLayout(int gap, int alignment) {
    myGap = gap;
    myAlignment = alignment;
  }

  @Override
  public void addLayoutComponent(Component component, Object constraints) {
    if (RIGHT.equals(constraints)) myRight.add(component);
    else if (CENTER.equals(constraints)) myCenter.add(component);
    else myLeft.add(component);
  }

  @Override public void addLayoutComponent(String name, Component component) { addLayoutComponent(component, name); }

  @Override
  public void removeLayoutComponent(Component component) {
    myLeft.remove(component);
    myCenter.remove(component);
    myRight.remove(component);
  }

  @Override public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

  @Override public float getLayoutAlignmentX(Container target) { return .5f; }

  @Override public float getLayoutAlignmentY(Container target) { return .5f; }

  @Override public void invalidateLayout(Container target) { }

  @Override public Dimension preferredLayoutSize(Container parent) { return size(parent, true); }

  @Override public Dimension minimumLayoutSize(Container parent) { return size(parent, false); }

  private Dimension size(Container parent, boolean preferred) {
    int width = 0, height = 0, count = 0;
    for (List<Component> group : List.of(myLeft, myCenter, myRight)) {
      for (Component component : group) {
        if (!component.isVisible()) continue;
        Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
        width += size.width;
        height = Math.max(height, size.height);
        count++;
      }
    }
    Insets insets = parent.getInsets();
    return new Dimension(width + Math.max(0, count - 1) * myGap + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int top = insets.top, height = parent.getHeight() - insets.top - insets.bottom;
    int x = insets.left;
    for (Component component : visible(myLeft)) x = place(component, x, top, height) + myGap;
    int right = parent.getWidth() - insets.right;
    List<Component> rightOnes = visible(myRight);
    for (int i = rightOnes.size() - 1; i >= 0; i--) {
      Component component = rightOnes.get(i);
      right -= component.getPreferredSize().width;
      place(component, right, top, height);
      right -= myGap;
    }
    for (Component component : visible(myCenter)) x = place(component, x, top, height) + myGap;
  }

  private static List<Component> visible(List<Component> group) {
    return group.stream().filter(Component::isVisible).toList();
  }

  /** Places the component at x, aligned in the row's height; gives its right edge. */
  private int place(Component component, int x, int top, int height) {
    Dimension size = component.getPreferredSize();
    int h = Math.min(size.height, height);
    int y = myAlignment == SwingConstants.TOP ? top : myAlignment == SwingConstants.BOTTOM ? top + height - h : top + (height - h) / 2;
    component.setBounds(x, y, size.width, h);
    return x + size.width;
  }
}
