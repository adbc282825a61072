/*
 * Adjusts the document after an SQL completion item is accepted. Depending on the handler, it adds
 * a dot and opens the member popup, closes or adds identifier quotes, appends a table alias or a
 * newline, qualifies ambiguous references with parent names, inserts a name prefix, closes a
 * parenthesized list, or adds an OVER clause for analytic functions. chainHandlers runs several
 * handlers in order and commits the document after each one, so each later handler sees a reparsed
 * PSI tree. getQuoteAndDotHandler chooses among the quote and dot handlers for a symbol.
 * FunctionElementInsertHandler combines quoting, parentheses and window-clause insertion for
 * function items.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.impl.TemplateManagerUtilBase;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInsight.template.impl.TemplateStateBase;
import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPathFun;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.intentions.SqlIntentionUtil;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlWindowClauseImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlInsertHandlers {
  /**
   * Adds a space after the item through AddSpaceInsertHandler, with no suppressing characters and
   * no auto-popup; the subclass's shouldOverwriteExistingSpace decides whether an existing space
   * at the end of a live-template variable is kept.
   */
  public static final InsertHandler<LookupElement> TEMPLATE_SAFE_INSERT_HANDLER = new TemplateSafeInsertHandler("", false);

  /**
   * Appends a dot after the accepted name and opens member completion for the next name part. When
   * completion was finished by typing '.', this handler does nothing and leaves that character to
   * the typed input.
   */
  public static final InsertHandler<LookupElement> DOT_INSERT_HANDLER = (context, item) -> {
    if (context.getCompletionChar() == '.') {
      return;
    }

    final String s = context.getDocument().getText();
    // The length check comes before charAt, so a tail at the very end of the document does not
    // throw; a dot already right after the tail is reused rather than doubled.
    final boolean alreadyHasDot = s.length() > context.getTailOffset() && s.charAt(context.getTailOffset()) == '.';
    if (!alreadyHasDot) {
      context.getDocument().insertString(context.getTailOffset(), ".");
    }

    final Editor editor = context.getEditor();
    // The caret moves one column right whether the dot was just inserted or already there, so it
    // lands after the dot in both cases.
    editor.getCaretModel().moveCaretRelatively(1, 0, false, false, true);
    AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(editor, null);
  };

  /**
   * Used when the name was typed after an opening quote. It adds the matching closing quote unless
   * one already follows the tail, then steps the caret and the tail offset past it.
   */
  public static final InsertHandler<LookupElement> INSIDE_QUOT_INSERT_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      final Document document = context.getDocument();
      final CharSequence text = document.getCharsSequence();
      final int tailOffset = context.getTailOffset();
      final SqlReferenceExpression reference =
        PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), SqlReferenceExpression.class, false);
      // A reference that is found but not quoted means the text was not typed inside quotes, so no
      // closing quote belongs here.
      if (reference != null && !reference.isQuotedIdentifier()) {
        return;
      }

      // With no reference at the start offset, an unclosed-token leaf (an opened but unterminated
      // quote) still serves as the anchor for guessing which quote to close with.
      PsiElement anchor = reference;
      if (anchor == null) {
        LeafPsiElement leaf = PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), LeafPsiElement.class, false);
        if (leaf != null && leaf.getElementType() == SqlTokens.SQL_UNCLOSED_TOKEN) {
          anchor = leaf;
        }
      }

      Dbms dbms = SqlImplUtil.getDbms(context.getFile());
      // The quote comes from the anchor's own text when it starts with a double or single quote;
      // otherwise it is the dialect's closing quote from the naming service.
      char closeQuote = guessQuote(anchor, NamingServices.getNamingService(dbms).getClosingQuote());

      // Inserts only when the next character is not already that quote. The caret and tail still
      // advance by one either way, so they end up after the existing quote or the new one.
      if (tailOffset >= text.length() || text.charAt(tailOffset) != closeQuote) {
        document.insertString(tailOffset, String.valueOf(closeQuote));
      }

      context.getEditor().getCaretModel().moveToOffset(context.getEditor().getCaretModel().getOffset() + 1);
      // Moving the tail past the quote lets a chained handler, such as the dot handler, insert
      // after the quote rather than before it.
      context.setTailOffset(tailOffset + 1);
    }

    // Takes the last dot-separated segment of the anchor text and checks its first character. For
    // the text "s"."ta the segment is "ta, which starts with a double quote, so '"' is returned.
    // Other first characters fall back to dialectQuote, and a missing segment becomes ' ', which
    // also falls back.
    private char guessQuote(@Nullable PsiElement anchor, char dialectQuote) {
      if (anchor == null) return dialectQuote;

      String lastItem = ContainerUtil.getLastItem(StringUtil.split(anchor.getText(), "."));
      char c = lastItem == null ? ' ' : lastItem.charAt(0);
      return c != '"' && c != '\'' ? dialectQuote : c;
    }
  };

  /**
   * After a table reference is completed, appends a generated alias, preceded by the AS keyword in
   * the file's keyword case when the dialect requires it. The caret is then placed after the
   * alias.
   */
  static final InsertHandler<LookupElement> ADD_TABLE_ALIAS_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      final PsiFile file = context.getFile();
      final int offset = context.getTailOffset();
      // Looks one character before the tail, at the last character of the inserted name, because
      // the tail offset itself may lie just past the reference.
      final PsiReference reference = file.findReferenceAt(offset - 1);
      if (reference instanceof SqlReferenceImpl &&
          ((SqlReferenceImpl)reference).getReferenceElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
        final PsiElement element = reference.getElement();
        if (!(element instanceof SqlReferenceExpression)) {
          return;
        }

        PsiElement resolveResult = ((SqlReferenceExpression)element).resolve();
        if (resolveResult instanceof DasObject dasObject) {
          final String aliasName = SqlNamesGenerator.suggestAliasName(dasObject.getName(), element);
          Case keywordCase = SqlPsiMiscUtil.settings(element.getContainingFile()).getKeywordCase();
          SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
          // For example, with an alias suggestion of o, AS required and upper keyword case, the
          // delimiter is " AS ", so " AS o" is inserted and the caret moves 4 + 1 = 5 characters
          // past the old tail.
          String delimiter = dialect.requiresAsForAliasAt(element) ? " " + keywordCase.apply("as") + " " : " ";
          context.getDocument().insertString(offset, delimiter + aliasName);
          context.getEditor().getCaretModel().moveToOffset(offset + aliasName.length() + delimiter.length());
        }
      }
    }
  };

  /**
   * Builds one handler that runs the given handlers in array order, skips null entries and commits
   * the document after each one, so every later handler sees PSI that matches the current text.
   */
  public static InsertHandler<LookupElement> chainHandlers(final InsertHandler<LookupElement>... handlers) {
    if (handlers.length == 0) {
      // No handlers gives the no-op DUMMY_HANDLER.
      return DUMMY_HANDLER;
    }
    if (handlers.length == 1) {
      // A single argument is returned unchanged, even when it is null, so the result can be null;
      // a pair with one null entry collapses to the other entry without wrapping.
      return handlers[0];
    }
    if (handlers.length == 2) {
      if (handlers[0] == null) {
        return handlers[1];
      }
      if (handlers[1] == null) {
        return handlers[0];
      }
    }

    return (context, item) -> {
      for (InsertHandler<LookupElement> handler : handlers) {
        if (handler != null) {
          handler.handleInsert(context, item);
          context.commitDocument();
        }
      }
    };
  }

  /**
   * The quote handler runs first, so the dot is added after the closing quote, for example "name".
   * rather than "name.".
   */
  public static final InsertHandler<LookupElement> INSIDE_QUOT_DOT_INSERT_HANDLER = chainHandlers(INSIDE_QUOT_INSERT_HANDLER, DOT_INSERT_HANDLER);

  /**
   * Wraps the inserted name in quotes when the quotation settings for its object kind produce a
   * quoted form. An opening quote already typed to the left of the item is reused.
   */
  public static final InsertHandler<LookupElement> QUOT_INSERT_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      // Built-in function prototypes are never quoted here.
      if (isForBuiltInFunction(item)) return;

      final Dbms dbms = SqlImplUtil.getDbms(context.getFile());
      final NamingService namingService = NamingServices.getNamingService(dbms);
      final String toInsert = item.getLookupString();
      final DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(item);
      final ObjectKind kind = symbol == null ? null : symbol.getKind();
      final String toInsertQuoted = SqlCompletionUtil.getNameQuotationSettingAware(toInsert, kind, context.getFile());
      // An unchanged string means the name needs no quoting, so the document is left as it is.
      if (toInsert.equals(toInsertQuoted)) {
        return;
      }

      Document document = context.getDocument();
      CharSequence text = document.getCharsSequence();
      final int start = context.getStartOffset();
      final int end = context.getTailOffset();
      // '\0' stands for "no character" at the document start or end. closingQuoteFor maps a left
      // character that opens a quote to its closing quote, and any other character becomes '\0',
      // meaning there is no opening quote.
      char leftChar = start > 0 ? text.charAt(start - 1) : '\0';
      char question = ObjectUtils.notNull(namingService.closingQuoteFor(leftChar), '\0');
      boolean leftIsQuote = question != '\0';
      char rightChar = end < document.getTextLength() ? text.charAt(end) : '\0';
      boolean rightIsQuote = namingService.getClosingQuotes().indexOf(rightChar) != -1;
      // With no opening quote on the left, the first character of the quoted form is inserted at
      // the start offset. This shifts the name one position right, which is why endOff is 1 in
      // that case.
      if (!leftIsQuote) {
        document.insertString(start, toInsertQuoted.substring(0, 1));
      }

      int endOff = !leftIsQuote ? 1 : 0;
      // With an opening quote on the left, the matching closing quote is added unless exactly that
      // quote already follows the name. Without one, the last character of the quoted form is
      // appended. For example, if the quoted form is "Orders" and a '"' is already typed before
      // the name, only the closing '"' is inserted, and only if it is not already next.
      if (leftIsQuote && (!rightIsQuote || question != rightChar)) {
        document.insertString(end + endOff, String.valueOf(question));
      } else if (!leftIsQuote) {
        document.insertString(end + endOff, toInsertQuoted.substring(toInsertQuoted.length() - 1));
      }
      // The caret steps one column right, over the closing quote that was just inserted or already
      // present.
      context.getEditor().getCaretModel().moveCaretRelatively(1, 0, false, false, true);
    }

    private boolean isForBuiltInFunction(@NotNull LookupElement item) {
      return item.getObject() instanceof BuiltinFunction.Prototype;
    }
  };

  /**
   * Runs the quote handler first and then the dot handler, committing between them.
   */
  public static final InsertHandler<LookupElement> QUOT_DOT_INSERT_HANDLER = chainHandlers(QUOT_INSERT_HANDLER, DOT_INSERT_HANDLER);

  /**
   * Adds a line break after the item and puts the caret on the new line, unless non-blank text
   * follows the tail on the same line. At the end of the document it always inserts.
   */
  public static final InsertHandler<LookupElement> NEW_LINE_INSERT_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      final String text = context.getDocument().getText();
      boolean insert = true;
      int offset = context.getTailOffset();
      if (text.length() > offset) {
        final int lineEnd = context.getDocument().getLineEndOffset(context.getDocument().getLineNumber(offset));
        if (lineEnd > offset && !StringUtil.isEmptyOrSpaces(context.getDocument().getText(TextRange.create(offset, lineEnd)))) {
          insert = false;
        }
      }
      if(insert) {
        context.getDocument().insertString(offset, "\n");
        context.getEditor().getCaretModel().moveToOffset(offset + 1);
      }
    }
  };

  /**
   * A no-op handler for places that need a handler but should insert nothing, for example
   * chainHandlers with no arguments or spaced functions without parameters.
   */
  public static final InsertHandler<LookupElement> DUMMY_HANDLER = (context, item) -> {};

  /**
   * Space-adding handlers that pass ",;" as the characters the base class ignores; the popup
   * variant also asks the base class to trigger auto-popup.
   */
  static final InsertHandler<LookupElement> WHITESPACE_PROTECTED = new TemplateSafeInsertHandler(",;", false);
  static final InsertHandler<LookupElement> WHITESPACE_POPUP_PROTECTED = new TemplateSafeInsertHandler(",;", true);

  /**
   * Convenience overload that qualifies only the completed reference and uses no custom
   * qualifiers.
   */
  @NotNull
  public static InsertHandler<LookupElement> createQualifierHandler(NamingService namingService) {
    return createQualifierHandler(namingService, false, ContainerUtil.emptyList());
  }

  /**
   * After a database object is completed, prefixes the bare reference with the parent names that
   * settings and ambiguity call for, such as a schema or a database. With qualifyWholeList, each
   * unqualified reference among the completed reference's siblings is qualified as well, and the
   * i-th sibling uses customQualifiers[i] when that entry is a DasObject.
   */
  @NotNull
  public static InsertHandler<LookupElement> createQualifierHandler(final NamingService namingService,
                                                                    final boolean qualifyWholeList,
                                                                    final List<PsiElement> customQualifiers) {
    return new InsertHandler<>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        // The commit makes the PSI match the inserted text before the reference is searched for at
        // the tail.
        context.commitDocument();
        // Without a tail offset there is no position to locate the reference from, so nothing is
        // done.
        if (!context.getOffsetMap().containsOffset(InsertionContext.TAIL_OFFSET)) {
          return;
        }
        final int offset = context.getTailOffset();
        DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(item);
        if (symbol == null) return;

        DasObject obj = symbol.getDasObject();
        if (obj == null) {
          return;
        }

        SqlQualifiedResolveResult resolveResult = ObjectUtils.tryCast(item.getObject(), SqlQualifiedResolveResult.class);
        // The qualification context is the qualification attached to the item's
        // SqlQualifiedResolveResult when present; otherwise it is the name chain of the object's
        // parent, and getQualifier compares candidates against it.
        final Iterable<String> forcedContext = resolveResult == null ? null : resolveResult.getQualification();
        final Iterable<String> qualificationContext = forcedContext == null ? qualification(obj.getDasParent()) : forcedContext;

        final SqlReferenceExpression ref = extractReference(context, offset);
        final SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();
        // Only bare identifiers are handled. A reference that already has a qualifier, or one
        // nested in another reference (so it is itself a qualifier), is left unchanged.
        if (identifier == null || ref.getQualifierExpression() != null || ref.getParent() instanceof SqlReferenceExpression) return;

        // Keeps qualifier-capable results of the same family as obj, either PSI-defined
        // SqlElements or model objects, so candidates of the other family do not count as rivals
        // when deciding ambiguity.
        final Condition<ResolveResult> filter = obj instanceof SqlElement ? rr -> SqlImplUtil.canBeQualifier(rr) && rr.getElement() instanceof SqlElement
                                                                          : rr -> SqlImplUtil.canBeQualifier(rr) &&
                                                                                  !(rr.getElement() instanceof SqlElement);

        List<ResolveResult> resolveResults = ContainerUtil.filter(ref.multiResolve(false), filter);
        if (!shouldQualify(ref, resolveResults)) return;

        final SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(context.getFile());
        List<List<ObjectName>> qualifiers = getQualifier(language, resolveResults,
                                                         qualificationContext,
                                                         obj,
                                                         identifier,
                                                         filter);
        // Because of operator precedence this reads as (qualifyWholeList and custom qualifiers
        // given) or at least one qualifier path found.
        if ((qualifyWholeList && !customQualifiers.isEmpty() || !qualifiers.isEmpty())) {
          if (!qualifyWholeList) {
            SqlIntentionUtil.qualifyReference(qualifiers, namingService, identifier, context.getEditor());
          }
          else {
            PsiElement parent = ref.getParent();
            // In whole-list mode, siblings are paired with customQualifiers by index. The
            // qualifiers computed for the completed item serve any sibling that has no DasObject
            // custom qualifier.
            List<SqlReferenceExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlReferenceExpression.class);
            for (int i = 0; i < list.size(); i++) {
              SqlReferenceExpression expression = list.get(i);
              if (expression.getQualifierExpression() != null) continue;
              SqlIdentifier ident = expression.getIdentifier();
              if (ident == null) continue;

              if (i < customQualifiers.size()) {
                PsiElement qualifier = customQualifiers.get(i);
                if (qualifier instanceof DasObject) {
                  JBIterable<String> qualification = qualification((DasObject)qualifier);
                  resolveResults = ContainerUtil.filter(expression.multiResolve(false), filter);
                  // obj is null here, so an empty result list yields no paths instead of the
                  // parent-based fallback, and any element name is accepted. The new value
                  // replaces qualifiers and stays in effect for later siblings that lack a custom
                  // qualifier.
                  qualifiers = getQualifier(language, resolveResults,
                                            qualification, null, identifier,
                                            filter);
                }
              }

              // The caret is placed at the end of each sibling before qualifying it. The commit
              // afterwards keeps later siblings' text ranges in step with the qualifier text just
              // inserted.
              context.getEditor().getCaretModel().moveToOffset(expression.getTextRange().getEndOffset());
              SqlIntentionUtil.qualifyReference(qualifiers, namingService, ident, context.getEditor());
              context.commitDocument();
            }
          }
        }
      }

      @Nullable
      private static SqlReferenceExpression extractReference(@NotNull InsertionContext context, final int offset) {
        PsiElement element = context.getFile().findElementAt(offset > 1 ? offset - 1 : offset);
        if (element == null) {
          return null;
        }

        if (PsiUtilCore.getElementType(element) == SqlCommonTokens.SQL_RIGHT_PAREN) {
          SqlFunctionCallExpression call = PsiTreeUtil.getParentOfType(element, SqlFunctionCallExpression.class, false);
          return call != null ? call.getNameElement() : null;
        }

        return PsiTreeUtil.getParentOfType(element, SqlReferenceExpression.class, false);
      }

      // Picks the qualification policy from the first result whose qualifier yields a kind: the
      // kind of a DasObject qualifier, or TABLE for a subquery. With no such result, the policy
      // comes from the reference's target kind and the file's DBMS. It is then combined with the
      // completion qualification option and decides from the number of candidates.
      private boolean shouldQualify(@NotNull SqlReferenceExpression ref, List<ResolveResult> resolveResults) {
        SqlEditorOptions options = SqlEditorOptions.getInstance();
        ObjectKind kind = ObjectKind.NONE;
        for (ResolveResult result : resolveResults) {
          PsiElement qualifier = SqlImplUtil.getQualifier(result);
          if (qualifier instanceof DasObject) {
            kind = DasUtil.getKind((DasObject)qualifier);
          }
          else if (qualifier instanceof SqlQueryExpression) {
            kind = ObjectKind.TABLE;
          }

          if (kind != ObjectKind.NONE) break;
        }
        SqlEditorOptions.QualificationType qualification = kind != ObjectKind.NONE
                                          ? DbSqlUtilCore.getQualificationByParentKind(kind)
                                          : DbSqlUtilCore.getQualification(ref.getReferenceElementType().getTargetKind(), SqlImplUtil.getDbms(ref));
        qualification = qualification.and(options.getCompletionQualification());
        return qualification.shouldQualify(resolveResults.size());
      }

      @Nullable
      private ObjectName getDbNameIfAny(DasObject database, @NotNull SqlIdentifier identifier) {
        if (!StringUtil.isEmpty(database.getName())) {
          return DbSqlUtilCore.getName(database);
        }

        SqlFileImpl file = (SqlFileImpl)identifier.getContainingFile();
        SqlImportState importState = SqlDialectImplUtilCore.getImportCheckerAt(file, identifier);
        ObjectPath initialPath = file.extractInitialContext(importState.state);
        if (initialPath == null) return null;
        initialPath = ObjectPathFun.getDatabase(initialPath);
        return initialPath != null ? ObjectName.create(initialPath.name, initialPath.isQuoted()) : null;
      }

      // Used when nothing resolved: returns a single path holding the parent's name. If the parent
      // is a schema under a database, and a reference made from the schema name alone would need
      // qualifying, the database name is put first. For example, a table in schema public of
      // database shop gives [shop, public] or just [public]. A parent that is missing or has an
      // empty name gives no path.
      private List<List<ObjectName>> getQualifierForUnresolvedRef(@NotNull DasObject obj,
                                                                  @NotNull SqlIdentifier identifier,
                                                                  Condition<ResolveResult> filter) {
        DasObject parent = obj.getDasParent();
        if (parent == null || parent.getName().isEmpty()) return Collections.emptyList();

        List<ObjectName> paths = new SmartList<>();
        paths.add(DbSqlUtilCore.getName(parent));

        if (parent.getKind() == ObjectKind.SCHEMA) {
          DasObject grandParent = parent.getDasParent();
          if (grandParent != null && grandParent.getKind() == ObjectKind.DATABASE) {
            ObjectName dbName = getDbNameIfAny(grandParent, identifier);
            if (dbName != null) {
              SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(identifier);
              NamingService namingService = NamingServices.getNamingService(dialect.getDbms());
              String schemaName = namingService.enquote(parent.getName(), parent.getKind());
              // The temporary schema reference is parsed in the identifier's context, so resolving
              // it reflects what the current file can see.
              SqlReferenceExpression ref = SqlPsiElementFactory.createReferenceFromText(schemaName, dialect,
                                                                                        SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE,
                                                                                        identifier);
              if (ref != null) {
                List<ResolveResult> resolveResults = ContainerUtil.filter(ref.multiResolve(false), filter);
                if (shouldQualify(ref, resolveResults)) {
                  paths.add(0, dbName);
                }
              }
            }
          }
        }
        return Collections.singletonList(paths);
      }

      // For each result, takes the qualifier object, either explicit or the element's parent. It
      // keeps the qualifiers whose element has obj's name and whose name chain equals
      // forcedContext, while the set all gathers every qualifier. Each kept qualifier then gets
      // the shortest chain that still tells it apart from the others.
      @NotNull
      private List<List<ObjectName>> getQualifier(@NotNull CasingProvider casingProvider,
                                                  @NotNull List<ResolveResult> results,
                                                  @Nullable Iterable<String> forcedContext,
                                                  @Nullable DasObject obj,
                                                  @NotNull SqlIdentifier identifier,
                                                  Condition<ResolveResult> filter) {
        if (results.isEmpty() && obj != null) {
          return getQualifierForUnresolvedRef(obj, identifier, filter);
        }

        final Set<DasObject> qualifiers = new LinkedHashSet<>();
        final Set<DasObject> all = new HashSet<>();
        for (ResolveResult result : results) {
          final PsiElement psi = SqlCompletionUtil.getQualifier(result);
          DasObject qual = ObjectUtils.tryCast(psi, DasObject.class);
          DasObject elem = ObjectUtils.tryCast(result.getElement(), DasObject.class);
          final ObjectKind elementKind = elem == null ? null : elem.getKind();
          // Only tables, views, columns and local aliases are qualified, and a local alias only
          // when its qualifier is absent or is itself a local alias.
          final boolean kindUnsuitable =
            elementKind != ObjectKind.TABLE &&
            elementKind != ObjectKind.VIEW &&
            elementKind != ObjectKind.COLUMN &&
            (elementKind != SqlDbElementType.LOCAL_ALIAS || qual != null && qual.getKind() != SqlDbElementType.LOCAL_ALIAS);
          // Skips a result whose qualifier PSI is not a DasObject, or whose element is not one.
          if (psi != null && qual == null || elem == null || kindUnsuitable) {
            continue;
          }

          if (qual == null) {
            qual = elem.getDasParent();
          }

          if (qual == null) {
            continue;
          }

          // A null obj, which happens in whole-list mode, accepts any element name. eq requires
          // the same names in the same order.
          if ((obj == null || Objects.equals(elem.getName(), obj.getName())) && eq(qualification(qual), forcedContext)) {
            qualifiers.add(qual);
          }

          all.add(qual);
        }

        List<List<ObjectName>> qualPaths = new SmartList<>();
        for (DasObject qualifier : qualifiers) {
          List<ObjectName> list = new SmartList<>();
          // The qualifier is taken out of all while its path is cut, so it is not compared with
          // itself, and is put back for the next iteration.
          all.remove(qualifier);
          appendQualification(qualifier, all, list, casingProvider);
          all.add(qualifier);

          // An empty path, from a qualifier with no name, is dropped.
          if (!list.isEmpty()) {
            qualPaths.add(list);
          }
        }
        return qualPaths;
      }

      @Contract("null -> null; !null -> !null")
      private JBIterable<String> qualification(@Nullable DasObject obj) {
        return obj == null ? null : DasUtil.dasParents(obj).transform(DasUtil.TO_NAME);
      }

      // Two sequences are equal when their elements are pairwise equal and they have the same
      // length; two nulls are equal, but a single null never equals a sequence.
      private boolean eq(@Nullable Iterable<String> it1, @Nullable Iterable<String> it2) {
        if (it1 == null || it2 == null) return it1 == it2;
        final Iterator<String> iterator1 = it1.iterator();
        final Iterator<String> iterator2 = it2.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
          if (!Objects.equals(iterator1.next(), iterator2.next())) return false;
        }
        return iterator1.hasNext() == iterator2.hasNext();
      }

      private void appendQualification(@Nullable DasObject qualifier,
                                       @NotNull Set<DasObject> other,
                                       @NotNull List<ObjectName> path,
                                       @NotNull CasingProvider casingProvider) {
        if (qualifier == null || StringUtil.isEmpty(qualifier.getName())) return;

        // Each chain is root-first, because fullQualification reverses the dasParents order.
        final List<List<DasObject>> qualifications = ContainerUtil.map(other, current -> fullQualification(current));
        final List<DasObject> qualification = fullQualification(qualifier);
        path.addAll(ContainerUtil.map(cutAllFromFirstDifferentElement(qualification, qualifications, casingProvider), DbSqlUtilCore::getName));
      }

      @NotNull
      private List<DasObject> fullQualification(@NotNull DasObject object) {
        return ContainerUtil.reverse(DasUtil.dasParents(object).toList());
      }

      // Keeps the part of the chain from the deepest index at which it differs from any other
      // chain. For example, [A, B, C] against [A, X, C] differs at index 1, so [B, C] is kept.
      // With no other chains the index is size - 1, so only the last element remains. A chain
      // fully equal to another gives -1, which is raised to 0, so the whole chain is kept.
      @NotNull
      private List<DasObject> cutAllFromFirstDifferentElement(@NotNull List<DasObject> qualification,
                                                              @NotNull List<List<DasObject>> qualifications,
                                                              @NotNull CasingProvider provider) {
        final OptionalInt indices = qualifications.stream()
          .mapToInt(list1 -> firstDifferentElement(qualification, list1, provider)).min();
        int firstDifferentIndex = indices.isPresent() ? indices.getAsInt() : qualification.size() - 1;
        firstDifferentIndex = Math.max(firstDifferentIndex, 0);
        return ContainerUtil.subList(qualification, firstDifferentIndex);
      }

      // Walks both lists from their ends while the names match under the provider's casing rules,
      // and returns the index in first where the match stops, or -1 when first is used up.
      private int firstDifferentElement(@NotNull List<DasObject> first, @NotNull List<DasObject> second, @NotNull CasingProvider provider) {
        int firstIdx = first.size() - 1;
        int secondIdx = second.size() - 1;
        while (firstIdx >= 0 && secondIdx >= 0 && DasUtil.byName(first.get(firstIdx).getName(), provider).value(second.get(secondIdx))){
          firstIdx--;
          secondIdx--;
        }

        return firstIdx;
      }
    };
  }

  /**
   * Replaces the whole inserted range with the prefix followed by the name as the naming service
   * scripts it, using the file's quote priority setting, so the result may or may not be quoted.
   */
  @NotNull
  public static InsertHandler<LookupElement> createPrefixHandler(final String name,
                                                                 final ObjectKind kind,
                                                                 final String prefix,
                                                                 final NamingService namingService) {
    return new InsertHandler<>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        final int start = context.getStartOffset();
        final int end = context.getTailOffset();
        context.getDocument()
          .replaceString(start, end, prefix + namingService.catToScript(name, kind, SqlPsiMiscUtil.settings(context.getFile()).getQuotesPriority()));
      }
    };
  }

  /**
   * Chooses the handler for a completed symbol. A symbol with a name prefix gets the prefix
   * handler. A place already inside quotes gets the closing-quote handlers. A plain identifier,
   * when QUOTE_IDENTIFIER is not 2, gets only the dot handler, or null when no dot is wanted.
   * Everything else gets the quoting handlers, with or without the dot.
   */
  @Nullable
  public static InsertHandler<LookupElement> getQuoteAndDotHandler(final DasSymbol symbol,
                                                                   final Project project,
                                                                   final NamingService namingService,
                                                                   final boolean addDot,
                                                                   final boolean isPlaceQuoted) {
    SqlPrefixedElement prefixed = symbol instanceof PsiNamedElement ? SqlCompletionUtil.getPrefixed((PsiNamedElement)symbol) : null;
    final String prefix = prefixed == null ? null : prefixed.getNamePrefix();
    if (prefix != null) {
      return createPrefixHandler(symbol.getName(), symbol.getKind(), prefix, namingService);
    }
    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(symbol, project);
    final boolean mayOmitQuotes = SqlCompletionUtil.hasPlainIdentifier(symbol) && settings.QUOTE_IDENTIFIER != 2;
    return isPlaceQuoted
           ? (addDot ? INSIDE_QUOT_DOT_INSERT_HANDLER : INSIDE_QUOT_INSERT_HANDLER)
           : mayOmitQuotes
             ? (addDot ? DOT_INSERT_HANDLER : null)
             : (addDot ? SqlInsertHandlers.QUOT_DOT_INSERT_HANDLER : SqlInsertHandlers.QUOT_INSERT_HANDLER);
  }

  static public class TemplateSafeInsertHandler extends AddSpaceInsertHandler {
    public TemplateSafeInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
      super(ignoreOnChars, triggerAutoPopup);
    }

    /**
     * Returns false only when a template is active and the caret is at the end of the current
     * variable's range, so a space there is kept; in every other case, including no active
     * template, it returns true.
     */
    protected boolean shouldOverwriteExistingSpace(Editor editor) {
      TemplateStateBase state = TemplateManagerUtilBase.getTemplateState(editor);
      final TextRange range = state instanceof TemplateState ? ((TemplateState)state).getCurrentVariableRange() : null;
      int offset = editor.getCaretModel().getOffset();
      return range == null || offset != range.getEndOffset();
    }
  }

  /**
   * After a name is completed inside a parenthesized reference list, closes the list or adds a
   * space after its existing ')', moves the caret past the inserted text and opens member
   * completion. Nothing happens when ')' finished the completion.
   */
  public static final InsertHandler<LookupElement> ADD_RPAREN_LOOKUP_HANDLER = (context, item) -> {
    if (context.getCompletionChar() == ')') {
      return;
    }
    final Editor editor = context.getEditor();
    final Document document = editor.getDocument();
    context.commitDocument();
    final int offset = context.getTailOffset();
    final PsiElement at = context.getFile().findElementAt(offset > 1 ? offset - 1 : offset);
    // Prefers the table-columns list and falls back to the reference list; this element is used
    // only for the VALUES check below.
    SqlElement tcl = PsiTreeUtil.getParentOfType(at, SqlTableColumnsList.class);
    if (tcl == null) {
      tcl = PsiTreeUtil.getParentOfType(at, SqlReferenceList.class);
    }

    SqlValuesExpression next = PsiTreeUtil.getNextSiblingOfType(tcl, SqlValuesExpression.class);
    if (next != null) {
      // do not close left paren in 'insert into foo (x|) values'
      return;
    }

    SqlReferenceList list = PsiTreeUtil.getParentOfType(at, SqlReferenceList.class);
    if (list != null) {
      ASTNode right = list.getNode().findChildByType(SqlCommonTokens.SQL_RIGHT_PAREN);
      // Without a ')' the text ") " goes at the tail; with one, a single space goes right after
      // it. For example, a tail at 20 with no paren gives ") " at 20 and the caret at 22, while a
      // paren at 25 gives " " at 26 and the caret at 27.
      String what = right == null ? ") " : " ";
      int where = right == null ? offset : right.getStartOffset() + 1;

      document.insertString(where, what);
      editor.getCaretModel().moveToOffset(where + what.length());
      AutoPopupController.getInstance(at.getProject()).autoPopupMemberLookup(editor, null);
    }
  };

  public static class FunctionElementInsertHandler implements InsertHandler<LookupElement> {
    /**
     * Settings fixed at construction: the DBMS, whether a space replaces parentheses, whether the
     * function takes no parameters, an optional literal parameter text, and the function
     * definition and prototype whose attributes decide whether an OVER clause is added.
     */
    private final Dbms myDbms;
    private final boolean myUseSpaces;
    private final boolean myNoParams;
    @Nullable private final String myParameterList;
    private final BuiltinFunction myDefinition;
    private final BuiltinFunction.Prototype myPrototype;

    public FunctionElementInsertHandler(@NotNull Dbms dbms, final boolean useSpaces,
                                        final boolean noParams,
                                        @Nullable String parameterList,
                                        @Nullable BuiltinFunction definition,
                                        @Nullable BuiltinFunction.Prototype prototype) {
      myDbms = dbms;
      myUseSpaces = useSpaces;
      myNoParams = noParams;
      myParameterList = parameterList;
      myDefinition = definition;
      myPrototype = prototype;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(item);
      if (symbol != null && !SqlCompletionUtil.hasPlainIdentifier(symbol)) {
        QUOT_INSERT_HANDLER.handleInsert(context, item);
      }
      if (!isInsertingInPgFunctionColumn(context, myDbms)) {
        getInsertHandler(myUseSpaces, myNoParams, myParameterList).handleInsert(context, item);
      }
      if (myDefinition != null) {
        final BuiltinFunction function = myDefinition;
        // Analytic means not an aggregate, or a ranking function, and also marked analytic by the
        // dialect attribute or by the prototype. For example, aggregate=true without rank=true is
        // never analytic, even when analytic=true is set.
        final boolean analytic = (!"true".equals(function.getDialectAttribute("aggregate")) || "true".equals(function.getDialectAttribute("rank"))) &&
                                 ("true".equals(function.getDialectAttribute("analytic")) ||
                                  (myPrototype != null && "true".equals(myPrototype.getAttributes().get("analytic"))));
        final boolean withinGroup = "true".equals(function.getDialectAttribute("within_group"));
        if (analytic) {
          final int offset = context.getEditor().getCaretModel().getOffset();
          // With parameters, the caret is taken to sit before the closing parenthesis, so one is
          // added to look past it.
          final int insertionPlace = myNoParams ? offset : offset + 1;
          PsiFile file = context.getFile();
          PsiElement element = file.findElementAt(insertionPlace);
          if (element instanceof PsiWhiteSpace) {
            element = PsiTreeUtil.skipWhitespacesForward(element);
          }

          // An OVER keyword already after the call, or WITHIN for within-group functions, means
          // the clause is present, so nothing is added.
          if (element != null && "over".equalsIgnoreCase(element.getText())) {
            return;
          }

          if (withinGroup && element != null && "within".equalsIgnoreCase(element.getText())) {
            return;
          }

          SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(file);
          Case keywordCase = settings.getKeywordCase();
          final String withinGroupString = withinGroup ? " within group ( order by )" : "";
          // A comma is appended when the element after the call is a parse error.
          String fullString = withinGroupString + " over ()" + (element instanceof PsiErrorElement ? "," : "");
          // Only UPPER keyword case changes the text; every other case leaves the lower-case form.
          if (keywordCase == Case.UPPER) {
            fullString = StringUtil.toUpperCase(fullString);
          }

          context.getDocument().insertString(insertionPlace, fullString);
          // Caret target inside "over (": for example, with no WITHIN GROUP and insertion place 10,
          // this is 10 + 0 + 6 = 16.
          final int newOffset = insertionPlace + (withinGroupString).length() + " over (".length();
          // The caret moves into "over (" only for functions without parameters; otherwise it
          // stays in the argument list.
          if (myNoParams) {
            context.getEditor().getCaretModel().moveToOffset(newOffset);
          }
          context.commitDocument();
          SqlQueryExpression query = PsiTreeUtil.getParentOfType(context.getFile().findElementAt(newOffset), SqlQueryExpression.class);
          // When the enclosing query has a WINDOW clause, the parentheses of "over ()" just before
          // and at newOffset are deleted, leaving the OVER keyword without them.
          if (!PsiTreeUtil.getChildrenOfTypeAsList(query, SqlWindowClauseImpl.class).isEmpty()) {
            context.getDocument().deleteString(newOffset - 1, newOffset + 1);
          }
        }
      }
    }

    @NotNull
    private static InsertHandler<LookupElement> getInsertHandler(boolean useSpaces, boolean noParams, @Nullable String parameterList) {
      if (useSpaces) {
        InsertHandler handler = noParams ? DUMMY_HANDLER : AddSpaceInsertHandler.INSTANCE;
        return handler;
      }
      if (noParams) {
        return ParenthesesInsertHandler.NO_PARAMETERS;
      }
      if (parameterList != null) {
        return new InsertHandler<>() {
          @Override
          public void handleInsert(@NotNull InsertionContext context, @NotNull final LookupElement item) {
            final Editor editor = context.getEditor();
            final CaretModel caretModel = editor.getCaretModel();
            final int offset = caretModel.getOffset();
            editor.getDocument().insertString(offset, parameterList);
            caretModel.moveToOffset(offset + parameterList.length());
          }
        };
      }
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }

    private static final String TRUE = "true";

    /**
     * Only for Postgres: when the reference at the start offset can resolve to a function used as
     * a column, the caller skips adding parentheses.
     */
    private static boolean isInsertingInPgFunctionColumn(@NotNull InsertionContext context, @NotNull Dbms dbms) {
      if (dbms.isPostgres()) {
        PsiReference ref = context.getFile().findReferenceAt(context.getStartOffset());
        if (SqlImplUtil.canResolveToPgFunctionColumn(ref == null ? null : ref.getElement())) {
          return true;
        }
      }
      return false;
    }
  }
}
