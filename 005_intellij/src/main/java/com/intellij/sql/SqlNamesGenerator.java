/*
 * Suggests SQL alias names. The words come either from a given string or from an expression's
 * tree; they are split into parts, turned into short initial-letter candidates, and then quoted
 * and cased to match the file's dialect and style settings. Candidates avoid the dialect's
 * keywords and every name found in the enclosing topmost statement, and each one is reserved so
 * later candidates in the same run differ from it. The single-name entry points run this same
 * process, then pick the longest candidate, preferring one that does not end in a digit.
 */
package com.intellij.sql;

import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.Case;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlNamesGenerator {
  /**
   * Uses the caller's names to avoid and word string as given, instead of deriving them from the
   * enclosing statement.
   */
  public static @NotNull String suggestAliasName(@NotNull PsiElement element, @NotNull Collection<String> existingNames, @NotNull String words) {
    return chooseBestName(suggestAliasNames(element, existingNames, words), existingNames);
  }

  /**
   * The table name is the word source; names to avoid are gathered from the topmost statement
   * around the context.
   */
  public static @NotNull String suggestAliasName(@NotNull String tableName, @NotNull PsiElement context) {
    Collection<String> names = collectExistingNamesForContainingStatement(context);
    return chooseBestName(suggestAliasNames(context, names, tableName), names);
  }

  public static @NotNull String suggestAliasName(@NotNull SqlExpression expression) {
    Collection<String> existingNames = collectExistingNamesForContainingStatement(expression);
    return chooseBestName(suggestAliasNames(expression, existingNames, getWords(expression)), existingNames);
  }

  /**
   * Prefers the longest candidate that does not end in a digit, then the longest of any kind, and
   * falls back to alias, alias1 and so on only for an empty collection. From e, ed and d1 the
   * result is ed; from only e1 it is e1.
   */
  private static String chooseBestName(Collection<String> allNames, Collection<String> existingNames) {
    return allNames.stream().filter(n -> !n.isEmpty() && !Character.isDigit(n.charAt(n.length() - 1)))
      .max(Comparator.comparingInt(String::length))
      .orElse(allNames.stream().max(Comparator.comparingInt(String::length)).orElse(suggestAliasAlias(existingNames)));
  }

  private static @NotNull String suggestAliasAlias(Collection<String> existingNames) {
    String candidate = "alias";
    // Containment follows the passed collection's equality, which is case-insensitive for sets
    // built by collectExistingNames.
    for (int i = 1; existingNames.contains(candidate); i++) candidate = "alias" + i;
    return candidate;
  }


  /**
   * Returns prefix itself if it is free, otherwise the first unused of prefix1, prefix2 and so on;
   * existingNames is not updated.
   */
  public static @NotNull String suggestUniqueName(String prefix, Collection<String> existingNames) {
    String candidate = prefix;
    for (int i = 1; existingNames.contains(candidate); i++) candidate = prefix + i;
    return candidate;
  }

  public static @NotNull Collection<String> suggestAliasNames(@NotNull SqlExpression expression) {
    return suggestAliasNames(expression, collectExistingNamesForContainingStatement(expression), getWords(expression));
  }

  /**
   * A non-blank custom mapping for the exact word string wins outright and is returned without the
   * keyword, uniqueness, quoting or case steps. Otherwise the candidates keep appendSuggestions'
   * insertion order, and each is then passed through quoteAliasIdentifierIfNeeded.
   */
  public static @NotNull Collection<String> suggestAliasNames(@NotNull PsiElement element,
                                                              @NotNull Collection<String> existingNames,
                                                              @NotNull String words) {
    Map<String, String> customMappings = SqlCodeCompletionSettings.getInstance().getCustomMappings();
    if (customMappings.containsKey(words)) {
      String customName = customMappings.get(words);
      if (!StringUtil.isEmptyOrSpaces(customName)) return Collections.singletonList(customName);
    }
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);

    Set<String> result = new LinkedHashSet<>();
    // If the dialect's keyword set contains is, the words item and sales get a generated variant
    // instead of is.
    NamesGenerator generator = new NamesGenerator(existingNames, getKeywords(dialect));

    appendSuggestions(result, words, generator);

    PsiFile containingFile = element.getContainingFile();
    // EXACT is mapped to LOWER, so in that setting the aliases come out in lower case.
    Case idCase = getDefaultCase(SqlPsiMiscUtil.getAliasCase(containingFile));
    Case qidCase = getDefaultCase(SqlPsiMiscUtil.getQuotedIdentifierCase(containingFile));
    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(containingFile);
    // When QUOTE_IDENTIFIER equals 2, every suggestion not yet quoted is enquoted; otherwise
    // catToScript decides how it is written.
    boolean force = settings != null && settings.QUOTE_IDENTIFIER == 2;
    NamingService namingService = NamingServices.getNamingService(SqlImplUtil.getDbms(element));
    return ContainerUtil.map(result, name -> quoteAliasIdentifierIfNeeded(name, namingService, idCase, qidCase, force, settings));
  }

  /**
   * The result is case-insensitive; tokens listed in the supported-function definitions are
   * removed, so such a token stays usable as an alias.
   */
  private static @NotNull Set<String> getKeywords(SqlLanguageDialectEx dialect) {
    Set<String> result = CollectionFactory.createCaseInsensitiveStringSet(dialect.getKeywords());
    Collection<String> definition =
      SqlDialectImplUtilCore.getAllKeywordsFromDefinition(dialect.getSupportedFunctions().forTokens(), new HashSet<>());
    for (String s : definition) result.remove(s);
    return result;
  }


  /**
   * Walks the expression with an explicit stack and joins the collected names with underscores. A
   * reference adds its identifier name, or its whole text if it has none. An AS expression adds
   * only its alias, since its inner expression is never pushed. A function call adds its name but
   * not its arguments. The right operand is pushed before the left, so a + b yields a_b.
   */
  private static @NotNull String getWords(@NotNull SqlExpression expression) {
    LinkedList<SqlExpression> stack = new LinkedList<>();
    StringBuilder sb = new StringBuilder();
    stack.push(expression);
    while (!stack.isEmpty()) {
      SqlExpression expr = stack.pop();
      if (expr instanceof SqlReferenceExpression) {
        SqlIdentifier identifier = ((SqlReferenceExpression)expr).getIdentifier();
        String text = identifier != null ? identifier.getName() : expr.getText();
        if (!sb.isEmpty()) sb.append("_");
        sb.append(text);
      }
      if (expr instanceof SqlAsExpression) {
        if (!sb.isEmpty()) sb.append("_");
        sb.append(expr.getName());
      }
      else if (expr instanceof SqlParenthesizedExpression) {
        // Only the first expression of the list is used, so (x, y) contributes the words of x
        // alone.
        SqlExpression item = ContainerUtil.getFirstItem(((SqlParenthesizedExpression)expr).getExpressionList());
        if (item != null) stack.push(item);
      }
      else if (expr instanceof SqlBinaryExpression) {
        SqlExpression l = ((SqlBinaryExpression)expr).getLOperand();
        SqlExpression r = ((SqlBinaryExpression)expr).getROperand();

        if (r != null) stack.push(r);
        stack.push(l);
      }
      else if (expr instanceof SqlFunctionCallExpression) {
        SqlReferenceExpression nameElement = ((SqlFunctionCallExpression)expr).getNameElement();
        if (nameElement != null) stack.push(nameElement);
      }
      else if (expr instanceof SqlQueryExpression) {
        SqlQueryExpression query = (SqlQueryExpression)expr;
        SqlSelectClause selectClause = query.getSelectClause();
        SqlTableExpression tableExpression = query.getTableExpression();
        SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();

        // Select items are read from last to first and pushed in that order, so the first item
        // sits on top and is popped first. Once more than MAX_WORDS_FROM_SELECT items are seen,
        // all select items are dropped: a list of four or more uses only the FROM expression.
        List<SqlExpression> selectExpressions = new ArrayList<>(2);
        boolean includeSelectItems = true;
        if (selectClause != null) {
          List<SqlExpression> expressions = selectClause.getExpressions();
          for (ListIterator<SqlExpression> it = expressions.listIterator(expressions.size()); it.hasPrevious(); ) {
            selectExpressions.add(it.previous());
            if (selectExpressions.size() > MAX_WORDS_FROM_SELECT) {
              includeSelectItems = false;
              break;
            }
          }
        }

        if (includeSelectItems) {
          for (SqlExpression selectExpression : selectExpressions) {
            stack.push(selectExpression);
          }
        }

        // The FROM expression is used when the select items were dropped or there is at most one.
        // It is pushed after the single item, so it is popped first: SELECT id FROM orders gives
        // orders_id. With two or three items, FROM is ignored.
        if (!includeSelectItems || selectExpressions.size() <= 1) {
          SqlExpression fromExpression = fromClause != null ? fromClause.getFromExpression() : null;
          if (fromExpression != null) stack.push(fromExpression);
        }
      }
    }

    return sb.toString();
  }

  /**
   * Select-list size above which getWords uses only the FROM expression.
   */
  private static final int MAX_WORDS_FROM_SELECT = 3;

  private static @NotNull Case getDefaultCase(@NotNull Case c) {
    return c == Case.EXACT ? Case.LOWER : c;
  }

  /**
   * Only ids not already quoted get quoted here, either forcibly or through catToScript with the
   * settings' preferred quotes (null without settings). The case is picked afterwards from whether
   * the id is quoted at that point: qidCase if it is, idCase if it is not.
   */
  private static @NotNull String quoteAliasIdentifierIfNeeded(@NotNull String id,
                                                              @NotNull NamingService namingService,
                                                              @NotNull Case idCase,
                                                              @NotNull Case qidCase,
                                                              boolean force,
                                                              @Nullable SqlCodeStyleSettings settings) {
    if (!namingService.isQuoted(id)) {
      String quotes = settings == null ? null : settings.getQuotesPriority();
      id = force ? namingService.enquote(id, SqlDbElementType.LOCAL_ALIAS, quotes) : namingService.catToScript(id, SqlDbElementType.LOCAL_ALIAS, true, quotes, false);
    }

    Case curCase = namingService.isQuoted(id) ? qidCase : idCase;
    return curCase.apply(id);
  }

  @NotNull
  public static Collection<String> collectExistingNamesForContainingStatement(@Nullable PsiElement expression) {
    SqlStatement statement = expression instanceof SqlStatement
                             ? (SqlStatement)expression
                             : PsiTreeUtil.getTopmostParentOfType(expression, SqlStatement.class);
    return collectExistingNames(statement, null);
  }

  @NotNull
  public static Collection<String> collectExistingNames(@Nullable PsiElement expression, @Nullable Condition<? super PsiElement> skip) {
    Set<String> strings = CollectionFactory.createCaseInsensitiveStringSet();
    if (expression == null) return strings;

    expression.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof PsiNamedElement) {
          if (skip == null || !skip.value(element)) {
            ContainerUtil.addIfNotNull(strings, ((PsiNamedElement) element).getName());
          }
          super.visitElement(element);
        }
        else if (element instanceof SqlNameElement) {
          if (skip == null || !skip.value(element)) {
            ContainerUtil.addIfNotNull(strings, ((SqlNameElement) element).getName());
          }
        }
        else {
          super.visitElement(element);
        }
      }
    });
    return strings;
  }

  private static @NotNull String trimPrefixIfNeeded(@NotNull String text) {
    if (text.isEmpty()) return text;
    switch (text.charAt(0)) {
      case '@':
      case '#':
        return text.substring(1);
      default:
        return text;
    }
  }

  /**
   * Adds up to three candidates. The first is the first word's initial. For multi-word text, it
   * also adds the joined initials of all words and the initial of the last word that starts with a
   * letter. The words employee and department give e, ed and d. The words data and dept give d and
   * dd, and because d is already reserved, a generated variant of d follows.
   */
  private static void appendSuggestions(@NotNull Set<String> result, @NotNull String text, @NotNull NamesGenerator generator) {
    String[] words = NameUtil.splitNameIntoWords(trimPrefixIfNeeded(text));
    if (words.length > 0) {
      result.add(generator.generate(words[0].substring(0, 1)));

      if (words.length > 1) {
        StringBuilder abbreviation = new StringBuilder();
        String lastWord = null;
        for (String word : words) {
          int i = 1;
          while (i < word.length() && !Character.isLetter(word.charAt(i - 1)) && word.charAt(i - 1) != '.') i++;  // keep leading non-letters up to the first letter or '.'
          // A word such as 2nd contributes 2n; a word with no letter or dot contributes itself in
          // full, because i stops at its length.
          abbreviation.append(word, 0, i);
          if (Character.isLetter(word.charAt(0))) lastWord = word;
        }
        result.add(generator.generate(abbreviation.toString()));
        // The identity check skips the last-word initial when the last word is the first word
        // itself, because that initial is already there.
        if (lastWord != null && !Strings.areSameInstance(lastWord, words[0])) {
          result.add(generator.generate(lastWord.substring(0, 1)));
        }
      }
    }
  }

  /**
   * Hands out names that are neither existing names nor keywords, and reserves each result so
   * later calls in the same run cannot return it again. The existing names are copied into a
   * case-insensitive set of its own, so the caller's collection is left unchanged.
   */
  private static class NamesGenerator {
    private final Collection<String> myExistingNames;
    private final Set<String> myKeywords;

    NamesGenerator(@NotNull Collection<String> existingNames, @NotNull Set<String> keywords) {
      myExistingNames = CollectionFactory.createCaseInsensitiveStringSet(existingNames);
      myKeywords = keywords;
    }

    String generate(@NotNull String name) {
      // Tries name first, and lets UniqueNameGenerator derive variants until one passes both
      // case-insensitive checks.
      String generated = UniqueNameGenerator.generateUniqueName(name, input -> !myExistingNames.contains(input) && !myKeywords.contains(input));
      ContainerUtil.addAllNotNull(myExistingNames, generated);
      return generated;
    }
  }
}
