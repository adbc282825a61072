/*
 * Declares the model's root: a single-database root that holds default storage engines, collations
 * and users, and carries grants through MysqlBaseGrantsHolder.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The MySQL and MariaDB model's Root as its implementation and callers use it.
 */
public interface MysqlBaseRoot extends BasicModSingleDatabaseRoot, BasicModMultiLevelIntrospectableArea, MysqlBaseGrantsHolder {
  /**
   * The default engine for ordinary tables as a string; the next id holds the one for temporary
   * tables.
   */
  BasicMetaPropertyId<String> DEFAULT_ENGINE = BasicMetaPropertyId.create("DefaultEngine", PropertyConverter.T_STRING, "property.DefaultEngine.title");
  BasicMetaPropertyId<String> DEFAULT_TMP_ENGINE = BasicMetaPropertyId.create("DefaultTmpEngine", PropertyConverter.T_STRING, "property.DefaultTmpEngine.title");
  String getDefaultEngine();

  void setDefaultEngine(String defaultEngine);

  String getDefaultTmpEngine();

  void setDefaultTmpEngine(String defaultTmpEngine);

  /**
   * Collations live on the root; schemas, tables and columns point to them through their
   * COLLATION_REF references.
   */
  @NotNull ModNamingFamily<? extends MysqlBaseCollation> getCollations();

  /**
   * Users belong to the root, not to a schema, unlike routines, events, tables and views.
   */
  @NotNull ModNamingFamily<? extends MysqlBaseUser> getUsers();
}
