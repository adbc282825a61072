/*
 * Adapts the public PartialLayouter interface onto a delegate of type x. Every option getter and
 * setter, the core-layouter and edge-router slots, and both layout calls forward one-to-one to a
 * single delegate method. Layouter and LayoutGraph arguments pass through GraphBase.unwrap with a
 * cast to the delegate's types on the way in. Results come back through GraphBase.wrap on the way
 * out. No option values are stored here, only the delegate reference, and a nested class does the
 * same for the straight-line edge router.
 */
package com.intellij.openapi.graph.impl.layout.partial;

import J.o.x.k;
import J.o.x.x;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.layout.AbstractLayoutStageImpl;
import com.intellij.openapi.graph.layout.partial.PartialLayouter;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class PartialLayouterImpl extends AbstractLayoutStageImpl implements PartialLayouter
{
  // Kept with its concrete type next to the copy handed to the superclass constructor, so the
  // calls below are made against type x.
  private final x _delegee;

  public PartialLayouterImpl(final x delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  @Override
  public void setCoreLayouter(com.intellij.openapi.graph.layout.Layouter layouter)
  {
    // The cast to J.o.hS throws ClassCastException if unwrap yields an object of another type;
    // getCoreLayouter goes the other way with wrap.
    _delegee.J((J.o.hS) GraphBase.unwrap(layouter, J.o.hS.class));
  }


  @Override
  public com.intellij.openapi.graph.layout.Layouter getCoreLayouter()
  {
    return (com.intellij.openapi.graph.layout.Layouter) GraphBase.wrap(_delegee.J(), com.intellij.openapi.graph.layout.Layouter.class);
  }


  public long getMaximalDuration()
  {
    return _delegee.J_6();
  }


  public void setMaximalDuration(long maxDuration)
  {
    _delegee.h(maxDuration);
  }


  public boolean isRouteInterEdgesImmediatelyEnabled()
  {
    return _delegee.s();
  }


  public void setRouteInterEdgesImmediatelyEnabled(boolean routeEagerly)
  {
    _delegee.C(routeEagerly);
  }


  public boolean isPackComponentsEnabled()
  {
    return _delegee.h();
  }


  public void setPackComponentsEnabled(boolean doPacking)
  {
    _delegee.o(doPacking);
  }


  public boolean isFixedGroupResizingEnabled()
  {
    return _delegee.C();
  }


  public void setFixedGroupResizingEnabled(boolean enabled)
  {
    _delegee.s(enabled);
  }


  public byte getPositioningStrategy()
  {
    return _delegee.h_4();
  }


  // The delegate's C, h, J and o are each reused for byte, boolean, int or long arguments, so Java
  // picks the target from the parameter's static type. Changing this byte to an int, for example,
  // would silently bind to a different delegate method.
  @Override
  public void setPositioningStrategy(byte positioningStrategy)
  {
    _delegee.C(positioningStrategy);
  }


  public int getMinimalNodeDistance()
  {
    return _delegee.J_7();
  }


  public void setMinimalNodeDistance(int distance)
  {
    _delegee.J(distance);
  }


  public boolean isConsiderNodeAlignment()
  {
    return _delegee.u();
  }


  @Override
  public void setConsiderNodeAlignment(boolean considerAlignment)
  {
    _delegee.J(considerAlignment);
  }


  @Override
  public boolean canLayout(com.intellij.openapi.graph.layout.LayoutGraph graph)
  {
    return _delegee.canLayout((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
  }


  public byte getComponentAssignmentStrategy()
  {
    return _delegee.o();
  }


  @Override
  public void setComponentAssignmentStrategy(byte assignStrategy)
  {
    _delegee.h(assignStrategy);
  }


  public boolean isOrientationOptimizationEnabled()
  {
    return _delegee.V();
  }


  public void setOrientationOptimizationEnabled(boolean optimize)
  {
    _delegee.V(optimize);
  }


  @Override
  public com.intellij.openapi.graph.layout.Layouter getEdgeRouter()
  {
    return (com.intellij.openapi.graph.layout.Layouter) GraphBase.wrap(_delegee.h_5(), com.intellij.openapi.graph.layout.Layouter.class);
  }


  @Override
  public void setEdgeRouter(com.intellij.openapi.graph.layout.Layouter layouter)
  {
    _delegee.h((J.o.hS) GraphBase.unwrap(layouter, J.o.hS.class));
  }


  public byte getEdgeRoutingStrategy()
  {
    return _delegee.J_8();
  }


  // Reaches J(byte), which is a different method from the J(int) used by setMinimalNodeDistance
  // and the J(boolean) used by setConsiderNodeAlignment.
  public void setEdgeRoutingStrategy(byte strategy)
  {
    _delegee.J(strategy);
  }


  public byte getLayoutOrientation()
  {
    return _delegee.C_3();
  }


  @Override
  public void setLayoutOrientation(byte orientation)
  {
    _delegee.o(orientation);
  }


  public boolean isMirroringAllowed()
  {
    return _delegee.o_3();
  }


  @Override
  public void setMirroringAllowed(boolean allowed)
  {
    _delegee.h(allowed);
  }


  // Calls the delegate's own doLayout, while doPartialLayout below calls its h overload with the
  // same unwrapped graph type.
  @Override
  public void doLayout(com.intellij.openapi.graph.layout.LayoutGraph graph)
  {
    _delegee.doLayout((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
  }


  public void doPartialLayout(com.intellij.openapi.graph.layout.LayoutGraph graph)
  {
    _delegee.h((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
  }


  // Hands its k delegate to the inherited router adapter and keeps a typed reference of its own,
  // so doLayout dispatches straight to k.
  public static class StraightLineEdgeRouterImpl extends com.intellij.openapi.graph.impl.layout.router.StraightLineEdgeRouterImpl implements PartialLayouter.StraightLineEdgeRouter
  {
    private final k _delegee;

    public StraightLineEdgeRouterImpl(final k delegee)
    {
      super(delegee);
      this._delegee = delegee;
    }


    @Override
    public void doLayout(com.intellij.openapi.graph.layout.LayoutGraph graph)
    {
      _delegee.doLayout((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
    }
  }
}
