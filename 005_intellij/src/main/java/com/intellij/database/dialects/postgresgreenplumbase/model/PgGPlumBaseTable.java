/*
 * Adds to the base table links to its ancestor and successor tables, held as numeric ids rather
 * than references, plus accessors for option strings. PgGPlumBaseForeignTable and
 * PgGPlumBaseLocalTable build on it.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseTable;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import java.util.Set;

/**
 * The PostgreSQL and Greenplum model's Table as its implementation and callers use it.
 */
public interface PgGPlumBaseTable extends PgBaseTable {
  BasicMetaPropertyId<List<Long>> ANCESTOR_IDS = BasicMetaPropertyId.create("AncestorIds", PropertyConverter.T_LIST_OF_LONG, "property.AncestorIds.title");
  /**
   * Ancestors are a List, which keeps order and allows repeats; successors are a Set, so each id
   * appears once and no order is promised.
   */
  BasicMetaPropertyId<Set<Long>> SUCCESSOR_IDS = BasicMetaPropertyId.create("SuccessorIds", PropertyConverter.T_SET_OF_LONG, "property.SuccessorIds.title");
  List<Long> getAncestorIds();

  void setAncestorIds(List<Long> ancestorIds);

  Set<Long> getSuccessorIds();

  /**
   * The options accessors have no metadata id in this interface.
   */
  List<String> getOptions();

  void setOptions(List<String> options);

  void setSuccessorIds(Set<Long> successorIds);
}
