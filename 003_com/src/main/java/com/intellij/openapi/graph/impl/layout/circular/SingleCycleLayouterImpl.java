/*
 * Exposes a single-circle layout engine through the SingleCycleLayouter interface, forwarding each
 * setting and both layout-core calls to the delegate passed to the constructor. The only state
 * held here is that reference. The node sequencer and layout graphs are converted with
 * GraphBase.unwrap on the way in and GraphBase.wrap on the way out.
 */
package com.intellij.openapi.graph.impl.layout.circular;

import J.C.JG;
import J.o.Cd;
import J.o.o.b;

import com.intellij.openapi.graph.algo.NodeSequencer;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.layout.CanonicMultiStageLayouterImpl;
import com.intellij.openapi.graph.layout.LayoutGraph;
import com.intellij.openapi.graph.layout.circular.SingleCycleLayouter;

public class SingleCycleLayouterImpl extends CanonicMultiStageLayouterImpl implements SingleCycleLayouter{
  private final b _delegee;

  public SingleCycleLayouterImpl(final b delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public double getInitialAngle(){
    return _delegee.J_12();
  }

  /**
   * This setter and setMinimalNodeDistance both call the delegate's J and are told apart only by
   * double versus int, so altering either parameter type can send the value to the other setting.
   */
  public void setInitialAngle(final double _angle){
    _delegee.J(_angle);
  }

  public boolean isFromSketchModeEnabled(){
    return _delegee.Y();
  }

  public void setFromSketchModeEnabled(final boolean _enabled){
    _delegee.n(_enabled);
  }

  public void setMinimalNodeDistance(final int _distance){
    _delegee.J(_distance);
  }

  public int getMinimalNodeDistance(){
    return _delegee.J_13();
  }

  public void setFixedRadius(final double _radius){
    _delegee.o(_radius);
  }

  public double getFixedRadius(){
    return _delegee.u_4();
  }

  public void setMinimalRadius(final double _radius){
    _delegee.h(_radius);
  }

  public double getMinimalRadius(){
    return _delegee.V_4();
  }

  public void setAutomaticRadius(final boolean _enabled){
    _delegee.O(_enabled);
  }

  public boolean getAutomaticRadius(){
    return _delegee.O();
  }

  /**
   * The sequencer is unwrapped before it is passed on, and getNodeSequencer wraps whatever the
   * delegate returns instead of keeping the argument, so callers should not count on getting back
   * the same reference.
   */
  public void setNodeSequencer(final NodeSequencer _nodeSequencer){
    _delegee.J((JG)GraphBase.unwrap(_nodeSequencer,JG.class));
  }

  public NodeSequencer getNodeSequencer(){
    return (NodeSequencer)GraphBase.wrap(_delegee.J_14(),NodeSequencer.class);
  }

  public double getLastAppliedRadius(){
    return _delegee.C_4();
  }

  @Override
  public void setOrientationLayouterEnabled(final boolean _enabled){
    _delegee.C(_enabled);
  }

  @Override
  public void setSelfLoopLayouterEnabled(final boolean _enabled){
    _delegee.o(_enabled);
  }

  public boolean canLayoutCore(final LayoutGraph _layoutGraph){
    return _delegee.J_10((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }

  public void doLayoutCore(final LayoutGraph _layoutGraph){
    _delegee.J_5((Cd)GraphBase.unwrap(_layoutGraph,Cd.class));
  }
}
