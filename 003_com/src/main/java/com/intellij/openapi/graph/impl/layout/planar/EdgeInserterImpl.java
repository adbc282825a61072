/*
 * Adapts the EdgeInserter interface onto a delegate of type v through two insertEdge overloads.
 * Each overload unwraps its edge list and edges, calls one J overload on the delegate, and wraps
 * the returned list as an EdgeList.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.v;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.EdgeInserter;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class EdgeInserterImpl extends GraphBase implements EdgeInserter
{
  private final v _delegee;

  public EdgeInserterImpl(final v delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  // Passes only the list and the edge to insert. The four-argument form below also passes start
  // and end edges, and Java chooses J(M, d) or J(M, d, d, d) from the argument count alone.
  // Argument order matters there, since start, end and e share one type and a swap would not be
  // caught by the compiler.
  public com.intellij.openapi.graph.base.EdgeList insertEdge(com.intellij.openapi.graph.base.EdgeList außenEdges,
                                                             com.intellij.openapi.graph.base.Edge e)
  {
    return (com.intellij.openapi.graph.base.EdgeList) GraphBase.wrap(_delegee.J((J.M.M) GraphBase.unwrap(außenEdges, J.M.M.class), (J.M.d) GraphBase.unwrap(e, J.M.d.class)), com.intellij.openapi.graph.base.EdgeList.class);
  }


  public com.intellij.openapi.graph.base.EdgeList insertEdge(com.intellij.openapi.graph.base.EdgeList außenEdges,
                                                             com.intellij.openapi.graph.base.Edge start, com.intellij.openapi.graph.base.Edge end,
                                                             com.intellij.openapi.graph.base.Edge e)
  {
    return (com.intellij.openapi.graph.base.EdgeList) GraphBase.wrap(_delegee.J((J.M.M)
        GraphBase.unwrap(außenEdges, J.M.M.class), (J.M.d) GraphBase.unwrap(start, J.M.d.class),
                                                                                         (J.M.d) GraphBase.unwrap(end, J.M.d.class),
                                                                                         (J.M.d) GraphBase.unwrap(e, J.M.d.class)),
                                                                     com.intellij.openapi.graph.base.EdgeList.class);
  }
}
