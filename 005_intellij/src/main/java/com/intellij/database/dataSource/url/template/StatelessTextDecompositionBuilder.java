/*
 * Turns a JDBC URL template into a tree of StatelessTextDecomposition nodes by receiving parser
 * events and assembling nodes on a flat list. Text and parameter events append nodes. Group, list
 * and branch events push and pop marks on a position stack, and closing a mark folds the nodes
 * after it into a composite, list-choice or list node. Optional and negation events wrap the last
 * node. After parsing, the single remaining node gets a follow pass before it is returned, and
 * build and regex errors surface as InvalidTemplateException.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** building model of node; second pass required: {@link StatelessTextDecomposition.FollowBuilder#buildFollow} */
final class StatelessTextDecompositionBuilder implements JdbcTemplateParser.EventProcessor {
  /**
   * Node assembler driven by the event callbacks; its list and mark stack are shared state that
   * needs enter and leave calls in matched pairs.
   */
  private final Builder myBuilder;
  /**
   * Last message reported through processError, used when parse returns false.
   */
  private String myError;

  private final TextDecomposition.PatternFactory myPatternFactory;
  /**
   * Separators of lists still open; each list start pushes one and each finish pops one, so nested
   * lists take the innermost separator first.
   */
  private final List<String> myPropSeparators;

  /**
   * The follow pass runs only after the whole tree exists, on the finished root.
   * PatternSyntaxException is caught as well, so a bad regular expression met while building is
   * reported the same way as a template error.
   */
  public static StatelessTextDecomposition.@NotNull Node build(@NotNull String template,
                                                               @NotNull TextDecomposition.PatternFactory patterns) throws StatelessTextDecomposition.InvalidTemplateException {
    try {
      StatelessTextDecompositionBuilder builder = new StatelessTextDecompositionBuilder(template, patterns);
      StatelessTextDecomposition.Node node = builder.getNode();
      StatelessTextDecomposition.FollowBuilder.buildFollow(node);
      return node;
    }
    catch (TemplateBuildingException | PatternSyntaxException e) {
      throw new StatelessTextDecomposition.InvalidTemplateException(e.getMessage(), e);
    }
  }

  private StatelessTextDecompositionBuilder(@NotNull String template,
                                   @NotNull TextDecomposition.PatternFactory patterns) {
    myBuilder = new Builder();

    myPropSeparators = new ArrayList<>();
    myPatternFactory = patterns;

    // The outer enter/leave pair folds all top-level nodes into one composite, leaving at most one
    // node for getNode.
    myBuilder.enter();
    // On failure myError holds the message given to processError.
    if (!JdbcTemplateParser.parse(template, this)) {
      throw new TemplateBuildingException(myError);
    }
    myBuilder.leave();
  }

  @Override
  public void processString(@NotNull String s) {
    myBuilder.push(new StatelessTextDecomposition.TextNode(s));
  }

  @Override
  public void processGroupStart() {
    myBuilder.enter();
  }

  @Override
  public void processGroupFinish() {
    myBuilder.leave();
  }

  @Override
  public void processOptionality() {
    myBuilder.optionalize();
  }

  @Override
  public void processNegation() {
    myBuilder.negate();
  }

  @Override
  public void processParameter(@Nullable String name, @Nullable String type, @Nullable String defValue, @Nullable String configuration, @Nullable String quote) {
    // The part of the type, or of the name when no type is given, after the first slash is a
    // pattern override: for type host/[a-z]+ the type becomes host and the override [a-z]+, while
    // without a slash the override is null and the text is kept whole.
    assert type != null || name != null;
    String tgt = type == null ? name : type;
    int len = tgt.length();
    int patIdx = tgt.indexOf("/");
    if (patIdx == -1) patIdx = len;
    String patternOverride = patIdx < len ? tgt.substring(patIdx + 1) : null;
    if (patIdx < len) tgt = tgt.substring(0, patIdx);
    if (type != null) type = tgt;
    else name = tgt;
    // A parameter with only a name uses that name as its type for the pattern lookup.
    pushParameter(name, ObjectUtils.chooseNotNull(type, name), patternOverride, defValue, configuration, quote);
  }

  @Override
  public void processError(@NotNull String error) {
    myError = error;
  }

  @Override
  public void processListBranch(boolean mandatory) {
    // Closes the branch just read and opens a mark for the next one, still inside the list's outer
    // mark.
    myBuilder.leaveListBranch(mandatory);
    myBuilder.enter();
  }

  @Override
  public void processListStart(@NotNull String separator) {
    // Two marks are opened: the outer one collects the list's choices, the inner one the first
    // branch.
    myPropSeparators.add(separator);
    myBuilder.enter();
    myBuilder.enter();
  }

  @Override
  public void processListFinish() {
    // The last branch is closed as non-mandatory before the list mark is popped, using the
    // separator pushed by the matching processListStart.
    myBuilder.leaveListBranch(false);
    myBuilder.leaveList(myPropSeparators.remove(myPropSeparators.size() - 1));
  }

  /**
   * Fails the build when the factory has no pattern for the cleaned type name.
   */
  private @NotNull Pattern getPatternOrThrow(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride) {
    String typeClean = StatelessTextDecomposition.ParameterNode.clearTypeName(type);
    Pattern checkPattern = myPatternFactory.getPattern(typeClean, configuration, patternOverride);
    if (checkPattern == null) {
      throw new TemplateBuildingException("Invalid type name: " + typeClean);
    }
    return checkPattern;
  }

  private void pushParameter(@Nullable String name,
                             @NotNull String type,
                             @Nullable String patternOverride,
                             @Nullable String defValue,
                             @Nullable String configuration,
                             @Nullable String quote) {
    Pattern pattern = getPatternOrThrow(type, configuration, patternOverride);

    // A null quote means no quote handler, while a named but unknown quote fails the build.
    StatelessTextDecomposition.QuoteHandler handler = null;
    if (quote != null) {
      handler = StatelessTextDecomposition.QuoteHandler.byName(quote);
      if (handler == null) {
        throw new TemplateBuildingException("Unknown quote " + quote);
      }
    }

    StatelessTextDecomposition.ParameterNode node =
      new StatelessTextDecomposition.ParameterNode(name, type, defValue, configuration, handler, pattern);
    myBuilder.push(node);
  }

  private StatelessTextDecomposition.@NotNull Node getNode() {
    return myBuilder.getResult();
  }

  /**
   * Keeps built nodes in one list; each stack entry is the list size at an enter, so the nodes
   * from that index to the end belong to the open group.
   */
  private static class Builder {
    private final List<StatelessTextDecomposition.Node> myCurrentNodes = new ArrayList<>();
    private final IntStack myStack = new IntArrayList(3);

    void push(@NotNull StatelessTextDecomposition.Node node) {
      myCurrentNodes.add(node);
    }

    void enter() {
      myStack.push(myCurrentNodes.size());
    }

    /**
     * Removes the nodes from mark to the end and returns them in their original order, filling the
     * array from the back; for mark 2 and five nodes it returns nodes 2, 3 and 4 and leaves two in
     * the list.
     */
    private <N extends StatelessTextDecomposition.Node> N[] extractArray(int mark, IntFunction<N[]> factory) {
      N[] res = factory.apply(myCurrentNodes.size() - mark);
      for (int i = myCurrentNodes.size() - 1; i >= mark; --i) {
        //noinspection unchecked
        res[i - mark] = (N)myCurrentNodes.get(i);
        myCurrentNodes.remove(i);
      }
      return res;
    }

    void leave() {
      int mark = myStack.popInt();
      assert mark <= myCurrentNodes.size();

      // A group with one node stays as that node and an empty group adds nothing; only two or more
      // nodes are wrapped in a CompositeNode.
      if (myCurrentNodes.size() - mark > 1) {
        StatelessTextDecomposition.Node n = new StatelessTextDecomposition.CompositeNode(extractArray(mark, StatelessTextDecomposition.Node[]::new));
        myCurrentNodes.add(n);
      }
    }

    void leaveListBranch(boolean mandatory) {
      // The mark is read before leave pops it; after leave, a single node at the mark is the
      // branch content and is wrapped as a choice, while an empty branch adds no choice.
      int mark = myStack.topInt();
      leave();
      if (mark == myCurrentNodes.size() - 1) {
        myCurrentNodes.set(mark, new StatelessTextDecomposition.ListChoiceNode(myCurrentNodes.get(mark), mandatory));
      }
    }

    void leaveList(@NotNull String sep) {
      int mark = myStack.popInt();
      assert mark <= myCurrentNodes.size();

      // The nodes after the list mark are the choices added by leaveListBranch; a list whose
      // branches were all empty has none and fails.
      StatelessTextDecomposition.ListChoiceNode[] nodes = extractArray(mark, StatelessTextDecomposition.ListChoiceNode[]::new);
      if (nodes.length == 0) throw new TemplateBuildingException("No choices in list");

      StatelessTextDecomposition.Node n = new StatelessTextDecomposition.ListNode(new StatelessTextDecomposition.ListChoicesNode(nodes), sep);
      myCurrentNodes.add(n);
    }

    void optionalize() {
      int size = myCurrentNodes.size();
      // Skips a node that is already optional, so repeated optional markers wrap it once; with no
      // nodes it does nothing.
      if (size > 0 && !(myCurrentNodes.get(size - 1) instanceof StatelessTextDecomposition.OptionalNode)) {
        StatelessTextDecomposition.Node node = myCurrentNodes.get(size - 1);
        myCurrentNodes.set(size - 1, new StatelessTextDecomposition.OptionalNode(node));
      }
    }

    void negate() {
      int size = myCurrentNodes.size();
      // Unlike optionalize, this wraps an AntiNode again, so each negation adds a layer; with no
      // nodes it does nothing.
      if (size > 0) {
        StatelessTextDecomposition.Node node = myCurrentNodes.get(size - 1);
        myCurrentNodes.set(size - 1, new StatelessTextDecomposition.AntiNode(node));
      }
    }

    void finish() {
      assert myCurrentNodes.size() <= 1;
      // An empty template yields an empty text node, so getResult always has a node at index 0.
      if (myCurrentNodes.isEmpty()) {
        myCurrentNodes.add(new StatelessTextDecomposition.TextNode(""));
      }
    }

    @NotNull StatelessTextDecomposition.Node getResult() {
      finish();
      return myCurrentNodes.get(0);
    }
  }

  /**
   * Unchecked error for template problems found while building; build converts it to
   * InvalidTemplateException.
   */
  public static class TemplateBuildingException extends RuntimeException {
    public TemplateBuildingException(@NotNull String msg) {
      super(msg);
    }
  }
}
