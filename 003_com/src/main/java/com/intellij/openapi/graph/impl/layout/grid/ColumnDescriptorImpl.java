/*
 * Presents one column of a partition grid as a ColumnDescriptor by forwarding every accessor to
 * the wrapped delegate, so width, inset, position, tightness and index-fixing values all live in
 * the delegate. Original and computed width and position each go through distinct delegate
 * methods.
 */
package com.intellij.openapi.graph.impl.layout.grid;

import J.o.J.o;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.grid.ColumnDescriptor;

public class ColumnDescriptorImpl extends GraphBase implements ColumnDescriptor{
  private final o _delegee;

  public ColumnDescriptorImpl(final o delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public int getIndex(){
    return _delegee.J();
  }

  /**
   * The argument passes through GraphBase.unwrap before the delegate compares it, so another
   * descriptor is compared in the form unwrap yields, not as the wrapper.
   */
  public int compareTo(final Object _o){
    return _delegee.compareTo((Object)GraphBase.unwrap(_o,Object.class));
  }

  public double getMinimumWidth(){
    return _delegee.s();
  }

  public void setMinimumWidth(final double _width){
    _delegee.V(_width);
  }

  public double getLeftInset(){
    return _delegee.J_4();
  }

  public void setLeftInset(final double _inset){
    _delegee.o(_inset);
  }

  public double getRightInset(){
    return _delegee.h();
  }

  public void setRightInset(final double _inset){
    _delegee.O(_inset);
  }

  public double getComputedWidth(){
    return _delegee.V();
  }

  public void setComputedWidth(final double _width){
    _delegee.C(_width);
  }

  public double getOriginalWidth(){
    return _delegee.u();
  }

  public void setOriginalWidth(final double _width){
    _delegee.u(_width);
  }

  public double getOriginalPosition(){
    return _delegee.C();
  }

  public void setOriginalPosition(final double _position){
    _delegee.s(_position);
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
   * Tightness and the index-fixed flag both use the delegate's J and are separated only by double
   * versus boolean.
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
