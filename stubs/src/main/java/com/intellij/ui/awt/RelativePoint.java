// Stand-in for the platform's RelativePoint: a point in the coordinates of a component, where a popup opens.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(MouseEvent event) {
    myComponent = event.getComponent();
    myPoint = event.getPoint();
  }

  public Component getComponent() { return myComponent; }

  public Point getPoint() { return myPoint; }
}
