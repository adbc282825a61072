/*
 * Wraps a genealogy layout engine as a FamilyTreeLayouter, passing each property to the delegate
 * given at construction and holding no settings of its own. The top layouter and layout graphs are
 * unwrapped before they are handed over, and getTopLayouter wraps the delegate's result back into
 * a Layouter.
 */
package com.intellij.openapi.graph.impl.layout.genealogy;

import J.o.C.O;
import J.o.Cd;
import J.o.hS;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.layout.CanonicMultiStageLayouterImpl;
import com.intellij.openapi.graph.layout.LayoutGraph;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.genealogy.FamilyTreeLayouter;

public class FamilyTreeLayouterImpl extends CanonicMultiStageLayouterImpl implements FamilyTreeLayouter{
  private final O _delegee;

  public FamilyTreeLayouterImpl(final O delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public Layouter getTopLayouter(){
    return (Layouter)GraphBase.wrap(_delegee.J_11(),Layouter.class);
  }

  public void setTopLayouter(final Layouter _layouter){
    _delegee.J((hS)GraphBase.unwrap(_layouter,hS.class));
  }

  /**
   * Four setters in this class reach the delegate's J, with a Layouter, double, boolean and int
   * argument, and two reach h, with double and int. The argument's static type alone chooses among
   * them, so a changed parameter type here can silently change which setting gets written.
   */
  public void setSpacingBetweenFamilyMembers(final double _spacing){
    _delegee.J(_spacing);
  }

  public double getSpacingBetweenFamilyMembers(){
    return _delegee.h_5();
  }

  public void setOffsetForFamilyNodes(final double _offset){
    _delegee.h(_offset);
  }

  public double getOffsetForFamilyNodes(){
    return _delegee.J_12();
  }

  public void setPartnerlessBelow(final boolean _enabled){
    _delegee.Y(_enabled);
  }

  public boolean isPartnerlessBelow(){
    return _delegee.O();
  }

  public void setFamilyNodesAlwaysBelow(final boolean _enabled){
    _delegee.O(_enabled);
  }

  public boolean isFamilyNodesAlwaysBelow(){
    return _delegee.Y();
  }

  public int getAlignment(){
    return _delegee.h_6();
  }

  public void setAlignment(final int _alignment){
    _delegee.h(_alignment);
  }

  @Override
  public void setParallelEdgeLayouterEnabled(final boolean _enabled){
    _delegee.J(_enabled);
  }

  @Override
  public void setSelfLoopLayouterEnabled(final boolean _enabled){
    _delegee.o(_enabled);
  }

  public boolean canLayoutCore(final LayoutGraph _layoutGraph){
    return _delegee.J_10((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }

  public int getSortFamilyMembers(){
    return _delegee.J_13();
  }

  public void setSortFamilyMembers(final int _sortMode){
    _delegee.J(_sortMode);
  }
}
