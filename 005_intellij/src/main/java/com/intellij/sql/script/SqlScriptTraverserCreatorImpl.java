/*
 * Builds a traversable tree over a SQL file in which a container's children are regrouped into
 * statement-sized chunks, wrapping a chunk in a synthetic statement node when it is not already a
 * single statement. getScriptTraverser calls createScriptRoot, which picks split rules by mode and
 * starts the recursive createScriptNode. createScriptNode flattens, splits and relinks each
 * container's children through createLinks. The links are stored as user data on PSI elements and
 * as fields on FakeScriptNode. ScriptNodeApi reads those stored links first and falls back to the
 * plain PSI api when none are present.
 */
package com.intellij.sql.script;

import com.intellij.database.settings.DatabaseSettings.SplitScriptMode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlScriptTraverserCreatorImpl {
  /**
   * User-data key for an element's script-level parent, which may be a FakeScriptNode rather than
   * its PSI parent.
   */
  private static final Key<Object> PSI_SCRIPT_NODE_PARENT = Key.create("PSI_SCRIPT_NODE_PARENT");
  /**
   * User-data key for the relinked child list of a container element; it holds already collected
   * children.
   */
  private static final Key<JBIterable<?>> PSI_SCRIPT_NODE_CHILDREN = Key.create("PSI_SCRIPT_NODE_CHILDREN");

  private SqlScriptTraverserCreatorImpl() {
  }

  /**
   * Links are stored first, then a traverser is returned that reads them through ScriptNodeApi
   * wrapping the given PSI api.
   */
  public static SyntaxTraverser<Object> getScriptTraverser(@NotNull PsiFile root,
                                                           @NotNull SyntaxTraverser.ApiEx<PsiElement> api,
                                                           @NotNull Language language,
                                                           @NotNull CharSequence text,
                                                           @NotNull SplitScriptMode splitScriptMode,
                                                           @NotNull IElementType fakeStatementType) {
    Object scriptRoot = createScriptRoot(root, api, language, text, splitScriptMode, fakeStatementType);
    return SyntaxTraverser.<Object>syntaxTraverser(new ScriptNodeApi(api))
      .withRoot(scriptRoot);
  }

  private static Object createScriptRoot(@NotNull PsiFile root,
                                         @NotNull SyntaxTraverser.ApiEx<PsiElement> api,
                                         @NotNull Language language,
                                         @NotNull CharSequence text,
                                         @NotNull SplitScriptMode splitScriptMode,
                                         @NotNull IElementType fakeStatementType) {
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(language);
    // Separators and statement containers always end a chunk, whatever the mode.
    Condition<PsiElement> requiredSplitCond = Conditions.or(helper.isStatementSeparator(api, language), helper.canContainStatements(api));
    // True for a BEGIN that is the first child, or an END that is the last child, of a
    // SQL_BLOCK_STATEMENT, compared case-insensitively; "begin" as the first leaf of a block
    // statement matches.
    Condition<PsiElement> skipInsideBlockStatementCond = e -> {
      PsiElement parent = api.parent(e);
      if (parent == null) return false;
      return api.typeOf(parent) == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT &&
             (StringUtil.toUpperCase(api.textOf(e).toString()).equals("BEGIN") && e.equals(api.first(parent)) ||
              StringUtil.toUpperCase(api.textOf(e).toString()).equals("END") && e.equals(api.last(parent)));
    };
    // Elements that do not count as significant content of a chunk: whitespace, comments, error
    // elements, block BEGIN/END keywords and the split points themselves.
    Condition<PsiElement> requiredSkipInsideCond = Conditions.or(Conditions.or(Conditions.or(helper.isWsOrComment(api),
                                                                                            Conditions.compose(api.TO_TYPE, Conditions
                                                                                              .equalTo(TokenType.ERROR_ELEMENT))),
                                                                               skipInsideBlockStatementCond),
                                                                 requiredSplitCond);

    if (splitScriptMode == SplitScriptMode.BY_SEPARATOR) {
      return createScriptNode(root, api, text, fakeStatementType,
                              requiredSplitCond,
                              requiredSkipInsideCond, helper);
    }
    else if (splitScriptMode == SplitScriptMode.COMBINED) {
      // Holds only when the node's subtree contains no error element.
      Condition<PsiElement> isCorrectNode = node -> SyntaxTraverser.syntaxTraverser(api).withRoot(node)
        .filterTypes(Conditions.equalTo(TokenType.ERROR_ELEMENT)).traverse().isEmpty();
      // In addition to the required splits, a chunk also ends after any statement whose subtree
      // parses without errors.
      Condition<PsiElement> smartSplitCond = Conditions.or(requiredSplitCond, Conditions.and(helper.isStatement(api), isCorrectNode));
      return createScriptNode(root, api, text, fakeStatementType,
                              smartSplitCond,
                              requiredSkipInsideCond, helper);
    }
    else {
      // Any other mode stores no links, so the traverser follows the PSI structure as stored on
      // the elements.
      return root;
    }
  }

  private static Object createScriptNode(@NotNull PsiElement node,
                                         @NotNull SyntaxTraverser.Api<PsiElement> api,
                                         @NotNull CharSequence text,
                                         @NotNull IElementType fakeStatementType,
                                         @NotNull Condition<PsiElement> splitCond,
                                         @NotNull Condition<PsiElement> skipInsideCond,
                                         @NotNull EvaluationHelper helper) {
    // Non-containers are script-tree leaves: they are returned as they are, and their own children
    // are not relinked.
    if (!helper.canContainStatements(api).value(node)) {
      return node;
    }
    // Only the node itself is expanded and skipped, so the LEAVES_DFS output is its direct
    // children. Dummy blocks and error elements are disregarded, so their contents appear in their
    // place.
    JBIterable<PsiElement> statementChildren = SyntaxTraverser.syntaxTraverser(api).withRoot(node)
      .forceDisregardTypes(Conditions.oneOf(SqlElementTypes.SQL_DUMMY_BLOCK, TokenType.ERROR_ELEMENT))
      .expandAndSkip(Conditions.equalTo(node))
      .withTraversal(TreeTraversal.LEAVES_DFS).traverse();
    // With AFTER, each split element closes its chunk. For example, [stmt1, ;, ws, stmt2, ;]
    // becomes [stmt1, ;] and [ws, stmt2, ;].
    JBIterable<JBIterable<PsiElement>> statementChildrenSplitted = statementChildren.split(JBIterable.Split.AFTER, splitCond);

    // Each chunk is collected because it is filtered, measured and walked several times below.
    JBIterable<?> children = statementChildrenSplitted.map(JBIterable::collect).flatMap(rawStChildren -> {
      JBIterable<PsiElement> stChildren = rawStChildren;
      JBIterable<PsiElement> stChildrenFiltered = stChildren.filter(Conditions.not(skipInsideCond));
      // A chunk is kept as is when it has no significant element, or when its only significant
      // element is already a statement; for [ws, stmt, ;] the filtered list is [stmt]. Each
      // element is still recursed into.
      if (stChildrenFiltered.isEmpty() ||
          stChildrenFiltered.size() == 1 && helper.isStatement(api).value(stChildrenFiltered.single())) {
        return stChildren.map(
          raw -> createScriptNode(raw, api, text, fakeStatementType, splitCond, skipInsideCond, helper));
      }
      // group the significant part of the chunk into a single fake statement node
      PsiElement fakeStatementStart = stChildrenFiltered.first();
      PsiElement fakeStatementEnd = stChildrenFiltered.last();
      // Elements before the first and after the last significant one, such as leading whitespace
      // or a trailing separator, stay outside the fake node as its siblings.
      boolean inFakeInterval = false;
      List<Object> resultChildrenList = new ArrayList<>();
      List<Object> fakeStatementChildrenList = new ArrayList<>();
      for (PsiElement element : stChildren) {
        if (element == fakeStatementStart) inFakeInterval = true;
        if (inFakeInterval) {
          // A statement inside the interval is dissolved and its children are adopted by the fake
          // node, so statements are not nested under it. Every adopted element is recursed into so
          // nested containers are split too.
          JBIterable<? extends PsiElement> innerChildren = helper.isStatement(api).value(element) ? api.children(element) : JBIterable.of(element);
          fakeStatementChildrenList.addAll(innerChildren.map(
            child -> createScriptNode(child, api, text, fakeStatementType, splitCond, skipInsideCond, helper)
          ).toList());
          if (element == fakeStatementEnd) {
            inFakeInterval = false;
            // The range spans from the start of the first to the end of the last significant
            // element, and its text is sliced from the given text. With offsets 10 and 25, the
            // text is text.subSequence(10, 25), so the text must match these offsets.
            TextRange textRange = new TextRange(api.rangeOf(fakeStatementStart).getStartOffset(),
                                                api.rangeOf(fakeStatementEnd).getEndOffset());
            JBIterable<?> fakeStatementChildren = JBIterable.from((Iterable<?>)fakeStatementChildrenList);
            FakeScriptNode fakeStatementNode = new FakeScriptNode(fakeStatementType, textRange, textRange.subSequence(text));
            createLinks(fakeStatementNode, fakeStatementChildren);
            resultChildrenList.add(fakeStatementNode);
          }
        }
        else {
          resultChildrenList.add(
            createScriptNode(element, api, text, fakeStatementType, splitCond, skipInsideCond, helper)
          );
        }
      }
      return JBIterable.from(resultChildrenList);
    });
    // The children chain is lazy; the recursion for this node's chunks actually runs when
    // createLinks collects it.
    createLinks(node, children);
    return node;
  }

  private static void createLinks(@NotNull Object parent, @NotNull JBIterable<?> rawChildren) {
    // Only PSI elements and fake nodes are linked. Collecting evaluates the lazy chain once, so
    // the stored list keeps the same FakeScriptNode instances that received their parent here
    // instead of rebuilding new ones on each iteration.
    JBIterable<?> children = rawChildren.filter(c -> c instanceof PsiElement || c instanceof FakeScriptNode).collect();
    for (Object child : children) {
      if (child instanceof PsiElement) ((PsiElement)child).putUserData(PSI_SCRIPT_NODE_PARENT, parent);
      if (child instanceof FakeScriptNode) ((FakeScriptNode)child).setParent(parent);
    }
    if (parent instanceof PsiElement) ((PsiElement)parent).putUserData(PSI_SCRIPT_NODE_CHILDREN, children);
    if (parent instanceof FakeScriptNode) ((FakeScriptNode)parent).setChildren(children);
  }

  /**
   * Traversal api over a mix of PSI elements and FakeScriptNode objects, dispatching on the
   * runtime class.
   */
  private static class ScriptNodeApi extends SyntaxTraverser.Api<Object> {
    private final SyntaxTraverser.Api<PsiElement> psiApiDelegate;

    ScriptNodeApi(@NotNull SyntaxTraverser.Api<PsiElement> psiApiDelegate) {
      this.psiApiDelegate = psiApiDelegate;
    }

    @Override
    public @NotNull IElementType typeOf(@NotNull Object scriptNode) {
      // PSI elements keep their own type; fake nodes report the fake statement type they were
      // built with.
      if (scriptNode instanceof PsiElement) return psiApiDelegate.typeOf((PsiElement)scriptNode);
      if (scriptNode instanceof FakeScriptNode) return ((FakeScriptNode)scriptNode).getType();
      // Objects of any other class get fixed fallback values here and in rangeOf and textOf.
      return DEFAULT_TYPE;
    }

    @Override
    public @NotNull TextRange rangeOf(@NotNull Object scriptNode) {
      if (scriptNode instanceof PsiElement) return psiApiDelegate.rangeOf((PsiElement)scriptNode);
      if (scriptNode instanceof FakeScriptNode) return ((FakeScriptNode)scriptNode).getRange();
      return DEFAULT_RANGE;
    }

    @Override
    public @NotNull CharSequence textOf(@NotNull Object scriptNode) {
      if (scriptNode instanceof PsiElement) return psiApiDelegate.textOf((PsiElement)scriptNode);
      if (scriptNode instanceof FakeScriptNode) return ((FakeScriptNode)scriptNode).getText();
      return DEFAULT_TEXT;
    }

    @Override
    public @Nullable Object parent(@NotNull Object scriptNode) {
      if (scriptNode instanceof PsiElement) {
        // A stored script parent takes precedence; elements that were never linked, such as the
        // root or the inside of a non-container, fall back to their PSI parent.
        Object parent = ((PsiElement)scriptNode).getUserData(PSI_SCRIPT_NODE_PARENT);
        return parent != null ? parent : psiApiDelegate.parent((PsiElement)scriptNode);
      }
      if (scriptNode instanceof FakeScriptNode) return ((FakeScriptNode)scriptNode).getParent();
      return null;
    }

    @Override
    public @NotNull JBIterable<?> children(@NotNull Object scriptNode) {
      if (scriptNode instanceof PsiElement) {
        // Stored children replace the PSI children for relinked containers; all other elements use
        // their PSI children.
        JBIterable<?> children = ((PsiElement)scriptNode).getUserData(PSI_SCRIPT_NODE_CHILDREN);
        return children != null ? children : psiApiDelegate.children((PsiElement)scriptNode);
      }
      if (scriptNode instanceof FakeScriptNode) return ((FakeScriptNode)scriptNode).getChildren();
      return JBIterable.empty();
    }

    private static final IElementType DEFAULT_TYPE = IElementType.find((short)0);
    private static final TextRange DEFAULT_RANGE = TextRange.EMPTY_RANGE;
    private static final CharSequence DEFAULT_TEXT = "";
  }

  /**
   * Synthetic statement node with a fixed type, range and text; its parent and children are filled
   * in by createLinks after construction.
   */
  private static class FakeScriptNode {
    @NotNull private final IElementType myType;
    @NotNull private final TextRange myRange;
    @NotNull private final CharSequence myText;
    @Nullable private Object myParent;
    @Nullable private JBIterable<?> myChildren;

    FakeScriptNode(@NotNull IElementType type, @NotNull TextRange range, @NotNull CharSequence text) {
      myType = type;
      myRange = range;
      myText = text;
    }

    public @NotNull IElementType getType() {
      return myType;
    }

    public @NotNull TextRange getRange() {
      return myRange;
    }

    public @NotNull CharSequence getText() {
      return myText;
    }


    private void setParent(@NotNull Object parent) {
      myParent = parent;
    }

    public @Nullable Object getParent() {
      return myParent;
    }


    private void setChildren(@NotNull JBIterable<?> children) {
      myChildren = children;
    }

    public @NotNull JBIterable<?> getChildren() {
      // Returns empty until createLinks has set the children.
      return myChildren != null ? myChildren : JBIterable.empty();
    }
  }
}
