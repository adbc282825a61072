/*
 * Adapts the EdgeOrder interface onto a delegate of type j. followingEdge unwraps the given edge,
 * takes the result of the delegate's J and wraps it back as an Edge, keeping no state of its own.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.j;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.EdgeOrder;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class EdgeOrderImpl extends GraphBase implements EdgeOrder
{
  private final j _delegee;

  public EdgeOrderImpl(final j delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public com.intellij.openapi.graph.base.Edge followingEdge(com.intellij.openapi.graph.base.Edge e)
  {
    return (com.intellij.openapi.graph.base.Edge) GraphBase.wrap(_delegee.J((J.M.d) GraphBase.unwrap(e, J.M.d.class)), com.intellij.openapi.graph.base.Edge.class);
  }
}
