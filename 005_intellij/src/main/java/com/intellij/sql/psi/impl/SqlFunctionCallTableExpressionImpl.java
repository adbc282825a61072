/*
 * Turns a function call used as a table expression into a table with a table type. If the call's
 * unwrapped type converts to a table type, that type is aliased with the function name. Otherwise
 * a one-column type is built on a lazily created FakeTable, whose single FakeColumn takes the
 * call's type. The name and renames go through the call's name element. The FakeTable is cached in
 * a field that clearCaches resets, so a fresh one is built on next use.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.PsiTable;
import com.intellij.database.symbols.DasColumnSymbol;
import com.intellij.database.symbols.DasTableSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionCallTableExpressionImpl
  extends SqlExplicitTableExpressionWithOrdinalityBase implements SqlDefinition {

  /**
   * Created on first getTable call and reset to null by clearCaches. It is shared by the type
   * builders and the fake column.
   */
  private volatile FakeTable myTable = null;

  public SqlFunctionCallTableExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return super.getDbms();
  }

  @Override
  public void clearCaches() {
    myTable = null;
    super.clearCaches();
  }

  @Override
  public @NotNull DasType getDasType() {
    // A column alias list child overrides the computed type when it can produce one for the fake
    // table; otherwise the superclass type is used.
    SqlColumnAliasListImpl list = findChildByClass(SqlColumnAliasListImpl.class);
    if (list != null) {
      SqlTableType type = list.getDasType(getTable());
      if (type != null) return type;
    }
    return super.getDasType();
  }

  @Override
  protected @NotNull SqlTableType getDasTypeWithoutOrdinality() {
    return getFunctionTableType();
  }

  // Table type built from the function's result type, or a single column one for a scalar result
  private SqlTableType getFunctionTableType() {
    SqlFunctionCallExpression call = getFunctionCall();
    // With no function call child the result is a table type with an empty column list over the
    // fake table.
    if (call == null) {
      TableBasedSqlTableTypeImpl<FakeTable.FakeColumn> tbl = new TableBasedSqlTableTypeImpl<>(ContainerUtil.emptyList(), null);
      return SqlTableTypeBase.createType(this, tbl, null, false, false, getTable(), null);
    }
    SqlReferenceExpression name = call.getNameElement();
    DasType type = DasTypeUtilsKt.unwrap(call.getDasType());
    SqlTableType tableType = SqlImplUtil.convertToTableType(type, this);
    String alias = name == null ? null : name.getName();
    FakeTable table = getTable();
    if (tableType != null) {
      List<SqlNameElement> aliases = Collections.emptyList();
      // When the converted type has exactly one column with an empty name, the function's name
      // element becomes that column's alias. A call to f returning one unnamed column therefore
      // exposes a column named f.
      if (tableType.getColumnCount() == 1 && StringUtil.isEmpty(tableType.getColumnName(0))) {
        aliases = ContainerUtil.createMaybeSingletonList(name);
      }
      return tableType.alias(alias, table, aliases);
    }
    // Scalar fallback: the fake table's only column carries the raw call type, with the function
    // name as its name and that name's quoting.
    return SqlTableTypeBase.createType(table.myColumn, type, alias, DbSqlUtilCore.isQuoted(name), false, table, null);
  }

  private @Nullable SqlFunctionCallExpression getFunctionCall() {
    return PsiTreeUtil.getChildOfType(this, SqlFunctionCallExpression.class);
  }

  @Override
  public @NotNull String getName() {
    SqlNameElement nameElement = getNameElement();
    return nameElement == null ? DasUtil.NO_NAME : nameElement.getName();
  }

  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    SqlNameElement name = getNameElement();
    // Renames the function's name element in place and returns this element. Without a call,
    // nothing changes.
    if (name != null) name.setName(newName);
    return this;
  }

  @Override
  public @Nullable SqlNameElement getNameElement() {
    SqlFunctionCallExpression call = getFunctionCall();
    return call == null ? null : call.getNameElement();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    // Always null, even though getNameElement may find the function's name.
    return null;
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtilCore.isQuoted(getNameElement());
  }

  @Override
  protected @NotNull FakeTable getTable() {
    // Lazy creation; every later call returns the same instance until clearCaches resets the
    // field.
    return myTable == null ? (myTable = new FakeTable()) : myTable;
  }

  /**
   * Base for the fake table and column, which both take their name element from the enclosing
   * function call.
   */
  protected abstract class FakeDefinition extends SqlExplicitTableExpressionWithOrdinalityBase.FakeDefinition {
    protected FakeDefinition(PsiElement parent) {
      super(parent);
    }

    @Override
    public @Nullable SqlNameElement getNameElement() {
      SqlFunctionCallExpression call = getFunctionCall();
      return call == null ? null : call.getNameElement();
    }
  }

  /**
   * A synthetic table that is never system or temporary and has no column attributes. Its only
   * child is myColumn.
   */
  private class FakeTable extends FakeDefinition implements PsiTable, DasTableSymbol {
    private final FakeColumn myColumn = new FakeColumn();

    @Override
    public @NotNull DasTable getDasObject() {
      return this;
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @Override
    public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
      return Collections.emptySet();
    }


    private class FakeColumn extends FakeDefinition implements PsiColumn, DasColumnSymbol {
      protected FakeColumn() {
        super(FakeTable.this);
      }

      @Override
      public @NotNull DasColumn getDasObject() {
        return this;
      }

      @Override
      public short getPosition() {
        // The single column always reports position 0.
        return 0;
      }

      @Override
      public @NotNull String getName() {
        // If this expression is the operand of an AS expression, the alias wins: f() AS x names
        // the column x. Otherwise the inherited name is used.
        SqlAsExpression asExpr = ObjectUtils.tryCast(SqlFunctionCallTableExpressionImpl.this.getParent(), SqlAsExpression.class);
        String alias = asExpr == null ? null : asExpr.getName();
        return alias == null ? super.getName() : alias;
      }

      @Override
      public DasTable getTable() {
        return FakeTable.this;
      }

      @Override
      public @Nullable DasObject getDasParent() {
        return getTable();
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @Override
      public @NotNull DasType getDasType() {
        SqlFunctionCallExpression call = getFunctionCall();
        // UNKNOWN when there is no call. Otherwise it returns the call's type as given, without
        // the unwrap done in getFunctionTableType.
        return call == null ? DasTypeSystemBase.UNKNOWN : call.getDasType();
      }

      @Override
      public boolean isNotNull() {
        return false;
      }

      @Override
      public @Nullable String getDefault() {
        return null;
      }
    }

    protected FakeTable() {
      super(SqlFunctionCallTableExpressionImpl.this);
    }

    @Override
    public @NotNull JBIterable<PsiObject> getDasChildren(@Nullable ObjectKind kind) {
      // Yields the single column only when it passes the kind filter built from the requested
      // kind.
      return JBIterable.<PsiObject>of(myColumn).filter(DasUtil.byKind(kind));
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }
  }

}
