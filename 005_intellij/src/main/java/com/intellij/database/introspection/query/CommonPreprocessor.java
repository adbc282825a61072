/*
 * Rewrites SQL text in one left-to-right pass over a StringBuilder. Named parameters become JDBC
 * '?' placeholders, and '#' macros are evaluated through the Evaluator, while quoted literals and
 * comments are jumped over. process runs a regex scan and dispatches on the first character of
 * each match to helpers that edit the buffer and store the resume offset in next[0]. Bound values
 * accumulate in myBindableParameters in placeholder order. mySkipChainedSections carries the
 * outcome of a conditional block section to the chained sections, else and closing markers that
 * follow it, and apply resets both before each statement.
 */
package com.intellij.database.introspection.query;

import com.intellij.database.remote.jdba.sql.SqlQuery;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements common rules for SQL statements preprocessing:
 * <ol>
 * <li> Replacing of JDBC parameters with values;
 * <li> Simple conditional constructions.
 * </ol>
 * The following symbols have special meaning:
 * <dl>
 * <dt>--</dt>
 * <dd>Starts an SQL comment until the end of the current line;</dd>
 * <dt>:<i>word</i></dt>
 * <dd>Declares a substitution point. The text beyond the colon must be a valid identifier;</dd>
 * <dt>?</dt>
 * <dd>Declares a positional substitution point. Should be accompanied by a value of {@link java.util.List#get(int) free parameter};</dd>
 * </dl>
 */
public class CommonPreprocessor implements Preprocessor {
  /**
   * Alternatives, in priority order: escaped \#, short #NAME and bracketed #[expr] each with an
   * optional ':' or '>' suffix, else #:, closing #., :name (group 5), :[definition] (group 6),
   * '?', an opening quote or bracket, a block comment, and a line comment. A matched comment is
   * consumed whole, so its contents are never scanned.
   */
  private static final Pattern SCAN_PATTERN = Pattern
    .compile("\\\\#|#([A-Z][A-Z0-9]+)([:>]\\s*)?|#\\[\\s*(\\S.*?)\\s*]([:>]\\s*)?|#:\\s*|#\\.|:(\\w+)|:\\[\\s*(\\S.*?)\\s*]|\\?|[\"'\\[]|/\\*.*?\\*/|--.*?(\\n|$)", Pattern.DOTALL);

  /**
   * Finds the marker that ends a block section: another chained section opener with a ':' suffix,
   * the else marker #: or the closing #. ; line forms with '>' never end a block.
   */
  private static final Pattern BLOCK_END_PATTERN = Pattern.compile("#([A-Z][A-Z0-9]+):|#\\[\\s*(\\S.*?)\\s*]:|#:|#\\.", Pattern.DOTALL);

  /**
   * The count of leading asterisks gives the arity: none is a scalar, one is a list, two is
   * rejected.
   */
  private static final Pattern COMPLEX_PARAMETER_PATTERN = Pattern.compile("(\\*{0,2})\\s*(\\w+)");

  private @NotNull final Evaluator myEvaluator;

  /**
   * A '?' in the text takes the next element by index, so text with more '?' than free parameters
   * fails in List.get.
   */
  private @NotNull List<?> myFreeParameters = EMPTY_FREE_PARAMETERS;
  /**
   * When false, #NAME forms are left in the text and only the bracketed #[expr] forms are
   * processed.
   */
  private final boolean myAllowShortForm;
  private final ArrayList<Object> myBindableParameters = new ArrayList<>();
  /**
   * Set after a selected block section that is followed by another section or #:, so those later
   * sections are commented out. Cleared by #. or by an unselected last section.
   */
  private boolean mySkipChainedSections = false;

  public CommonPreprocessor(@NotNull Evaluator evaluator) {
    this(false, evaluator);
  }

  public CommonPreprocessor(boolean allowShortForm, @NotNull Evaluator evaluator) {
    myEvaluator = evaluator;
    myAllowShortForm = allowShortForm;
  }

  public void setFreeParameters(@NotNull List<?> freeParameters) {
    myFreeParameters = freeParameters;
  }

  public void setFreeParameters(Object... freeParameters) {
    myFreeParameters = Arrays.asList(freeParameters);
  }

  @Override
  public @NotNull <X> PreprocessedQuery<X> preprocess(@NotNull SqlQuery<X> query) {
    // Bindable parameters are read only after rewrite(this) returns.
    return new PreprocessedQuery<>(query.rewrite(this), getBindableParameters());
  }

  /**
   * {@inheritDoc}
   * <p/>
   * This implementation of the method resets parameters collector {@link #myBindableParameters}
   * and delegates to {@link #process(String)}.
   */
  @Override
  public @NotNull String apply(@NotNull String text) {
    reset();
    return process(text);
  }

  /**
   * Free parameters are kept; the '?' counter is local to process, so each statement consumes them
   * again from index 0.
   */
  protected void reset() {
    myBindableParameters.clear();
    mySkipChainedSections = false;
  }

  /**
   * Process SQL statement and returns possibly modified version of it according configured rules.
   *
   * @param originalText text of the SQL statement to be preprocessed
   * @return text of SQL statement possibly modified according configured rules
   */
  public @NotNull String process(@NotNull String originalText) {
    // changed records whether the buffer was edited, so the original String instance can be
    // returned untouched.
    StringBuilder buf = new StringBuilder(originalText);
    boolean changed = false;
    // Holds the expected closing delimiter of each open q-quoted literal.
    Stack<Character> literalQuotations = new Stack<>();
    int freeParametersCount = 0;
    Matcher m = SCAN_PATTERN.matcher(buf);
    int[] next;
    // the buffer is modified while scanning, so the matcher is recreated and resumed at next[0]
    for (boolean found = m.find(); found; found = m.find(next[0])) {
      int begin = m.start();
      int end = m.end();
      next = new int[]{end};
      String something = m.group();
      assert something != null && !something.isEmpty();
      char c1 = something.charAt(0);
      // 0 stands for "no character" at either end of the buffer.
      char c_prior = begin > 0 ? buf.charAt(begin - 1) : 0;
      char c_next = begin + 1 < buf.length() ? buf.charAt(begin + 1) : 0;
      switch (c1) {
        case '"':
        case '[':
          skipQuotation(buf, c1, begin, next);
          break;
        case '\'':
          // Trace q'[a]': this quote pushes ']', the '[' match then skips to ']', and the final
          // quote has c_prior ']' so it pops instead of opening a literal. A delimiter missing
          // from literalQuotePair pushes nothing, and the literal body is scanned as SQL.
          if (c_prior == 'q') {                // Oracle: q'[string]'
            char pairedChar = literalQuotePair(c_next);
            if (pairedChar != 0) {
              literalQuotations.push(pairedChar);
            }
          } else if (!literalQuotations.isEmpty() && literalQuotations.peek() == c_prior) {
            literalQuotations.pop();
          } else {
            skipQuotation(buf, c1, begin, next);
          }
          break;
        case ':':
          // In x::int the first colon matches nothing, and the second matches :int with c_prior
          // ':' and is ignored, so casts are not taken as parameters.
          if (c_prior != ':') {
            String simpleName = m.group(5);
            if (simpleName != null && !simpleName.isEmpty()) {
              String phrase5 = buf.substring(begin, Math.min(begin + 5, buf.length()));
              // Only the first five characters are compared: :new.x is kept, :newer becomes a
              // parameter.
              if (!phrase5.equalsIgnoreCase(":new.") && !phrase5.equalsIgnoreCase(":old.")) {
                processSimpleParameter(buf, simpleName, begin, end, next);
                changed = true;
              }
            }
            String complexDefinition = m.group(6);
            if (complexDefinition != null && !complexDefinition.isEmpty()) {
              processComplexParameter(buf, complexDefinition, begin, end, next);
              changed = true;
            }
          }
          break;
        case '\\':
          // Trace a\#b: the backslash is removed, giving a#b, and scanning resumes after the '#'
          // so it is not read as a macro.
          if (c_next == '#') {
            buf.deleteCharAt(begin);
            next[0] = begin + 1;
            changed = true;
          }
          break;
        case '?':
          // The '?' stays in the text; only its value is recorded, in the order it appears.
          Object freeParameterValue = myFreeParameters.get(freeParametersCount++);
          addParameterValue(freeParameterValue);
          break;
        case '#':
          // start(1) is -1 when the short alternative did not match, and at least 1 when it did,
          // since a '#' comes before the group.
          boolean shortForm = m.start(1) > 0;
          // A '#' right after another '#' is left as text.
          if (c_prior != '#' && (myAllowShortForm || !shortForm)) {
            if (c_next == '.') {
              processMacroConditionClosing(buf, begin, end, next);
            } else if (c_next == ':') {
              processMacroConditionElse(buf, begin, end, next);
            } else if (c_next == '[') {
              processMacroInner(buf, begin, end, m.group(3), m.group(4), next);
            } else {
              processMacroInner(buf, begin, end, m.group(1), m.group(2), next);
            }
            changed = true;
          }
          break;
        case '/':
          break;
      }
      // The buffer may have changed length, so a fresh matcher is needed before resuming at
      // next[0].
      m = SCAN_PATTERN.matcher(buf);
    }
    boolean changedDuringPostprocessing = postPreprocess(buf);
    changed |= changedDuringPostprocessing;
    // Plain '?' and quotes never edit the buffer, so they do not set changed.
    return changed ? buf.toString() : originalText;
  }

  private void processMacroInner(StringBuilder buf,
                                 int begin,
                                 int end,
                                 @NotNull String macroExpression,
                                 @Nullable String suffix,
                                 int[] next) {
    // No suffix means substitution, '>' a one-line condition, and ':' a block condition.
    int kind = StringUtil.isEmpty(suffix) ? 0 :
               suffix.startsWith(">") ? 1 : 2;
    macroExpression = macroExpression.trim();
    switch (kind) {
      case 0:
        processMacroSubstitution(buf, macroExpression, begin, end, next);
        break;
      case 1:
        processMacroConditionLine(buf, macroExpression, begin, end, next);
        break;
      case 2:
        processMacroConditionBlock(buf, macroExpression, begin, end, next);
        break;
    }
  }

  private void processMacroSubstitution(@NotNull StringBuilder buf,
                                        @NotNull String expression,
                                        int begin,
                                        int end,
                                        int[] next) {
    Object result = myEvaluator.evaluate(expression);
    String subst = result != null ? result.toString() : "null";
    buf.replace(begin, end, subst);
    // Resuming at begin rescans the inserted text, so parameters or macros produced by the
    // evaluation are processed too.
    next[0] = begin;
  }

  /**
   * Trace #[x]> AND a=1 with x false: the marker becomes "--  ", so the rest of the line is an SQL
   * comment and scanning resumes at the newline. With x true only the marker is removed and the
   * line is scanned.
   */
  private void processMacroConditionLine(@NotNull StringBuilder buf,
                                         @NotNull String expression,
                                         int macroBegin,
                                         int innerBegin,
                                         int[] next) {
    boolean presents = isSectionSelected(expression);
    if (presents) {
      buf.delete(macroBegin, innerBegin);
      next[0] = macroBegin;
    } else {
      buf.replace(macroBegin, innerBegin, "--  ");
      int lineEnd = buf.indexOf("\n", macroBegin + 4);
      if (lineEnd < 0) {
        lineEnd = buf.length();
      }
      next[0] = lineEnd;
    }
  }

  private void processMacroConditionBlock(@NotNull StringBuilder buf,
                                          @NotNull String expression,
                                          int macroBegin,
                                          int innerBegin,
                                          int[] next) {
    // A section is taken only if no earlier section of the same chain was already taken.
    boolean selected = !mySkipChainedSections && isSectionSelected(expression);
    Matcher m2 = BLOCK_END_PATTERN.matcher(buf);
    boolean endFound = m2.find(innerBegin);
    if (!endFound) {
      // An unclosed block gets a diagnostic comment appended, and scanning jumps to the end of the
      // buffer.
      buf.append("\n-- The macro-conditional block ")
        .append(buf, macroBegin, innerBegin)
        .append(" is not closed!\n");
      next[0] = buf.length();
      return;
    }
    int endMarkerPos = m2.start(0);
    // True for #: or a chained opener, false for #. .
    boolean continues = buf.charAt(endMarkerPos + 1) != '.';
    if (selected) {
      // Only the opener is removed; the end marker stays to be handled when the scan reaches it.
      buf.delete(macroBegin, innerBegin);
      next[0] = macroBegin;
      mySkipChainedSections = continues;
    } else {
      if (continues) {
        buf.insert(endMarkerPos, "*/");
        buf.replace(macroBegin, innerBegin, "/* ");
        next[0] = endMarkerPos + 3 - (innerBegin - macroBegin) + 2;
      } else {
        buf.replace(endMarkerPos, endMarkerPos + 2, "*/");
        buf.replace(macroBegin, innerBegin, "/* ");
        next[0] = endMarkerPos + 3 - (innerBegin - macroBegin);
        mySkipChainedSections = false;
      }
    }
  }

  /**
   * Only the first #. after the else is taken as its end.
   */
  private void processMacroConditionElse(StringBuilder buf, int begin, int end, int[] next) {
    int endMarkerPos = buf.indexOf("#.", end);
    if (endMarkerPos < 0) {
      buf.append("\n-- The macro-conditional block #> is not closed!\n");
      next[0] = buf.length();
      return;
    }
    if (mySkipChainedSections) {
      buf.replace(endMarkerPos, endMarkerPos + 2, "*/");
      buf.replace(begin, end, "/* ");
      next[0] = endMarkerPos + 2 - (end - begin - 3);
      mySkipChainedSections = false;
    } else {
      buf.delete(endMarkerPos, endMarkerPos + 2);
      buf.delete(begin, end);
      next[0] = begin;
    }
  }

  private void processMacroConditionClosing(StringBuilder buf, int begin, int end, int[] next) {
    buf.delete(begin, end);
    next[0] = begin;
    mySkipChainedSections = false;
  }

  /**
   * Null is false, a Boolean is its own value, and any other non-null result (an Integer 0, for
   * example) counts as true.
   */
  private boolean isSectionSelected(String name) {
    Object result = myEvaluator.evaluate(name);
    boolean presents = result != null;
    if (presents && result instanceof Boolean) {
      presents = (Boolean)result;
    }
    return presents;
  }

  /**
   * Trace :id evaluating to 5: the text becomes '?' and 5 is bound. A null value is written inline
   * as null and binds nothing, which keeps placeholders and values aligned.
   */
  private void processSimpleParameter(StringBuilder buf, String name, int begin, int end, int[] next) {
    Object value = myEvaluator.evaluate(name);
    if (value != null) {
      buf.setCharAt(begin, '?');
      buf.delete(begin + 1, end);
      addParameterValue(value);
      next[0] = begin + 1;
    } else {
      buf.replace(begin, end, "null");
      next[0] = begin + 4;
    }
  }

  private void processComplexParameter(StringBuilder buf, String definition, int begin, int end, int[] next) {
    Matcher m = COMPLEX_PARAMETER_PATTERN.matcher(definition);
    boolean ok = m.matches();
    // The definition stays in the text with a diagnostic appended, and scanning resumes after it.
    if (!ok) {
      buf.append("\n-- the complex parameter definition is invalid: ").append(definition);
      return;
    }
    String name = m.group(2);
    int arity = m.end(1) - m.start(1);
    switch (arity) {
      case 0:
        processSimpleParameter(buf, name, begin, end, next);
        break;
      case 1:
        processParameterList(buf, name, begin, end, next);
        break;
      case 2:
        throw new IllegalStateException("Unknown how to handle multi-dimension array: " + definition);
    }
  }

  /**
   * Trace a list [1,2,3]: three values are bound and the text becomes ?,?,?. A null or empty value
   * gives an inline null. A Stream is consumed by this call.
   */
  private void processParameterList(StringBuilder buf, String name, int begin, int end, int[] next) {
    Object value = myEvaluator.evaluate(name);
    int n = 0;
    if (value instanceof Object[] array) {
      n = array.length;
      addParameterValues(Arrays.asList(array));
    } else if (value instanceof Collection) {
      Collection<?> collection = (Collection)value;
      n = collection.size();
      addParameterValues(collection);
    } else if (value instanceof int[] array) {
      n = array.length;
      for (int v : array) {
        addParameterValue(v);
      }
    } else if (value instanceof long[] array) {
      n = array.length;
      for (long v : array) {
        addParameterValue(v);
      }
    } else if (value instanceof short[] array) {
      n = array.length;
      for (short v : array) {
        addParameterValue(v);
      }
    } else if (value instanceof Iterable) {
      for (Object v : (Iterable)value) {
        addParameterValue(v);
        n++;
      }
    } else if (value instanceof Stream) {
      int[] counter = {0};
      ((Stream)value).forEach(v -> {
        addParameterValue(v);
        counter[0]++;
      });
      n = counter[0];
    } else if (value != null) {
      buf.append("\n-- the complex parameter ").append(name).append(" is expected to be an Iterable.");
      return;
    }
    String subst = n > 0 ? "?" + StringUtil.repeat(",?", n - 1) : "null";
    buf.replace(begin, end, subst);
    next[0] = begin + subst.length();
  }

  /**
   * If no closing quote follows, scanning skips to the end of the buffer.
   */
  private static void skipQuotation(StringBuilder buf, char beginQuote, int begin, int[] next) {
    String endQuote = beginQuote == '[' ? "]" : Character.toString(beginQuote);
    int lastPosition = buf.indexOf(endQuote, begin + 1);
    next[0] = lastPosition >= begin ? lastPosition + 1 : buf.length();
  }

  private void addParameterValue(Object value) {
    myBindableParameters.add(value);
  }

  private void addParameterValues(@NotNull Collection<?> values) {
    myBindableParameters.addAll(values);
  }

  /**
   * Returns the values for JDBC parameters collected during the last call to {@link #process(String)}.
   * <p>
   * The order of parameter values equals to the order of actual parameters in the preprocessed statement.
   *
   * @return values for the corresponding JDBC parameters collected during the last call to
   * {@link #apply(String)}.
   */
  @Override
  public Object @NotNull [] getBindableParameters() {
    // ArrayList.toArray returns a new array, so later calls do not alter the returned values.
    return myBindableParameters.toArray();
  }

  /**
   * Performs some additional post-processing of the entire statement.
   */
  protected boolean postPreprocess(@NotNull StringBuilder buf) {
    return false;
  }

  /**
   * Maps the opening delimiter of a q-quoted literal to its closing one; '!' closes itself, and
   * any other character gives 0.
   */
  private static char literalQuotePair(char c) {
    char c1;
    switch (c) {
      case '!':
        c1 = '!';
        break;
      case '(':
        c1 = ')';
        break;
      case '<':
        c1 = '>';
        break;
      case '[':
        c1 = ']';
        break;
      case '{':
        c1 = '}';
        break;
      default:
        c1 = 0;
        break;
    }
    return c1;
  }

  /**
   * Static, so it is initialized with the class before any instance initializer reads it, even
   * though it is declared last.
   */
  private static final List<?> EMPTY_FREE_PARAMETERS = Collections.emptyList();
}
