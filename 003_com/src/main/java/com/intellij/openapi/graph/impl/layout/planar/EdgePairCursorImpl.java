/*
 * Adapts the EdgePairCursor interface onto a delegate of type K. The cursor moves, ok, current and
 * size map one-to-one onto delegate methods, so the cursor position lives only in the delegate.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.K;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.EdgePairCursor;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class EdgePairCursorImpl extends GraphBase implements EdgePairCursor
{
  private final K _delegee;

  public EdgePairCursorImpl(final K delegee)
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


  // The element is wrapped with Object as the target type; pair below instead unwraps an Edge
  // array into the delegate's d array.
  public Object current()
  {
    return GraphBase.wrap(_delegee.J_4(), Object.class);
  }


  public int size()
  {
    return _delegee.J();
  }


  public void pair(com.intellij.openapi.graph.base.Edge[] edges)
  {
    _delegee.J((J.M.d[]) GraphBase.unwrap(edges, J.M.d[].class));
  }
}
