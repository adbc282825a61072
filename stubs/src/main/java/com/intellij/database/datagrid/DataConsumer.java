// Stand-in for the data grid plug-in's DataConsumer: the receiver of a query's columns and rows, and its plain Column and Row.
package com.intellij.database.datagrid;

import java.util.List;

public interface DataConsumer {
  /** The result's columns, as they come before its rows. */
  default void setColumns(GridDataRequest.Context context, int subQueryIndex, int resultSetIndex, GridColumn[] columns, int firstRowNum) { }

  default void updateColumns(GridDataRequest.Context context, GridColumn[] columns) { }

  default void setInReference(GridDataRequest.Context context, Object reference) { }

  default void setOutReferences(GridDataRequest.Context context, java.util.Set<Object> references) { }

  default void addRows(GridDataRequest.Context context, List<? extends GridRow> rows) { }

  default void afterLastRowAdded(GridDataRequest.Context context, int total) { }

  /** A column of a result as the driver describes it. */
  class Column implements GridColumn, JdbcColumnDescriptor, com.intellij.database.data.types.SizeProvider {
    private final int myColumnNumber;
    private final String myName;
    private final int myType;
    private final String myTypeName;
    private final String myClassName;
    private final int mySize;
    private final int myScale;
    private final String myCatalog;
    private final String mySchema;
    private final String myTable;
    private final java.util.Set<Attribute> myAttributes;

    public Column(int columnNumber, String name, int type, String typeName, String className) {
      this(columnNumber, name, type, typeName, className, -1, -1, null, null, null);
    }

    public Column(int columnNumber, String name, int type, String typeName, String className,
                  int size, int scale, String catalog, String schema, String table) {
      this(columnNumber, name, type, typeName, className, size, scale, catalog, schema, table, java.util.Set.of());
    }

    /** A column with the attributes (key, zero padding...) the grid's hook-up gives it. */
    public Column(int columnNumber, String name, int type, String typeName, String className,
                  int size, int scale, String catalog, String schema, String table, java.util.Set<Attribute> attributes) {
      myColumnNumber = columnNumber;
      myName = name;
      myType = type;
      myTypeName = typeName;
      myClassName = className;
      mySize = size;
      myScale = scale;
      myCatalog = catalog;
      mySchema = schema;
      myTable = table;
      myAttributes = attributes;
    }

    @Override public java.util.Set<Attribute> getAttributes() { return myAttributes; }

    @Override public int getColumnNumber() { return myColumnNumber; }

    @Override public String getName() { return myName; }

    @Override public int getType() { return myType; }

    @Override public String getTypeName() { return myTypeName; }

    @Override public String getJavaClassName() { return myClassName; }

    /** The precision (or length) the driver reports, -1 when unknown. */
    @Override public int getSize() { return mySize; }

    @Override public int getScale() { return myScale; }

    public String getCatalog() { return myCatalog; }

    public String getSchema() { return mySchema; }

    public String getTable() { return myTable; }

    @Override public String toString() { return myName + " " + myTypeName; }
  }

  /** A row of values, numbered from 1. */
  final class Row implements GridRow {
    private final int myRowNum;
    public final Object[] values;

    private Row(int rowNum, Object[] values) {
      myRowNum = rowNum;
      this.values = values;
    }

    public static Row create(int rowNum, Object[] values) { return new Row(rowNum, values); }

    @Override public int getRowNum() { return myRowNum; }

    @Override public Object getValue(int columnIndex) { return columnIndex < values.length ? values[columnIndex] : null; }

    @Override public int getSize() { return values.length; }
  }
}
