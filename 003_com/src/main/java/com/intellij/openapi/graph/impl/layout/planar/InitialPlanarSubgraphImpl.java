/*
 * Adapts the InitialPlanarSubgraph interface onto a delegate of type u, following the BCC subgraph
 * adapter but with no dispose. createPlanarization passes the unwrapped planar information to the
 * delegate's J, and getHiddenEdges wraps the result of C as an EdgeList.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.u;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.InitialPlanarSubgraph;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class InitialPlanarSubgraphImpl extends GraphBase implements InitialPlanarSubgraph
{
  private final u _delegee;

  public InitialPlanarSubgraphImpl(final u delegee)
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
}
