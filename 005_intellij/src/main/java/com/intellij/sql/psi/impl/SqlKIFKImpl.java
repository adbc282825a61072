package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableKeyElementType;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The common part of keys, indexes and foreign keys: a definition on the columns of its key column list, in the
 * table it belongs to.
 */
public abstract class SqlKIFKImpl<S extends SqlTableKeyStub<?>> extends SqlStubbedDefinitionImpl<S> {
  protected SqlKIFKImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected SqlKIFKImpl(S stub) {
    super(stub);
  }

  /** The references as column references, each resolved when asked; removing one drops it from this list only. */
  public static @NotNull MultiRef<? extends DasTypedObject> asColumnsRef(@NotNull List<? extends SqlReferenceExpression> refs) {
    List<SqlReferenceExpression> items = new ArrayList<>(refs);
    return new MultiRef<DasTypedObject>() {
      @Override
      public @NotNull It<DasTypedObject> iterate() {
        return new It<>() {
          private int myNext;
          private SqlReferenceExpression myCurrent;

          @Override
          public boolean hasNext() {
            return myNext < items.size();
          }

          @Override
          public @NotNull String next() {
            myCurrent = items.get(myNext++);
            return StringUtil.notNullize(myCurrent.getName());
          }

          @Override
          public @Nullable DasTypedObject resolve() {
            return ObjectUtils.tryCast(myCurrent.resolve(), DasTypedObject.class);
          }

          @Override
          public void remove() {
            items.remove(--myNext);
          }
        };
      }

      @Override
      public int size() {
        return items.size();
      }
    };
  }

  /** The key column list: the stub's, or the definition's own (or its ON clause's). */
  protected @Nullable SqlTableColumnsList getKeyColumnList() {
    S stub = getStub();
    if (stub != null) return stub.getKeyColumnList();
    return SqlTableKeyElementType.findKeyColumnList(this);
  }

  public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    return asColumnsRef(SqlImplUtil.getReferenceList(getKeyColumnList()));
  }

  /** The table the definition is in; a definition outside a table gets the no-table placeholder. */
  public DasTable getTable() {
    return ObjectUtils.notNull(ObjectUtils.tryCast(getDasParent(), DasTable.class), SqlImplUtil.NO_TABLE);
  }

  public boolean isQuoted() {
    return isNameQuoted();
  }

  /** Keys have no constraint of the kinds the type names. */
  public SqlConstraintDefinition.Type getConstraintType() {
    return SqlConstraintDefinition.Type.OTHER;
  }

  /** Keys take no constraint parameters. */
  public <T> @Nullable T getConstraintParameter(Key<T> key) {
    return null;
  }
}
