/*
 * Postgres AS alias that may carry a typed column alias list. The name element is found through a
 * chain of fallbacks and cached in a volatile field that clearCaches resets. When the column
 * aliases are typed, computeDasType builds a composite type named after the alias, with one column
 * per alias. Searches for uses are limited to the definition scope when there is one.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PgDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PgTypedAliasDefinitionImpl extends SqlAsExpressionImpl {
  /**
   * Caches the result of getNameElement; clearCaches resets it to null so the next call looks
   * again after the tree changes.
   */
  private volatile SqlIdentifier myIdentifier;

  public PgTypedAliasDefinitionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    myIdentifier = null;
  }

  /**
   * The lookup order is an identifier child, then the identifier of a function call's name, then
   * the name element of a SqlDefinition expression if it is an identifier, and finally a reference
   * built from fixed text. Each step writes the field, so null may be stored for a moment, but the
   * method throws rather than return null.
   */
  @Override
  public @NotNull SqlIdentifier getNameElement() {
    if (myIdentifier != null) {
      return myIdentifier;
    }
    myIdentifier = findChildByClass(SqlIdentifier.class);
    if (myIdentifier != null) {
      return myIdentifier;
    }
    SqlExpression expression = getExpression();
    if (expression instanceof SqlFunctionCallExpression) {
      SqlReferenceExpression callable = ((SqlFunctionCallExpression)expression).getNameElement();
      myIdentifier = callable == null ? null : callable.getIdentifier();
    } else if (expression instanceof SqlDefinition) {
      myIdentifier = ObjectUtils.tryCast(((SqlDefinition)expression).getNameElement(), SqlIdentifier.class);
    }
    if (myIdentifier != null) {
      return myIdentifier;
    }
    // The fixed text is parsed in the Postgres dialect as a callable reference with this element
    // as context. requireNonNull throws a NullPointerException if the factory or getIdentifier
    // gives null.
    SqlReferenceExpression refByText = Objects.requireNonNull(SqlPsiElementFactory.createReferenceFromText(
      "\"\"",
      PgDialect.INSTANCE,
      SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE,
      this));
    myIdentifier = Objects.requireNonNull(refByText.getIdentifier());
    return myIdentifier;
  }

  /**
   * Only the first alias is checked for a type element. For example, AS t(a int, b) yields type t
   * with columns a:int and b:UNKNOWN. AS t(a, b int) falls back to the parent class because its
   * first alias has no type.
   */
  @Override
  public @NotNull DasType computeDasType() {
    final List<SqlDefinition> aliases = getColumnAliasList();
    if (!aliases.isEmpty() && PsiTreeUtil.getChildOfType(aliases.get(0), SqlTypeElement.class) != null) {
      String name = getName();
      final List<SqlImplUtil.Column> columns = new ArrayList<>(aliases.size());
      for (SqlDefinition alias : aliases) {
        SqlTypeElement typeElement = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
        DasType dasType = typeElement == null? DasTypeSystemBase.UNKNOWN : typeElement.getDasType();
        columns.add(new SqlImplUtil.Column(alias.getName(), dasType, alias, null));
      }
      return SqlImplUtil.createType(name, columns, this);
    }
    return super.computeDasType();
  }

  /**
   * When getDefinitionScope returns an element, uses are searched only inside it; when it returns
   * null, the parent's scope applies.
   */
  @Override
  public @NotNull SearchScope getUseScope() {
    PsiElement type = getDefinitionScope();
    return type == null ? super.getUseScope() : new LocalSearchScope(type);
  }
}
