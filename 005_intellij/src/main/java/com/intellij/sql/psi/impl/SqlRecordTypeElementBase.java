/*
 * Base for record type elements: the columns are the SQL children that implement DasTypedObject,
 * and computeDasType hands them to createDasType, which each subclass implements to build the
 * record's type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public abstract class SqlRecordTypeElementBase extends SqlTypeElementBase {
  public SqlRecordTypeElementBase(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  public JBIterable<DasTypedObject> getColumns() {
    return SqlImplUtil.sqlChildren(this).filter(DasTypedObject.class);
  }

  @NotNull
  protected abstract DasType createDasType(@NotNull JBIterable<DasTypedObject> columns);

  @Override
  @NotNull
  protected DasType computeDasType() {
    return createDasType(getColumns());
  }
}
