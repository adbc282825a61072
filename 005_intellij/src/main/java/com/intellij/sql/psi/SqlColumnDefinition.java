/*
 * A column definition in SQL text that is also the database model's column and a symbol, so it
 * serves as its own model object. Besides its table it gives its constraints, primary, foreign and
 * unique key definitions, each null when absent, any generated clause and its position.
 */
package com.intellij.sql.psi;

import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.model.PsiColumn;
import com.intellij.util.ArrayFactory;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column definition.
 */
public interface SqlColumnDefinition extends SqlTypedDefinition, PsiColumn, PsiColumnWithSymbol {
  ArrayFactory<SqlColumnDefinition> ARRAY_FACTORY = SqlColumnDefinition[]::new;

  /** The column it declares is the definition itself. */
  @Override
  default @NotNull PsiColumn getDasObject() {
    return this;
  }

  DasTable getTable();

  /**
   * The name of the table the column is defined in.
   */
  default @Nullable String getTableName() {
    DasTable table = getTable();
    // A column with no table yields a null name instead of failing.
    return table == null ? null : table.getName();
  }

  @NotNull List<SqlConstraintDefinition> getConstraints();
  @Nullable SqlTableKeyDefinition getPrimaryKey();
  @Nullable SqlForeignKeyDefinition getForeignKey();
  @Nullable SqlTableKeyDefinition getUniqueKey();
  @Nullable SqlClause getGeneratedClause();
  short getPosition();
}
