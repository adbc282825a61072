/*
 * Suggests named-argument names inside a function call's parentheses for T-SQL, Postgres and
 * Oracle, each with its own separator (=, := or =>). It finds the argument list and the argument
 * slot at the caret. It goes on only when that slot is not already a named argument and no visible
 * token before the caret lies inside the slot. The called function's parameters not yet named are
 * collected in declaration order, and each becomes an item that inserts "name sep ". When no
 * argument is named yet, one extra item fills in every parameter at once and starts an inline
 * template over the values.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.completion.SqlInsertHandlers;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.JBIterable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParameterNamesCompletionProvider extends SqlCompletionProviderBase {

  /**
   * Returned when the call has no parameter list; callers only read it.
   */
  private final Set<String> EMPTY_STRING_SET = new HashSet<>();

  @Override
  protected void doAddCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(parameters.getOriginalFile());
    // Dialects with no known separator get no suggestions at all.
    String separator = getSeparator(dialect);
    if (separator == null) {
      return;
    }

    PsiElement position = parameters.getPosition();
    int offset = position.getTextRange().getStartOffset();

    SqlExpressionList params = PsiTreeUtil.getParentOfType(position, SqlExpressionList.class);
    SqlFunctionCallExpressionImpl call = ObjectUtils.tryCast(params == null ? null : params.getParent(), SqlFunctionCallExpressionImpl.class);
    if (call == null) return;

    // Expanding only params itself limits the walk to the list's direct argument expressions, and
    // the first one whose range holds the caret offset is the slot.
    SqlExpression slot = SqlImplUtil.sqlTraverser(params)
      .expand(e -> e == params).filter(SqlExpression.class).filter(e -> e.getTextRange().contains(offset)).first();
    // Nothing is offered when no slot holds the caret or when the slot is already a named
    // argument.
    if (slot != null && !(slot instanceof SqlNamedParameterValueExpression)) {
      // Steps back from the caret leaf, skipping the leaf itself and any comments and whitespace,
      // to reach the nearest earlier visible leaf.
      PsiElement nonEmpty = JBIterable.generate(position, e -> PsiTreeUtil.prevVisibleLeaf(e)).skip(1)
        .skipWhile(e -> e instanceof PsiComment || e instanceof PsiWhiteSpace).first();
      // If that leaf starts inside the slot, the caret is not at the start of an argument (as
      // after "a +"), so a name would not fit there.
      if (nonEmpty == null || !slot.getTextRange().contains(nonEmpty.getTextRange().getStartOffset())) {
        SqlExpressionList list = call.getParameterList();
        Set<String> existingParams = getExistingParamNames(separator, list);
        Map<String, DasSymbol> entries = new LinkedHashMap<>();
        // The callback returns true to keep going; the LinkedHashMap keeps declaration order, and
        // a repeated name keeps its first position.
        SqlFunctionCallExpressionImpl.processParameters(call.getNameElement(), p -> {
          String objectName = p.getName();
          if (!StringUtil.isEmpty(objectName) && !existingParams.contains(objectName)) {
            entries.put(objectName, p);
          }
          return true;
        }, position);
        // The combined item uses priority 150 and each single name uses 149, so the combined item
        // ranks first.
        final int priority = 150;
        Icon icon = DbPresentationCore.getIcon(ObjectKind.ARGUMENT);
        if (existingParams.isEmpty() && !entries.isEmpty()) {
          String allParamText = StringUtil.join(entries.values(), p -> {
            String name = p.getName();
            if (!avoidQuoting(p)) name = SqlCompletionUtil.getNameQuotationSettingAware(name, p.getKind(), parameters.getOriginalFile());
            // With parameters a and b under Postgres this builds "a := _, b := _".
            return name + " " + separator + " _";
          }, ", ");
          result.addElement(PrioritizedLookupElement.withPriority(
            LookupElementBuilder.create(allParamText).withIcon(icon).withInsertHandler((context1, item) -> {
              // The argument list is looked up from the original position; when none is found the
              // inserted text is left as it is.
              SqlExpressionList originalParams =
                PsiTreeUtil.getParentOfType(parameters.getOriginalPosition(), SqlExpressionList.class);
              if (originalParams == null) return;
              TemplateBuilderImpl builder = new TemplateBuilderImpl(originalParams);
              for (SqlExpression expression : originalParams.getExpressionList()) {
                if (!(expression instanceof SqlNamedParameterValueExpression)) continue;
                SqlExpression argument = ((SqlNamedParameterValueExpression)expression).getROperand();
                if (argument == null) continue;
                // Each named value, such as "_", becomes an editable template field that starts
                // with its current text.
                builder.replaceElement(argument, argument.getText());
              }
              Template template = builder.buildInlineTemplate();
              Editor editor = context1.getEditor();
              editor.getCaretModel().moveToOffset(originalParams.getTextRange().getStartOffset());
              TemplateManager.getInstance(context1.getProject()).startTemplate(editor, template);
            }),
            priority
          ));
        }
        for (Map.Entry<String, DasSymbol> entry : entries.entrySet()) {
          result.addElement(PrioritizedLookupElement.withPriority(
            LookupElementBuilder.create(entry.getKey()).appendTailText(" " + separator, true).withIcon(icon)
              .withInsertHandler((context1, item) -> {
                // A name that is not a plain identifier is quoted first; then " sep " is appended
                // and the caret moves past it, ready for the value.
                if (!avoidQuoting(entry.getValue())) SqlInsertHandlers.QUOT_INSERT_HANDLER.handleInsert(context1, item);
                String suffix = " " + separator + " ";
                context1.getDocument().insertString(context1.getTailOffset(), suffix);
                context1.getEditor().getCaretModel().moveCaretRelatively(suffix.length(), 0, false, false, false);
              }),
            priority - 1
          ));
        }
      }
    }
  }

  @NotNull
  private Set<String> getExistingParamNames(@NotNull String separator, @Nullable SqlExpressionList list) {
    if (list == null) {
      return EMPTY_STRING_SET;
    }
    List<SqlExpression> expressionList = list.getExpressionList();
    Set<String> result = new HashSet<>(expressionList.size());
    for (SqlExpression expression : expressionList) {
      if (!(expression instanceof SqlNamedParameterValueExpression)) {
        continue;
      }

      String name = expression.getName();
      if (name == null) continue;

      if (name.contains(separator)) {
        name = name.split(separator)[0].trim();
      }

      result.add(name);
    }
    return result;
  }

  /**
   * Plain identifiers are inserted as written; any other name goes through the quotation settings.
   */
  private static boolean avoidQuoting(@NotNull DasSymbol symbol) {
    return SqlCompletionUtil.hasPlainIdentifier(symbol);
  }

  @Nullable
  private static String getSeparator(SqlLanguageDialectEx dialect) {
    if (dialect.getDbms().isTransactSql()) {
      return "=";
    }
    else if (dialect.getDbms().isPostgres()) {
      return ":=";
    }
    else if (dialect.getDbms().isOracle()) {
      return "=>";
    }
    return null;
  }
}
