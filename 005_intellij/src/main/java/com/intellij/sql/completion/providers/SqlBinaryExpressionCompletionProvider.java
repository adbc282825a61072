/*
 * Adds completion items whose type matches the value on the other side of the expression being
 * typed. The method first lets SqlJoinSmartCompletionProvider.suggestJoinStuff act, then skips
 * JOIN ... USING column positions. It then finds the bare reference or string literal at the caret
 * and reads the expected type from one of two places: the left side of a SET assignment, or the
 * opposite operand of a binary expression that is not AND/OR. That type and the file's dialect go
 * to SqlCompletionUtil.addItemsFromExpectedColumnType.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SqlBinaryExpressionCompletionProvider extends SqlCompletionProviderBase {
  @Override
  protected void doAddCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
    // When the join provider returns true, nothing else is added here.
    if (SqlJoinSmartCompletionProvider.suggestJoinStuff(parameters, result, false)) return;

    if (SqlPsiMiscUtil.isJoinUsingColumn(parameters.getPosition())) return;

    PsiElement position = parameters.getPosition();
    PsiFile original = parameters.getOriginalFile();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(original);

    SqlExpression expression;
    // When the caret is inside a reference, the topmost enclosing reference is used, so for a
    // dotted name like t.col the whole chain is checked.
    SqlReferenceExpression element = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class);
    if (element == null) {
      expression = PsiTreeUtil.getParentOfType(position, SqlStringLiteralExpression.class);
    } else {
      expression = PsiTreeUtil.getTopmostParentOfType(position, SqlReferenceExpression.class);
    }

    // Qualified references such as t.col are skipped, so only an unqualified name or a string
    // literal gets typed items.
    if (expression == null || expression instanceof SqlReferenceExpression && ((SqlReferenceExpression)expression).getQualifierExpression() != null) return;

    PsiElement parent = expression.getParent();

    // For example, in SET price = |, the type of the column price decides what is suggested.
    if (parent instanceof SqlSetAssignment) {
      SqlElement lValue = ((SqlSetAssignment)parent).getLValue();
      if (lValue instanceof SqlExpression) {
        SqlExpression typed = (SqlExpression) lValue;
        DasType dasType = typed.getDasType();
        SqlCompletionUtil.addItemsFromExpectedColumnType(result, expression, dasType, dialect);
      }
    }
    else if (parent instanceof SqlBinaryExpression) {
      IElementType sign = ((SqlBinaryExpression)parent).getOpSign();
      // Operands of AND/OR are conditions rather than values matched against a column type, so
      // they get no suggestions.
      if (sign == SqlCommonKeywords.SQL_OR || sign == SqlCommonKeywords.SQL_AND) return;

      SqlBinaryExpression binary = (SqlBinaryExpression)parent;
      SqlExpression operand = null;
      // Identity comparison finds which side holds the caret, and the other side gives the type;
      // if the expression is neither direct operand, operand stays null and the method returns.
      if (binary.getLOperand() == expression) {
        operand = binary.getROperand();
      }
      else if (binary.getROperand() == expression) {
        operand = binary.getLOperand();
      }

      if (operand == null) return;

      DasType dasType = operand.getDasType();
      SqlCompletionUtil.addItemsFromExpectedColumnType(result, expression, dasType, dialect);
    }
  }
}
