/*
 * Adapts the BCCSubgraph interface onto a delegate of type G. createPlanarization, getHiddenEdges
 * and dispose each forward to one delegate call, unwrapping the PlanarInformation argument and
 * wrapping the returned list as an EdgeList.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.G;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.BCCSubgraph;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class BCCSubgraphImpl extends GraphBase implements BCCSubgraph
{
  private final G _delegee;

  public BCCSubgraphImpl(final G delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void createPlanarization(com.intellij.openapi.graph.layout.planar.PlanarInformation pi)
  {
    _delegee.J((J.o.s.Js) GraphBase.unwrap(pi, J.o.s.Js.class));
  }

  public com.intellij.openapi.graph.base.EdgeList getHiddenEdges()
  {
    return (com.intellij.openapi.graph.base.EdgeList) GraphBase.wrap(_delegee.C(), com.intellij.openapi.graph.base.EdgeList.class);
  }


  public void dispose()
  {
    _delegee.J();
  }
}
