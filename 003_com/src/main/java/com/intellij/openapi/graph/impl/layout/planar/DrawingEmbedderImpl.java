/*
 * Adapts the DrawingEmbedder interface onto a delegate of type w. Planar information, the
 * no-layout edge and node maps and the keep-bends flag are set on the delegate, and embed and
 * dispose forward to it.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.w;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.DrawingEmbedder;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class DrawingEmbedderImpl extends GraphBase implements DrawingEmbedder
{
  private final w _delegee;

  public DrawingEmbedderImpl(final w delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void setPlanarInformation(com.intellij.openapi.graph.layout.planar.PlanarInformation pi)
  {
    _delegee.J((J.o.s.Js) GraphBase.unwrap(pi, J.o.s.Js.class));
  }


  public void setNoLayoutEdgeMap(com.intellij.openapi.graph.base.EdgeMap map)
  {
    _delegee.J((J.M.K) GraphBase.unwrap(map, J.M.K.class));
  }


  public void setNoLayoutNodeMap(com.intellij.openapi.graph.base.NodeMap map)
  {
    _delegee.J((J.M.j) GraphBase.unwrap(map, J.M.j.class));
  }


  // Four setters share the delegate name J and differ only by argument type (Js, K, j, boolean),
  // so the cast on each unwrap result is what selects the overload.
  public void setKeepBends(boolean keep)
  {
    _delegee.J(keep);
  }


  public boolean getKeepBends()
  {
    return _delegee.J_4();
  }


  public void embed()
  {
    _delegee.h();
  }


  public void dispose()
  {
    _delegee.C();
  }
}
