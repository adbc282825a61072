/*
 * Adapts the FaceCursor interface onto a delegate of type D. Moves, ok, current and size use the
 * same delegate mapping as the edge-pair cursor adapter, so the position is held by the delegate
 * alone.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.D;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.FaceCursor;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class FaceCursorImpl extends GraphBase implements FaceCursor
{
  private final D _delegee;

  public FaceCursorImpl(final D delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public boolean ok()
  {
    return _delegee.J_5();
  }


  public void next()
  {
    _delegee.s();
  }


  public void prev()
  {
    _delegee.C();
  }


  public void toFirst()
  {
    _delegee.o();
  }


  public void toLast()
  {
    _delegee.V();
  }


  public Object current()
  {
    return GraphBase.wrap(_delegee.J_4(), Object.class);
  }


  public int size()
  {
    return _delegee.J();
  }


  // Unlike current, which wraps to plain Object, this wraps the delegate's J_6 result to the Face
  // type, so callers need no cast.
  public com.intellij.openapi.graph.layout.planar.Face face()
  {
    return (com.intellij.openapi.graph.layout.planar.Face) GraphBase.wrap(_delegee.J_6(), com.intellij.openapi.graph.layout.planar.Face.class);
  }
}
