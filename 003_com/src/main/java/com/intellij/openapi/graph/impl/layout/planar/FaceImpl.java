/*
 * Adapts the Face interface onto a delegate of type M. Membership tests, the edge and edge-pair
 * cursors, and edge insertion or replacement each unwrap their arguments and call one delegate
 * method. Returned cursors are wrapped as EdgeCursor or EdgePairCursor, and toString returns the
 * delegate's own text.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.M;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.Face;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class FaceImpl extends GraphBase implements Face
{
  private final M _delegee;

  public FaceImpl(final M delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public boolean contains(com.intellij.openapi.graph.base.Node n)
  {
    return _delegee.J((J.M.Z) GraphBase.unwrap(n, J.M.Z.class));
  }


  public com.intellij.openapi.graph.base.EdgeCursor edges()
  {
    return (com.intellij.openapi.graph.base.EdgeCursor) GraphBase.wrap(_delegee.J_4(), com.intellij.openapi.graph.base.EdgeCursor.class);
  }


  public com.intellij.openapi.graph.layout.planar.EdgePairCursor pairs()
  {
    return (com.intellij.openapi.graph.layout.planar.EdgePairCursor) GraphBase.wrap(_delegee.J_5(), com.intellij.openapi.graph.layout.planar.EdgePairCursor.class);
  }


  // insertEdges and replaceEdge both call the delegate's J and are told apart only by argument
  // count, two edges here and three below. Reordering arguments in either would still compile,
  // since every edge has the same type.
  public void insertEdges(com.intellij.openapi.graph.base.Edge pred, com.intellij.openapi.graph.base.Edge e)
  {
    _delegee.J((J.M.d) GraphBase.unwrap(pred, J.M.d.class),
               (J.M.d) GraphBase.unwrap(e, J.M.d.class));
  }


  public void replaceEdge(com.intellij.openapi.graph.base.Edge old, com.intellij.openapi.graph.base.Edge newStart, com.intellij.openapi.graph.base.Edge newEnd)
  {
    _delegee.J((J.M.d) GraphBase.unwrap(old, J.M.d.class),
               (J.M.d) GraphBase.unwrap(newStart, J.M.d.class),
               (J.M.d) GraphBase.unwrap(newEnd, J.M.d.class));
  }


  @Override
  public String toString()
  {
    return _delegee.toString();
  }
}
