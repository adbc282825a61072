/*
 * Decides whether a database model object is the one a SQL name refers to, given the name's text
 * and whether it was quoted. checkName first matches the candidate's name, or one of its
 * alternative names, ignoring case. It then applies dialect rules for built-in functions. Finally
 * it folds both sides with the casing chosen for plain or quoted identifiers and compares them
 * again. Folded forms of the source text are kept in actualCache, so one checker serves one source
 * name across many candidates.
 */
package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasCasingAware;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAltNamesProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.Dbms.DOCUMENT_ORIENTED;
import static com.intellij.database.util.Case.EXACT;
import static com.intellij.database.util.Case.LOWER;
import static com.intellij.database.util.Case.MIXED;

public class NameChecker {
  public final String sourceText;
  public final boolean sourcePlain;
  @Nullable public final SqlLanguageDialect dialect;
  public final CasingProvider casingProvider;
  /**
   * Index 0 holds the lower-cased source text and index 1 the other folded form; getSourceActual
   * fills each entry lazily on first use.
   */
  public final String[] actualCache = new String[2];

  public NameChecker(@NotNull String text, boolean isQuoted, @NotNull CasingProvider casingProvider, @Nullable SqlLanguageDialect dialect) {
    this.dialect = dialect;
    this.sourcePlain = !isQuoted;
    this.sourceText = text;
    this.casingProvider = casingProvider;
  }

  public NameChecker(@NotNull DasObject expected, @NotNull SqlLanguageDialect dialect) {
    // The dialect doubles as the casing provider here.
    this(expected.getName(), DbSqlUtilCore.isQuoted(expected), dialect, dialect);
  }

  public NameChecker(@NotNull SqlReferenceExpression ref, @NotNull SqlLanguageDialect dialect, CasingProvider casingProvider) {
    this(ref.getName(), DbSqlUtilCore.isQuoted(ref), casingProvider, dialect);
  }

  public boolean checkName(@Nullable DasNamed candidate, @Nullable Boolean caseSensitive) {
    if (candidate == null) return false;

    String actualName = candidate.getName();
    // In document-oriented databases a column name can be a dotted path, so only the last segment
    // is compared; for example, "address.city" becomes "city".
    if (dialect != null && dialect.getDbms().in(DOCUMENT_ORIENTED) && candidate.getKind() == ObjectKind.COLUMN) {
      int i = actualName.lastIndexOf('.');
      actualName = i == -1 ? actualName : actualName.substring(i + 1);
    }

    // This is a case-insensitive prefilter; when an alternative name passes instead, that
    // alternative name is the one folded and compared below.
    if (!compareNames(actualName, sourceText, false)) {
      actualName = getAltName(candidate);
      if (actualName == null) return false;
    }

    var builtinFunction = candidate instanceof BuiltinFunction;
    if (dialect != null) {
      Dbms dbms = dialect.getDbms();
      // Sybase built-ins match on the prefilter alone, while Transact-SQL built-ins without a
      // postfix type match only when written unquoted.
      if (builtinFunction && dbms.isSybase()) return true;
      if (builtinFunction && dbms.isTransactSql() && ((BuiltinFunction)candidate).getPostfixType() == null) return sourcePlain;
    }

    boolean isCandidateQuoted = candidate.isQuoted();
    var casing = getCasing(candidate, casingProvider);
    var candidateCase = casing.choose(!isCandidateQuoted);
    var sourceCase = casing.choose(sourcePlain);
    actualName = getActualName(candidate, actualName, !isCandidateQuoted, casingProvider);

    // An explicit sensitivity from the caller overrides all casing rules.
    if (caseSensitive != null) return compareWithSource(actualName, sourceCase, caseSensitive);
    // Built-ins are compared exactly only when the source is quoted and its casing is EXACT.
    if (builtinFunction) return compareWithSource(actualName, sourceCase, sourceCase == EXACT && !sourcePlain);

    boolean candidateCaseSensitive = candidateCase != MIXED;
    boolean sourceCaseSensitive = sourceCase != MIXED;
    // Case counts only when neither side uses MIXED casing; for example, a stored "ORDERS" with
    // upper casing matches a plain source "orders", because the source is upper-cased before the
    // comparison.
    boolean exactCase = sourceCaseSensitive && candidateCaseSensitive;
    if (!compareWithSource(actualName, sourceCase, exactCase)) {
      return false;
    }
    return true;
  }

  @Nullable
  protected String getAltName(@NotNull DasNamed named) {
    SqlAltNamesProvider altNames = ObjectUtils.tryCast(named, SqlAltNamesProvider.class);
    if (altNames == null) {
      return null;
    }

    // The first alternative name that equals the source text, ignoring case, is returned.
    for (String name : altNames.getAltNames()) {
      if (compareNames(name, sourceText, false)) {
        return name;
      }
    }
    return null;
  }

  @NotNull
  private static Casing getCasing(@NotNull DasNamed candidate, CasingProvider casingProvider) {
    // Objects that carry their own casing supply it; all others get a casing by kind from the
    // provider.
    return candidate instanceof DasCasingAware ?
           ((DasCasingAware)candidate).getCustomCasing(casingProvider) :
           casingProvider.getCasing(candidate.getKind(), DbSqlUtilCore.getDasObject(candidate));
  }

  private boolean compareWithSource(String actual, Case sourceCase, boolean trueCaseSensitive) {
    // In a case-sensitive comparison the source is folded first, so a plain identifier is compared
    // in the form its casing gives it.
    String testText = trueCaseSensitive ? getSourceActual(sourceCase) : sourceText;
    return compareNames(actual, testText, trueCaseSensitive);
  }

  private static boolean compareNames(String name, String expected, boolean caseSensitive) {
    return Comparing.strEqual(name, expected, caseSensitive);
  }

  // caches the lower- and upper-cased source text
  private String getSourceActual(Case sourceCase) {
    if (sourceCase != EXACT && sourceCase != MIXED) {
      // LOWER uses slot 0 and every other folding case uses slot 1.
      int i = sourceCase == LOWER ? 0 : 1;
      return actualCache[i] == null ? (actualCache[i] = sourceCase.apply(sourceText)) : actualCache[i];
    }
    return sourceText;
  }

  @Nullable
  private static String getActualName(DasNamed candidate, @Nullable String actualName, boolean plain, @NotNull CasingProvider casingProvider) {
    // Placeholder names count as no name, and null is returned in place of a folded name.
    if (actualName == null || DasUtil.isNoName(actualName)) return null;

    ObjectKind kind = candidate.getKind();
    // A schema with an empty name is represented by its qualified name instead.
    if (kind == ObjectKind.SCHEMA && StringUtil.isEmpty(actualName) && candidate instanceof DbElement) {
      return QNameUtil.getQualifiedName((DbElement)candidate);
    }

    var casing = getCasing(candidate, casingProvider);
    // The candidate's name is folded by the casing for its plain or quoted form.
    return casing.choose(plain).apply(actualName);
  }
}
