/*
 * Adapts a circular layout engine to the CircularLayouter interface by forwarding every call to
 * the one delegate given at construction. No settings are kept here; each getter and setter reads
 * or writes the delegate directly. LayoutGraph arguments are unwrapped through GraphBase to the
 * delegate's graph type, and the returned sub-layouters and edge bundling are wrapped and cast to
 * the public interfaces.
 */
package com.intellij.openapi.graph.impl.layout.circular;

import J.o.Cd;
import J.o.o.Q;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.layout.CanonicMultiStageLayouterImpl;
import com.intellij.openapi.graph.layout.EdgeBundling;
import com.intellij.openapi.graph.layout.LayoutGraph;
import com.intellij.openapi.graph.layout.circular.CircularLayouter;
import com.intellij.openapi.graph.layout.circular.SingleCycleLayouter;
import com.intellij.openapi.graph.layout.tree.BalloonLayouter;

public class CircularLayouterImpl extends CanonicMultiStageLayouterImpl implements CircularLayouter{
  /**
   * The same object is handed to the superclass and kept here with its concrete type, so the
   * circular-specific methods can be reached without casts.
   */
  private final Q _delegee;

  public CircularLayouterImpl(final Q delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public boolean isConsiderNodeLabelsEnabled(){
    return _delegee.Y();
  }

  public void setConsiderNodeLabelsEnabled(final boolean _enabled){
    _delegee.n(_enabled);
  }

  public boolean isPlaceChildrenOnCommonRadiusEnabled(){
    return _delegee.O();
  }

  public void setPlaceChildrenOnCommonRadiusEnabled(final boolean _enabled){
    _delegee.O(_enabled);
  }

  public boolean isFromSketchModeEnabled(){
    return _delegee.n();
  }

  public void setFromSketchModeEnabled(final boolean _enabled){
    _delegee.Y(_enabled);
  }

  public void setMaximalDeviationAngle(final int _angle){
    _delegee.J(_angle);
  }

  public int getMaximalDeviationAngle(){
    return _delegee.J();
  }

  /**
   * The delegate's C also serves setOrientationLayouterEnabled below, and only the argument type
   * (byte here, boolean there) decides which method runs, so changing a parameter type can reroute
   * the call.
   */
  public void setLayoutStyle(final byte _style){
    _delegee.C(_style);
  }

  public byte getLayoutStyle(){
    return _delegee.C_4();
  }

  public SingleCycleLayouter getSingleCycleLayouter(){
    return (SingleCycleLayouter)GraphBase.wrap(_delegee.J_11(),SingleCycleLayouter.class);
  }

  public BalloonLayouter getBalloonLayouter(){
    return (BalloonLayouter)GraphBase.wrap(_delegee.J_12(),BalloonLayouter.class);
  }

  public byte getPartitionLayoutStyle(){
    return _delegee.o_4();
  }

  /**
   * The delegate's h is likewise shared with setComponentLayouterEnabled and is told apart only by
   * byte versus boolean.
   */
  public void setPartitionLayoutStyle(final byte _style){
    _delegee.h(_style);
  }

  @Override
  public void setComponentLayouterEnabled(final boolean _enabled){
    _delegee.h(_enabled);
  }

  @Override
  public void setGroupNodeHidingEnabled(final boolean _enabled){
    _delegee.s(_enabled);
  }

  @Override
  public void setOrientationLayouterEnabled(final boolean _enabled){
    _delegee.C(_enabled);
  }

  @Override
  public void setSelfLoopLayouterEnabled(final boolean _enabled){
    _delegee.o(_enabled);
  }

  @Override
  public EdgeBundling getEdgeBundling(){
    return (EdgeBundling)GraphBase.wrap(_delegee.J_14(),EdgeBundling.class);
  }

  public boolean canLayoutCore(final LayoutGraph _layoutGraph){
    return _delegee.J_10((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }

  public void doLayoutCore(final LayoutGraph _layoutGraph){
    _delegee.J_5((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }

  /**
   * Hands the unwrapped graph to the delegate's own doLayout without calling this class's
   * canLayoutCore or doLayoutCore, so overriding those two here does not change what this method
   * runs.
   */
  @Override
  public void doLayout(final LayoutGraph _layoutGraph){
    _delegee.doLayout((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }
}
