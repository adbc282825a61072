/*
 * Suggests values for the column that matches the caret's position inside a row of INSERT ...
 * VALUES. doAddCompletions finds the reference or string literal at the caret. Its position within
 * a parenthesized row gives a column index. The first table reference in the INSERT that resolves
 * to a table supplies the columns. Items based on that column's expected type are then added to
 * the result through SqlCompletionUtil.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlValuesCompletionProvider extends SqlCompletionProviderBase {
  @Override
  protected void doAddCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
    SqlExpression place =
      PsiTreeUtil.getParentOfType(parameters.getPosition(), SqlReferenceExpression.class, SqlStringLiteralExpression.class);
    if (place == null) return;

    addElementsForValuesExpression(result, place);
  }

  @Nullable
  private static DasTable resolveTable(@NotNull PsiElement place) {
    if (!(place instanceof SqlExpression)) return null;

    SqlStatement statement = PsiTreeUtil.getParentOfType(place, SqlStatement.class);

    if (!(statement instanceof SqlInsertStatement)) return null;

    for (PsiElement element : SqlImplUtil.sqlTraverser(statement).filterTypes(t -> t == SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) {
      if (element instanceof SqlReferenceExpression) {
        PsiElement resolve = ((SqlReferenceExpression)element).resolve();
        if (resolve instanceof DasTable) {
          return (DasTable)resolve;
        }
      }
    }

    return null;
  }

  /**
   * Gives the position of place among the direct elements of the first row that contains it, so
   * VALUES (1, 'x', <caret>) gives 2. It returns -1 when place is nested deeper, for example
   * inside a function call.
   */
  int resolveColumnIndex(@NotNull SqlValuesExpression values, @NotNull PsiElement place) {
    for (SqlExpression expression : values.getExpressions()) {
      if (!(expression instanceof SqlParenthesizedExpression)) continue;

      int index = ((SqlParenthesizedExpression)expression).getExpressionList().indexOf(place);

      if (index >= 0) {
        return index;
      }
    }
    return -1;
  }

  private void addElementsForValuesExpression(@NotNull Consumer<LookupElement> consumer, @NotNull PsiElement place) {
    // Strict lookup that stops at the enclosing statement, so a VALUES clause of an outer
    // statement is never used.
    SqlValuesExpression values = PsiTreeUtil.getParentOfType(place, SqlValuesExpression.class, true, SqlStatement.class);
    if (values == null) return;

    int index = resolveColumnIndex(values, place);

    if (index < 0) return;

    DasTable table = resolveTable(place);
    if (table == null) return;

    List<? extends DasColumn> columns = DasUtil.getColumns(table).toList();
    // A row with more values than the table has columns gets no suggestions for the extra
    // positions.
    if (index >= columns.size()) return;

    SqlCompletionUtil.addItemsFromExpectedColumnType(consumer, columns.get(index), place);
  }
}
