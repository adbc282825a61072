/*
 * Adapts the FaceMap interface onto a delegate of type A that stores values per face. Reads take
 * any Object key, unwrap it to Object and pass it to the delegate's get, getInt, getDouble or
 * getBool. Writes unwrap the face to M before the delegate call.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.A;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.FaceMap;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class FaceMapImpl extends GraphBase implements FaceMap
{
  private final A _delegee;

  public FaceMapImpl(final A delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public Object get(Object value)
  {
    return GraphBase.wrap(_delegee.get(GraphBase.unwrap(value, Object.class)), Object.class);
  }


  public int getInt(Object value)
  {
    return _delegee.getInt(GraphBase.unwrap(value, Object.class));
  }


  public double getDouble(Object value)
  {
    return _delegee.getDouble(GraphBase.unwrap(value, Object.class));
  }


  public boolean getBool(Object value)
  {
    return _delegee.getBool(GraphBase.unwrap(value, Object.class));
  }


  // All four setters call J(M, ...), and Java picks the overload from the static type of the
  // second argument. A boxed Integer passed to set therefore reaches J(M, Object), not the int
  // overload used by setInt.
  public void set(com.intellij.openapi.graph.layout.planar.Face face, Object value)
  {
    _delegee.J((J.o.s.M) GraphBase.unwrap(face, J.o.s.M.class), GraphBase.unwrap(value, Object.class));
  }


  public void setBool(com.intellij.openapi.graph.layout.planar.Face face, boolean val)
  {
    _delegee.J((J.o.s.M) GraphBase.unwrap(face, J.o.s.M.class), val);
  }


  public void setDouble(com.intellij.openapi.graph.layout.planar.Face face, double val)
  {
    _delegee.J((J.o.s.M) GraphBase.unwrap(face, J.o.s.M.class), val);
  }


  public void setInt(com.intellij.openapi.graph.layout.planar.Face face, int val)
  {
    _delegee.J((J.o.s.M) GraphBase.unwrap(face, J.o.s.M.class), val);
  }
}
