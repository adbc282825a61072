/*
 * Adapts the FrameMaker interface onto a delegate of type B. createFrame and deleteFrame each
 * unwrap the LayoutGraph to the delegate's Cd type and call J or h respectively, with no state
 * kept between the two calls.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.B;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.FrameMaker;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class FrameMakerImpl extends GraphBase implements FrameMaker
{
  private final B _delegee;

  public FrameMakerImpl(final B delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void createFrame(com.intellij.openapi.graph.layout.LayoutGraph graph)
  {
    _delegee.J((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
  }


  public void deleteFrame(com.intellij.openapi.graph.layout.LayoutGraph graph)
  {
    _delegee.h((J.o.Cd) GraphBase.unwrap(graph, J.o.Cd.class));
  }
}
