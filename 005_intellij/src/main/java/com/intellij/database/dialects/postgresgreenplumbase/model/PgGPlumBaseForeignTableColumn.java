package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;

/**
 * The PostgreSQL and Greenplum model's ForeignTableColumn as its implementation and callers use it.
 */
public interface PgGPlumBaseForeignTableColumn extends BasicModElement, PgGPlumBaseTableColumn {
  BasicMetaPropertyId<List<String>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_STRING, "property.Options.title");
  List<String> getOptions();

  void setOptions(List<String> options);
}
