/*
 * Wraps a grid cell identifier and a row/column pair for use through the PartitionCellId
 * interfaces, forwarding every query, comparison and equality test to the matching delegate. Row
 * and column results are wrapped as descriptors on the way out.
 */
package com.intellij.openapi.graph.impl.layout.grid;

import J.o.J.M;
import J.o.J.U;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.grid.ColumnDescriptor;
import com.intellij.openapi.graph.layout.grid.PartitionCellId;
import com.intellij.openapi.graph.layout.grid.RowDescriptor;

import java.util.Collection;

public class PartitionCellIdImpl extends GraphBase implements PartitionCellId{
  private final U _delegee;

  public PartitionCellIdImpl(final U delegee){
    super(delegee);
    this._delegee = delegee;
  }


  /**
   * Unlike the row and column getters, this returns the delegate's collection without
   * GraphBase.wrap, so its elements are whatever the delegate holds.
   */
  public Collection getCells(){
    return _delegee.J();
  }

  public boolean isSpanning(){
    return _delegee.J_4();
  }

  public RowDescriptor getRow(){
    return (RowDescriptor)GraphBase.wrap(_delegee.J_5(),RowDescriptor.class);
  }

  public ColumnDescriptor getColumn(){
    return (ColumnDescriptor)GraphBase.wrap(_delegee.J_6(),ColumnDescriptor.class);
  }

  /**
   * equals unwraps its argument and hashCode comes from the same delegate, so the equals/hashCode
   * contract of these wrappers rests on the delegate's own.
   */
  @Override
  public boolean equals(final Object _o){
    return _delegee.equals((Object)GraphBase.unwrap(_o,Object.class));
  }

  @Override
  public int hashCode(){
    return _delegee.hashCode();
  }

  public static class PairImpl extends GraphBase implements PartitionCellId.Pair{
    private final M _delegee;

    public PairImpl(final M delegee){
      super(delegee);
      this._delegee = delegee;
    }


    public RowDescriptor getRow(){
      return (RowDescriptor)GraphBase.wrap(_delegee.J(),RowDescriptor.class);
    }

    public ColumnDescriptor getColumn(){
      return (ColumnDescriptor)GraphBase.wrap(_delegee.J_4(),ColumnDescriptor.class);
    }

    public int compareTo(final Object _o){
      return _delegee.compareTo((Object)GraphBase.unwrap(_o,Object.class));
    }

    @Override
    public boolean equals(final Object _o){
      return _delegee.equals((Object)GraphBase.unwrap(_o,Object.class));
    }

    @Override
    public int hashCode(){
      return _delegee.hashCode();
    }
  }
}
