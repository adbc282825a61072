/*
 * Adapts the CombinatorialEmbedder interface onto a delegate of type h_2, with no state kept here.
 * Each option pair, embed and dispose forwards to one delegate method. The setters rely on
 * overloading: J, h, C and o are each reused for boolean or int arguments, so the Java parameter
 * type alone decides which delegate method a setter reaches.
 */
package com.intellij.openapi.graph.impl.layout.planar;

import J.o.s.h_2;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.planar.CombinatorialEmbedder;

@SuppressWarnings({"UnusedDeclaration","deprecation"})
public class CombinatorialEmbedderImpl extends GraphBase implements CombinatorialEmbedder
{
  private final h_2 _delegee;

  public CombinatorialEmbedderImpl(final h_2 delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void setPlanarInformation(com.intellij.openapi.graph.layout.planar.PlanarInformation pi)
  {
    _delegee.J((J.o.s.Js) GraphBase.unwrap(pi, J.o.s.Js.class));
  }


  public void setUseEdgeRerouting(boolean b)
  {
    _delegee.C(b);
  }


  public boolean getUseEdgeRerouting()
  {
    return _delegee.J_4();
  }


  public void setUseBiconnectedComponents(boolean b)
  {
    _delegee.h(b);
  }


  public boolean getUseBiconnectedComponents()
  {
    return _delegee.o();
  }


  public void setUseFaceMaximization(boolean b)
  {
    _delegee.J(b);
  }


  public boolean getUseFaceMaximization()
  {
    return _delegee.h_4();
  }


  // Binds to J(int), whereas setUseFaceMaximization reaches J(boolean) and setPlanarInformation
  // reaches J with the unwrapped Js; these are three separate delegate methods.
  public void setRerouteIterations(int i)
  {
    _delegee.J(i);
  }


  public int getRerouteIterations()
  {
    return _delegee.h_5();
  }


  public void setUseRandomization(boolean b)
  {
    _delegee.o(b);
  }


  public boolean getUseRandomization()
  {
    return _delegee.C_3();
  }


  public int getPlanarSubgraphRandomizationIterations()
  {
    return _delegee.J_5();
  }


  public void setPlanarSubgraphRandomizationIterations(int i)
  {
    _delegee.h(i);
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
