/*
 * Adapts the EdgeRouter interface onto a delegate of type O, unwrapping each EdgeList argument to
 * the delegate's M type before one delegate call per method.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.O;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.EdgeRouter;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class EdgeRouterImpl extends GraphBase implements EdgeRouter
{
  private final O _delegee;

  public EdgeRouterImpl(final O delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void insertEdges(com.intellij.openapi.graph.base.EdgeList netzEdges)
  {
    _delegee.h((J.M.M) GraphBase.unwrap(netzEdges, J.M.M.class));
  }


  // Unlike insertEdges above, which calls h and returns nothing, this calls J and passes the
  // delegate's int result straight back.
  public int insertEdgesVirtual(com.intellij.openapi.graph.base.EdgeList netzEdges)
  {
    return _delegee.J((J.M.M) GraphBase.unwrap(netzEdges, J.M.M.class));
  }


  // The two rerouteEdges overloads reach different delegate names: with an iteration number the
  // call is J(int, M), and without one it is J_4(M).
  public void rerouteEdges(int iteration, com.intellij.openapi.graph.base.EdgeList phantomEdges)
  {
    _delegee.J(iteration, (J.M.M) GraphBase.unwrap(phantomEdges, J.M.M.class));
  }


  public void rerouteEdges(com.intellij.openapi.graph.base.EdgeList phantomEdges)
  {
    _delegee.J_4((J.M.M) GraphBase.unwrap(phantomEdges, J.M.M.class));
  }
}
