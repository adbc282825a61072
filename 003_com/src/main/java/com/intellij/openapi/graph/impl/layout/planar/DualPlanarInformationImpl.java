/*
 * Extends the simple planar-information adapter with calls that relate a graph to its dual, all
 * forwarded to a delegate of type c that is also handed to the superclass. Nodes, faces and edges
 * are unwrapped to the delegate's types, and results are wrapped back to Node, Face or Edge. Edge
 * and face arrays are converted as whole arrays by passing an array class to GraphBase.unwrap.
 * Nothing but the delegate reference is held here, so paired calls such as subscribe and
 * unsubscribe, or subdivide and unsubdivide, act only on delegate state.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.c;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.DualPlanarInformation;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class DualPlanarInformationImpl extends SimplePlanarInformationImpl implements DualPlanarInformation
{
  // Typed as c, while the superclass receives the same object, so the dual-graph calls below are
  // made against type c.
  private final c _delegee;

  public DualPlanarInformationImpl(final c delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }

  public void subscribe()
  {
    _delegee.V();
  }

  public void unsubscribe()
  {
    _delegee.u();
  }

  public com.intellij.openapi.graph.layout.planar.Face getRealFace(com.intellij.openapi.graph.base.Node node)
  {
    return (com.intellij.openapi.graph.layout.planar.Face) GraphBase.wrap(_delegee.J((J.M.Z) GraphBase.unwrap(node, J.M.Z.class)), com.intellij.openapi.graph.layout.planar.Face.class);
  }

  public com.intellij.openapi.graph.base.Node getDualNode(com.intellij.openapi.graph.layout.planar.Face face)
  {
    return (com.intellij.openapi.graph.base.Node) GraphBase.wrap(_delegee.J_16((J.o.s.M) GraphBase.unwrap(face, J.o.s.M.class)), com.intellij.openapi.graph.base.Node.class);
  }

  // getRealEdge and getDualEdge take and return the same Edge type and differ only in calling the
  // delegate's u or V, so swapping them would compile without error.
  public com.intellij.openapi.graph.base.Edge getRealEdge(com.intellij.openapi.graph.base.Edge edge)
  {
    return (com.intellij.openapi.graph.base.Edge) GraphBase.wrap(_delegee.u((J.M.d) GraphBase.unwrap(edge, J.M.d.class)), com.intellij.openapi.graph.base.Edge.class);
  }

  public com.intellij.openapi.graph.base.Edge getDualEdge(com.intellij.openapi.graph.base.Edge edge)
  {
    return (com.intellij.openapi.graph.base.Edge) GraphBase.wrap(_delegee.V((J.M.d) GraphBase.unwrap(edge, J.M.d.class)), com.intellij.openapi.graph.base.Edge.class);
  }

  public void computeDualGraph()
  {
    _delegee.O();
  }

  public void createCircularEdgeOrder()
  {
    _delegee.n();
  }

  public void subdivide(com.intellij.openapi.graph.base.Edge realEdge, com.intellij.openapi.graph.base.Edge[] newEdges)
  {
    _delegee.J((J.M.d) GraphBase.unwrap(realEdge, J.M.d.class), (J.M.d[]) GraphBase.unwrap(newEdges, J.M.d[].class));
  }

  public void unsubdivide(com.intellij.openapi.graph.base.Edge[] edges, com.intellij.openapi.graph.base.Edge returnEdge)
  {
    _delegee.J((J.M.d[]) GraphBase.unwrap(edges, J.M.d[].class), (J.M.d) GraphBase.unwrap(returnEdge, J.M.d.class));
  }

  public void splitFace(com.intellij.openapi.graph.base.Edge e, com.intellij.openapi.graph.layout.planar.Face[] facesIn, com.intellij.openapi.graph.layout.planar.Face[] facesOut)
  {
    _delegee.J((J.M.d) GraphBase.unwrap(e, J.M.d.class), (J.o.s.M[]) GraphBase.unwrap(facesIn, J.o.s.M[].class), (J.o.s.M[]) GraphBase.unwrap(facesOut, J.o.s.M[].class));
  }

  public void unsplitFace(com.intellij.openapi.graph.base.Edge e, com.intellij.openapi.graph.layout.planar.Face[] facesIn, com.intellij.openapi.graph.layout.planar.Face[] facesOut)
  {
    _delegee.h((J.M.d) GraphBase.unwrap(e, J.M.d.class), (J.o.s.M[]) GraphBase.unwrap(facesIn, J.o.s.M[].class), (J.o.s.M[]) GraphBase.unwrap(facesOut, J.o.s.M[].class));
  }

  // Marked as an override, so a caller holding a supertype reference also ends up at the
  // delegate's J_15.
  @Override
  public void dispose()
  {
    _delegee.J_15();
  }
}
