/*
 * Adapts the Embedder interface onto a delegate of type s. setPlanarInformation hands it the
 * unwrapped planar information, and embed and dispose each forward to one delegate method, with no
 * state kept here.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.s;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.Embedder;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class EmbedderImpl extends GraphBase implements Embedder
{
  private final s _delegee;

  public EmbedderImpl(final s delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void setPlanarInformation(com.intellij.openapi.graph.layout.planar.PlanarInformation pi)
  {
    _delegee.J((J.o.s.Js) GraphBase.unwrap(pi, J.o.s.Js.class));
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
