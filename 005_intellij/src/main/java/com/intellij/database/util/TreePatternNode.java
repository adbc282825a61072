/*
 * Builds tree-shaped patterns over database object names. Each node has a naming that decides
 * which names it accepts, plus groups of child nodes keyed by object kind. Matching goes down the
 * tree one step at a time: pick the group for a kind, then test each child's naming against a
 * name. PositiveNaming accepts only listed names. NegativeNaming accepts names outside its
 * exclusion list that also satisfy a predicate over regex wrappers. Equality and hashing compare
 * structure: namings and groups, recursively through children.
 */
package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreePatternNode {
  /**
   * Compares only the first name of each naming, so two nodes whose first names are equal sort as
   * equal.
   */
  public static final Comparator<TreePatternNode> BY_FIRST = (n1, n2) -> Comparing.compare(ArrayUtil.getFirstElement(n1.naming.names), ArrayUtil.getFirstElement(n2.naming.names));

  public final @NotNull BaseNaming naming;
  public final@NotNull Group @NotNull [] groups;

  /**
   * Kinds are compared by identity. If several groups share a kind, the first one wins, and a null
   * kind yields null.
   */
  public @Nullable Group getGroup(@Nullable ObjectKind kind) {
    if (kind != null) {
      for (Group group : groups) if (group.kind == kind) return group;
    }
    return null;
  }

  /**
   * A kind with no group returns false and leaves result untouched.
   */
  public boolean matchedChildren(@Nullable ObjectName forName, @NotNull Casing casing, @NotNull ObjectKind kind, @NotNull Collection<TreePatternNode> result) {
    Group group = getGroup(kind);
    return group != null && group.matchedChildren(forName, casing, result);
  }

  /**
   * The arrays are kept as given rather than copied, so callers must not mutate them, especially
   * because Group caches its hash.
   */
  public TreePatternNode(@NotNull BaseNaming naming, final@NotNull Group @NotNull [] groups) {
    this.naming = naming;
    this.groups = groups;
    // The validity check only runs when assertions are enabled.
    assert TreePatternUtils.isValid(this);
  }

  @Override
  public String toString() {
    return TreePatternUtils.print(new StringBuilder(), this, 0).toString();
  }

  public static abstract class BaseNaming {

    public final ObjectName[] names;

    public BaseNaming(ObjectName @NotNull [] names) {
      this.names = names;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Because getClass must match, a positive and a negative naming with the same names are
      // never equal.
      if (o == null || getClass() != o.getClass()) return false;
      BaseNaming naming = (BaseNaming)o;
      return Arrays.equals(names, naming.names);
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(names);
    }

    /**
     * Both implementations treat a null name as a match.
     */
    public abstract boolean matches(@Nullable ObjectName other, @Nullable("exact match") Casing casing);

    /**
     * A null casing means exact equals. Otherwise equality uses the given casing. It returns the
     * first stored name that matches, not the argument.
     */
    public @Nullable ObjectName find(@NotNull ObjectName other, @Nullable("exact match") Casing casing) {
      for (ObjectName n : names) {
        if (casing == null ? other.equals(n) : other.equals(n, casing)) return n;
      }
      return null;
    }
  }

  public static class PositiveNaming extends BaseNaming {

    /**
     * Holds a single quoted empty name, which toString prints as "()".
     */
    public static final PositiveNaming DUMMY = new PositiveNaming(ObjectName.quoted(""));

    public PositiveNaming(@NotNull ObjectName @NotNull ... names) {
      super(names);
      // Like the node check, this only fires with assertions enabled.
      assert names.length != 0 : "Empty positive naming";
    }

    @Override
    public boolean matches(@Nullable ObjectName other, @Nullable("exact match") Casing casing) {
      return other == null || find(other, casing) != null;
    }

    public ObjectName @NotNull [] getNames() {
      return names;
    }

    @Override
    public String toString() {
      // Empty names print as "()" so they stay visible in the joined list.
      return StringUtil.join(names, n -> n.name.isEmpty() ? "()" : n.toString(), ", ");
    }
  }

  public static class NegativeNaming extends BaseNaming {

    public final SmartPredicate<PatternWrapper> pattern;

    /**
     * Has no anti-names, so it excludes nothing by name.
     */
    public static final NegativeNaming WILDCARD = new NegativeNaming(SmartPredicate.all(), ObjectName.EMPTY_ARRAY);

    public NegativeNaming(@NotNull SmartPredicate<PatternWrapper> pattern, @NotNull ObjectName @NotNull ... antiNames) {
      super(antiNames);
      this.pattern = pattern;
      // Thrown unconditionally, unlike the asserts elsewhere. A none-pattern would reject every
      // non-null name.
      if (pattern.isNone()) throw new AssertionError("Empty naming");
    }

    public static @Nullable SmartPredicate<PatternWrapper> getPattern(@Nullable BaseNaming naming) {
      return naming instanceof NegativeNaming ? ((NegativeNaming)naming).pattern : null;
    }

    protected boolean matchesPattern(@NotNull ObjectName other){
      return PatternWrapper.evaluate(pattern, other);
    }

    @Override
    public boolean matches(@Nullable ObjectName other, @Nullable("exact match") Casing casing) {
      // && binds tighter than ||, so null passes. Otherwise the name must be absent from the
      // anti-names and satisfy the pattern. For example, with anti-names [TMP], TMP fails whatever
      // the pattern says.
      return other == null || find(other, casing) == null && matchesPattern(other);
    }

    @Override
    public String toString() {
      // With anti-names X and Y this prints "*, -X, -Y", then appends " {pattern}" unless the
      // pattern reports isAll.
      String result = names.length == 0 ? "*"
                      : "*, -" + StringUtil.join(names, n -> n.name.isEmpty() ? "()" : n.toString(), ", -");
      if (!pattern.isAll()) result += " {" + pattern + "}";
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Uses instanceof here, but super.equals still requires the exact same class.
      if (!(o instanceof NegativeNaming)) return false;
      return super.equals(o) && pattern.equals(((NegativeNaming)o).pattern);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), pattern);
    }
  }

  public static class Group {
    public static final Comparator<Group> BY_KIND = (g1, g2) -> Comparing.compare(g1.kind, g2.kind);

    public final @NotNull ObjectKind kind;
    public final TreePatternNode @Nullable [] children;
    /**
     * Lazily filled by hashCode. It stays correct only while the children array is never modified.
     */
    private Integer myHashCode;

    public Group( @NotNull ObjectKind kind, final TreePatternNode @Nullable [] children) {
      this(kind, children, true);
    }

    protected Group(@NotNull ObjectKind kind,  final TreePatternNode @Nullable [] children, boolean dummy) {
      this.kind = kind;
      this.children = children;
    }

    @Override
    public String toString() {
      return TreePatternUtils.print(new StringBuilder(), this, 0).toString();
    }

    /**
     * Every matching child is added, in array order, not just the first. Pass a null result to
     * only test for a match. Null children gives false.
     */
    public boolean matchedChildren(@Nullable ObjectName forName, @Nullable("exact match") Casing casing, @Nullable Collection<TreePatternNode> result) {
      boolean m = false;
      if (children != null) {
        for (TreePatternNode child : children){
          if (child.naming.matches(forName, casing)){
            if (result != null) result.add(child);
            m = true;
          }
        }
      }
      return m;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Group group = (Group)o;
      // The cached hashes are compared first as a cheap rejection, before Arrays.equals
      // recursively compares whole child subtrees.
      if (group.hashCode() != hashCode()) return false;
      if (!kind.equals(group.kind)) return false;
      if (!Arrays.equals(children, group.children)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      if (myHashCode != null){
        return myHashCode;
      }
      else {
        // Computed once, then returned from myHashCode on later calls.
        int result = kind.hashCode();
        result = 31 * result + Arrays.hashCode(children);
        return myHashCode = result;
      }
    }

    public int size() {
      // A null children array counts as zero.
      return children == null ? 0 : children.length;
    }
  }

  /**
   * Shared empty array for nodes with no groups.
   */
  public static final Group[] NO_GROUPS = new Group[0];

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TreePatternNode node = (TreePatternNode)o;

    if (!naming.equals(node.naming)) return false;
    if (!Arrays.equals(groups, node.groups)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Not cached, unlike Group. It recomputes from the naming and from the groups' cached hashes.
    int result = naming.hashCode();
    result = 31 * result + Arrays.hashCode(groups);
    return result;
  }

  public static abstract class PatternWrapper implements Comparable<PatternWrapper> {
    /**
     * Compiled case-insensitively. A syntax error does not throw: it yields a failed wrapper
     * holding the text and the message, or an empty string if there is no message.
     */
    public static PatternWrapper create(@NotNull String pattern){
      try {
        return new PatternWrapperOk(Pattern.compile(pattern, Pattern.CASE_INSENSITIVE));
      }
      catch (PatternSyntaxException e) {
        return new PatternWrapperFailed(pattern, StringUtil.notNullize(e.getMessage()));
      }
    }

    @Override
    public int compareTo(@NotNull PatternWrapper wrapper) {
      // Ordering uses only the text, consistent with equals.
      return Comparing.compare(getText(), wrapper.getText());
    }

    @NlsSafe
    public abstract String getText();

    public abstract @Nullable @Nls String getError();

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof PatternWrapper)) return false;

      // Uses only the text, so a compiled wrapper and a failed one with the same text count as
      // equal.
      return Objects.equals(getText(), ((PatternWrapper)o).getText());
    }

    @Override
    public int hashCode() {
      return Objects.hash(getText());
    }

    public abstract boolean matches(@NotNull ObjectName name);

    public static Predicate<PatternWrapper> evaluator(@NotNull ObjectName name) {
      // Binds the name so the predicate can test each wrapper against it.
      return p -> p.matches(name);
    }

    public static boolean evaluate(@NotNull SmartPredicate<PatternWrapper> pattern, @NotNull ObjectName name) {
      return pattern.evaluate(evaluator(name));
    }

    @Override
    public String toString() {
      return getText();
    }

    private static class PatternWrapperOk extends PatternWrapper {
      private final Pattern myPattern;

      private PatternWrapperOk(@NotNull Pattern pattern) {
        myPattern = pattern;
      }

      @NlsSafe
      @Override
      public String getText() {
        return myPattern.pattern();
      }

      @Override
      public @Nullable String getError() {
        return null;
      }

      @Override
      public boolean matches(@NotNull ObjectName name) {
        // Uses matches() rather than find(), so the whole name must fit. For example, "tmp_.*"
        // accepts "TMP_1" but rejects "X_TMP_1".
        return myPattern.matcher(name.name).matches();
      }
    }

    private static class PatternWrapperFailed extends PatternWrapper {
      private final String myPattern;
      @NlsSafe
      private final String myError;

      private PatternWrapperFailed(@NotNull String pattern, @NotNull String error) {
        myPattern = pattern;
        myError = error;
      }

      @NlsSafe
      @Override
      public String getText() {
        return myPattern;
      }

      @Override
      public @Nullable String getError() {
        return myError;
      }

      @Override
      public boolean matches(@NotNull ObjectName name) {
        // An uncompilable pattern never matches, so inside a negative naming's predicate it counts
        // as false.
        return false;
      }
    }
  }
}
