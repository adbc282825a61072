/*
 * Presents one row of a partition grid as a RowDescriptor, forwarding every accessor to the
 * delegate given at construction, so height, inset, position, tightness and index-fixing values
 * all live there.
 */
package com.intellij.openapi.graph.impl.layout.grid;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.grid.RowDescriptor;

public class RowDescriptorImpl extends GraphBase implements RowDescriptor{
  /**
   * The delegate type is written with its full package name because this file declares no import
   * for it.
   */
  private final J.o.J.K _delegee;

  public RowDescriptorImpl(final J.o.J.K delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public int getIndex(){
    return _delegee.J();
  }

  /**
   * The argument passes through GraphBase.unwrap first, so the delegate compares against the form
   * unwrap yields, not the wrapper itself.
   */
  public int compareTo(final Object _o){
    return _delegee.compareTo((Object)GraphBase.unwrap(_o,Object.class));
  }

  public double getMinimumHeight(){
    return _delegee.s();
  }

  public void setMinimumHeight(final double _height){
    _delegee.V(_height);
  }

  public double getTopInset(){
    return _delegee.J_4();
  }

  public void setTopInset(final double _inset){
    _delegee.o(_inset);
  }

  public double getBottomInset(){
    return _delegee.h();
  }

  public void setBottomInset(final double _inset){
    _delegee.O(_inset);
  }

  public double getComputedHeight(){
    return _delegee.V();
  }

  public void setComputedHeight(final double _height){
    _delegee.C(_height);
  }

  public double getOriginalPosition(){
    return _delegee.u();
  }

  public void setOriginalPosition(final double _position){
    _delegee.u(_position);
  }

  public double getOriginalHeight(){
    return _delegee.C();
  }

  public void setOriginalHeight(final double _height){
    _delegee.s(_height);
  }

  public double getComputedPosition(){
    return _delegee.O();
  }

  public void setComputedPosition(final double _position){
    _delegee.h(_position);
  }

  public double getTightness(){
    return _delegee.o();
  }

  /**
   * Tightness and the index-fixed flag both go through the delegate's J and are told apart only by
   * double versus boolean, so a changed parameter type would change which setting is written.
   */
  public void setTightness(final double _tightness){
    _delegee.J(_tightness);
  }

  public boolean isIndexFixed(){
    return _delegee.J_5();
  }

  public void setIndexFixed(final boolean _enabled){
    _delegee.J(_enabled);
  }
}
