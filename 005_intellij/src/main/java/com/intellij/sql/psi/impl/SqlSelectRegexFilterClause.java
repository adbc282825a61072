/*
 * Narrows a query's result type to the columns whose names fully match a LIKE-style pattern,
 * case-insensitively. The pattern comes from the clause's trailing string literal. It is escaped
 * and its wildcards are rewritten as regex, and each matching column is copied with its type and
 * elements into a new table type. A missing literal, a null value or a pattern that fails to
 * compile leaves the incoming type unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

public final class SqlSelectRegexFilterClause extends SqlClauseImpl implements SqlSelectModifierClause {
  public SqlSelectRegexFilterClause(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type) {
    // Column 0's qualifier is read further down, so a type with no columns is returned before
    // anything else is done.
    if (type.getColumnCount() == 0) return type;

    if (getLastChild() instanceof SqlStringLiteralExpression) {
      String regex = ((SqlStringLiteralExpression)getLastChild()).getValue();
      if (regex == null) return type;

      regex = StringUtil.escapeToRegexp(regex);

      // translate LIKE-style wildcards into their regex equivalents
      regex = regex.replace('_', '.');
      // Only the two-character sequence backslash-percent is rewritten, so a percent sign becomes
      // .* only where the escaping step left it in that form.
      regex = regex.replace("\\%", ".*");

      Pattern pattern;
      try {
        pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
      }
      catch (PatternSyntaxException e) {
        // A pattern that cannot compile disables filtering rather than dropping every column.
        return type;
      }

      List<SqlImplUtil.Column> columns = new ArrayList<>();
      for (int i = 0; i < type.getColumnCount(); i++) {
        String name = type.getColumnName(i);
        Matcher matcher = pattern.matcher(name);
        // matches() needs the whole name to match, so the pattern ab.* keeps "ABC" but not "xabc".
        if (matcher.matches()) {
          columns.add(new SqlImplUtil.Column(name, type.getColumnDasType(i), type.getColumnElement(i), type.getSourceColumnElement(i)));
        }
      }
      // The first column's qualifier becomes the table element of the result, even when no column
      // matched and the list is empty.
      PsiElement tableElement = type.getColumnQualifier(0);
      return SqlImplUtil.createType(null, ":", columns, tableElement);
    }
    return type;
  }
}
