/*
 * Adapts a partition grid of rows and columns to the PartitionGrid interface, forwarding
 * everything to the delegate given at construction. Rows and columns are added and looked up
 * through the delegate and come back as wrapped RowDescriptor and ColumnDescriptor objects. Cell
 * identifiers, single or spanning, are built by the delegate from indices, descriptors or
 * collections and returned as wrapped PartitionCellId objects. Graph, orientation layouter and
 * transformer arguments are unwrapped before the delegate sees them.
 */
package com.intellij.openapi.graph.impl.layout.grid;

import J.M.H;
import J.o.J.O;
import J.o.J.o;
import J.o.Jv;
import J.o.Jy;

import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.YList;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.OrientationLayouter;
import com.intellij.openapi.graph.layout.grid.ColumnDescriptor;
import com.intellij.openapi.graph.layout.grid.PartitionCellId;
import com.intellij.openapi.graph.layout.grid.PartitionGrid;
import com.intellij.openapi.graph.layout.grid.RowDescriptor;

import java.util.Collection;

public class PartitionGridImpl extends GraphBase implements PartitionGrid{
  private final O _delegee;

  public PartitionGridImpl(final O delegee){
    super(delegee);
    this._delegee = delegee;
  }


  public boolean isColumnOrderOptimizationEnabled(){
    return _delegee.J();
  }

  public void setColumnOrderOptimizationEnabled(final boolean _enabled){
    _delegee.J(_enabled);
  }

  public boolean isRowOrderOptimizationEnabled(){
    return _delegee.h();
  }

  public void setRowOrderOptimizationEnabled(final boolean _enabled){
    _delegee.h(_enabled);
  }

  /**
   * Most factories here share the delegate's J name, while row-span creation and the row-order
   * flag share h. Java picks among them by argument count and static types, so
   * createColumnSpanId(int) and createRowSpanId(int) reach different methods only because one
   * calls J and the other calls h.
   */
  public PartitionCellId createColumnSpanId(final int _columnIndex){
    return (PartitionCellId)GraphBase.wrap(_delegee.J(_columnIndex),PartitionCellId.class);
  }

  public PartitionCellId createCellSpanId(final int _rowStart, final int _columnStart, final int _rowEnd, final int _columnEnd){
    return (PartitionCellId)GraphBase.wrap(_delegee.J(_rowStart,_columnStart,_rowEnd,_columnEnd),PartitionCellId.class);
  }

  /**
   * The row and column collections are passed on unchanged, with no GraphBase.unwrap applied to
   * their elements, unlike the descriptor overloads.
   */
  public PartitionCellId createCellSpanId(final Collection _rows, final Collection _columns){
    return (PartitionCellId)GraphBase.wrap(_delegee.J(_rows,_columns),PartitionCellId.class);
  }

  public PartitionCellId createCellSpanId(final RowDescriptor _rowDescriptor, final ColumnDescriptor _columnDescriptor, final RowDescriptor _rowDescriptorEnd, final ColumnDescriptor _columnDescriptorEnd){
    // Each descriptor is unwrapped to the delegate's row or column type before the call. The row
    // start and end take positions one and three and the columns take two and four, the same row,
    // column, row, column order as the index overload.
    return (PartitionCellId)GraphBase.wrap(_delegee.J((J.o.J.K)GraphBase.unwrap(_rowDescriptor,J.o.J.K.class),(o)GraphBase.unwrap(_columnDescriptor,o.class),(J.o.J.K)GraphBase.unwrap(_rowDescriptorEnd,J.o.J.K.class),(o)GraphBase.unwrap(_columnDescriptorEnd,o.class)),PartitionCellId.class);
  }

  public PartitionCellId createRowSpanId(final int _rowIndex){
    return (PartitionCellId)GraphBase.wrap(_delegee.h(_rowIndex),PartitionCellId.class);
  }

  public RowDescriptor addRow(){
    return (RowDescriptor)GraphBase.wrap(_delegee.J_4(),RowDescriptor.class);
  }

  public ColumnDescriptor addColumn(){
    return (ColumnDescriptor)GraphBase.wrap(_delegee.J_5(),ColumnDescriptor.class);
  }

  public RowDescriptor getRow(final int _index){
    return (RowDescriptor)GraphBase.wrap(_delegee.J_7(_index),RowDescriptor.class);
  }

  public ColumnDescriptor getColumn(final int _index){
    return (ColumnDescriptor)GraphBase.wrap(_delegee.J_8(_index),ColumnDescriptor.class);
  }

  public YList getRows(){
    return (YList)GraphBase.wrap(_delegee.h_4(),YList.class);
  }

  public YList getColumns(){
    return (YList)GraphBase.wrap(_delegee.J_9(),YList.class);
  }

  public PartitionCellId createCellId(final RowDescriptor _rowDescriptor, final ColumnDescriptor _columnDescriptor){
    return (PartitionCellId)GraphBase.wrap(_delegee.J((J.o.J.K)GraphBase.unwrap(_rowDescriptor,J.o.J.K.class),(o)GraphBase.unwrap(_columnDescriptor,o.class)),PartitionCellId.class);
  }

  public PartitionCellId createCellId(final int _row, final int _column){
    return (PartitionCellId)GraphBase.wrap(_delegee.J(_row,_column),PartitionCellId.class);
  }

  public void optimizeRowOrder(final Graph _graph){
    _delegee.J_10((H)GraphBase.unwrap(_graph,H.class));
  }

  public void optimizeColumnOrder(final Graph _graph){
    _delegee.h((H)GraphBase.unwrap(_graph,H.class));
  }

  /**
   * Both orientation hooks unwrap the layouter and transformer the same way, and they differ only
   * in target: finalize calls the delegate's h and prepare calls its J, with the same argument
   * types.
   */
  public void finalizeOrientationChange(final OrientationLayouter _orientationLayouter, final OrientationLayouter.Transformer _transformer){
    _delegee.h((Jy)GraphBase.unwrap(_orientationLayouter,Jy.class),(Jv)GraphBase.unwrap(_transformer,Jv.class));
  }

  public void prepareOrientationChange(final OrientationLayouter _orientationLayouter, final OrientationLayouter.Transformer _transformer){
    _delegee.J((Jy)GraphBase.unwrap(_orientationLayouter,Jy.class),(Jv)GraphBase.unwrap(_transformer,Jv.class));
  }
}
