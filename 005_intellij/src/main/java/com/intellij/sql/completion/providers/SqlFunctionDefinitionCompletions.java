/*
 * Offers the SQL dialect's built-in functions as completion items when the caret is in a reference
 * or string literal that does not resolve. The single static entry point finds the enclosing
 * reference and rejects table and type code fragments, qualifiers the DBMS does not allow, and
 * qualifiers of unknown type. It then walks the built-ins that match the typed prefix and adds one
 * item per prototype whose location fits the context. Under Postgres, a qualified reference keeps
 * only one-parameter prototypes that accept the qualifier, as checked by isApplicable.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.database.Dbms;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ObjectUtils;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SqlFunctionDefinitionCompletions {
  /**
   * Reference kinds where function names may be suggested; a dialect can admit more kinds through
   * isSpecialFunctionReference.
   */
  private static final TokenSet FOR_FUNCTION_COMPLETION = TokenSet.create(
    SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE,
    SqlCompositeElementTypes.SQL_COLUMN_REFERENCE,
    SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE,
    SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE,
    SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE,
    SqlCompositeElementTypes.SQL_ARGUMENT_REFERENCE,
    SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE,
    SqlCompositeElementTypes.SQL_REFERENCE
  );

  /**
   * Any function whose name is in existingFunctionNames is skipped with all its prototypes, so the
   * caller can avoid offering a name twice.
   */
  static void addFunctionDefinitionCompletions(@NotNull CompletionParameters parameters,
                                               @NotNull CompletionResultSet resultSet,
                                               @NotNull Set<String> existingFunctionNames) {
    final PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return;
    PsiElement position = parameters.getPosition();
    SqlExpression expression = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class, SqlStringLiteralExpression.class);
    // Only SqlReferenceImpl references take part, because the qualifier, strict resolution and
    // relevant-builtins lookups below come from that class.
    SqlReferenceImpl ref = expression == null? null : ObjectUtils.tryCast(expression.getReference(), SqlReferenceImpl.class);
    if (ref == null) return;

    // For an ordinary SQL file fragmentType is null, so the next check passes; code fragments
    // typed as a table reference or a type element get no function suggestions.
    IElementType fragmentType = file instanceof SqlCodeFragment? ((SqlCodeFragment)file).getElementType() : null;
    if (fragmentType != SqlCompositeElementTypes.SQL_TABLE_REFERENCE && !SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(fragmentType)) {
      SqlExpression qualifier = ref.getQualifier();
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
      Dbms dbms = dialect.getDbms();
      // A qualified name such as x.f is completed only for Postgres and Microsoft dialects; any
      // other dialect ends completion here.
      if (qualifier != null && !(dbms.isPostgres() || dbms.isMicrosoft())) return;
      DasType qualType = qualifier == null? null : qualifier.getDasType();
      // A qualifier of unknown type leaves nothing to match prototypes against, so no items are
      // offered.
      if (qualType == DasTypeSystemBase.UNKNOWN) return;
      // Matching ignores case, so the prefix "coun" still matches COUNT.
      CompletionResultSet result = resultSet.caseInsensitive();
      SqlReferenceElementType type = ref.getReferenceElementType();
      final boolean triggerFunctionExpected = SqlCompletionUtil.isTriggerFunctionExpected(expression);
      if ((FOR_FUNCTION_COMPLETION.contains(type) || dialect.isSpecialFunctionReference(type)) &&
          !SqlCompletionUtil.isModificationTarget(position) && !ref.resolveStrict()) {
        Set<BuiltinFunction.Location> locations = dialect.getExpectedFunctionLocations(expression);
        SqlLanguageDialectEx.BuiltinFunctions builtins = ref.getRelevantBuiltins(dialect);
        // If the reference gives no narrower set of built-ins, every function the dialect supports
        // is considered.
        if (builtins == null) builtins = dialect.getSupportedFunctions();
        for (BuiltinFunction def : builtins.byMatcher(result.getPrefixMatcher())) {
          if (existingFunctionNames.contains(def.getName())) continue;
          for (BuiltinFunction.Prototype prototype : def.getPrototypes()) {
            // An overloaded function yields one item for each prototype whose location is among
            // the expected ones.
            if (!locations.contains(prototype.getLocation())) continue;
            // A Microsoft qualified reference skips the applicability test; a Postgres one needs a
            // prototype that accepts the qualifier.
            if (qualifier == null || !dbms.isPostgres() || isApplicable(prototype, qualifier, qualType)) {
              if (triggerFunctionExpected) {
                final BuiltinFunction.Type returnType = prototype.getReturnType();
                final DasType returnDasType = returnType != null ? returnType.getDasType() : null;
                // Where a trigger function is expected, prototypes with no return type or with a
                // non-trigger return type are dropped.
                if (returnDasType == null || !dialect.getTypeSystem().isTriggerFunctionType(returnDasType)) continue;
              }
              result.addElement(PrioritizedLookupElement.withPriority(SqlCompletionUtil.createLookupItem(prototype, dialect), 0));
            }
          }
        }
      }
    }
  }

  /**
   * The qualifier is tested as the value of the prototype's only parameter, so any prototype with
   * zero or several parameters is rejected.
   */
  private static boolean isApplicable(BuiltinFunction.Prototype prototype, SqlExpression qual, DasType type) {
    BuiltinFunction.Parameter[] params = prototype.getParams();
    if (params.length != 1) return false;
    return SqlFunctionsUtil.isAssignable(params[0], qual, type);
  }
}
