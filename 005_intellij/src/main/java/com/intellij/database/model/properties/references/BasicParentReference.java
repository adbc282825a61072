/*
 * Qualifies a name reference with one or more ancestor names, so that a target is found or matched
 * only if its ancestors at the given distances carry those names. References nest: the outermost
 * object holds the most distant ancestor, and each childRef is either another such reference one
 * level closer or the final BasicNameReference for the target itself. Resolution, matching and
 * simplification all recurse down this chain, while export and import flatten it into ParentName,
 * Parent2Name and further properties. The static parsers use a lexer to turn dotted, optionally
 * comma-separated text into ObjectPath chains, then into these nested references through asRef.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Pair;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class BasicParentReference implements BasicReference {
  /**
   * Name of the ancestor that sits getDepth() levels above the target; for a.b.c this is "a" in
   * the outer object and "b" in the inner one.
   */
  public final String parentName;
  /**
   * Either a BasicParentReference one level closer to the target or the target's
   * BasicNameReference; the constructor rejects any other kind.
   */
  public final BasicReference childRef;

  public BasicParentReference(@NotNull String parentName, @NotNull BasicReference childRef) {
    this.parentName = parentName;
    this.childRef = childRef;
    // The recursive helpers below only handle these two kinds, so any other reference fails here
    // at construction.
    if (!(childRef instanceof BasicNameReference || childRef instanceof BasicParentReference)) throw new AssertionError("Unsupported");
  }

  @Nullable
  public static BasicReference create(@Nullable String parentName, @Nullable BasicReference childRef) {
    // A default parent name adds no qualification, so the child is returned as is; a null child
    // yields null.
    return BasicNameReference.isDefault(parentName) || childRef == null ? childRef : new BasicParentReference(parentName, childRef);
  }

  /**
   * Number of ancestor levels this reference spans: 1 when childRef is a name reference, plus one
   * for each nested parent reference; for a.b.c the outer object returns 2.
   */
  private int getDepth() {
    if (childRef instanceof BasicParentReference) {
      int depth = ((BasicParentReference)childRef).getDepth();
      return depth + 1;
    }
    else {
      return 1;
    }
  }

  @Override
  @NotNull
  public <S extends BasicElement> BasicReference simplify(@NotNull S source,
                                                          @NotNull BasicMetaReferenceDesc<S, ?> meta,
                                                          @NotNull BasicResolveAssistant assistant) {
    BasicElement base = BasicMetaUtils.getResolveBase(source, meta, assistant);
    // The assistant is asked for the element getDepth() levels up from the resolve base,
    // restricted to the target kinds chosen by the innermost name reference; if that element's
    // name already equals parentName the qualifier is redundant, so it is dropped and the child is
    // simplified in turn.
    BasicElement root = base == null ? null : assistant.getRestrictedRoot(base, getDepth(), filteredTargets(meta.targets));
    if (root != null && root.getName().equals(parentName)) {
      return childRef.simplify(source, meta, assistant);
    }
    else {
      return this;
    }
  }

  @SuppressWarnings("unchecked")
  protected <T extends BasicElement> BasicMetaObject<? extends T>[] filteredTargets(BasicMetaObject<? extends T>[] targets) {
    if (childRef instanceof BasicParentReference) {
      return ((BasicParentReference)childRef).filteredTargets(targets);
    }
    else if (childRef instanceof BasicNameReference) {
      return ((BasicNameReference)childRef).filteredTargets(targets);
    }
    else {
      return targets;
    }
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    return matchesImpl(source, meta, target) != null;
  }

  /**
   * Returns the ancestor matched at this level, or null. The innermost level checks the target
   * itself, then each level steps to the parent of the element matched below and compares its
   * name; for a.b.c the inner object returns the parent named b, and the outer one returns that
   * element's parent named a.
   */
  @Nullable
  private <S extends BasicElement, T extends BasicElement> BasicElement matchesImpl(@NotNull S source,
                                                                                    @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                                    @NotNull T target) {
    BasicElement child = childRef instanceof BasicParentReference
                         ? ((BasicParentReference)childRef).matchesImpl(source, meta, target)
                         : childRef.matches(source, meta, target) ? target : null;
    BasicElement current = child == null ? null : child.getParent();
    return current != null && parentName.equals(current.getName()) ? current : null;
  }

  @Override
  @NotNull
  public <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source,
                                                                                     @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                                     @NotNull BasicResolveAssistant assistant) {
    // Name references are queried with an extra true flag. Each candidate is then kept only if its
    // ancestor depth levels up is named parentName, after any nested parent references have
    // applied their own filters.
    JBIterable<T> candidates = childRef instanceof BasicNameReference
                               ? ((BasicNameReference)childRef).multiResolve(source, meta, true, assistant)
                               : childRef.multiResolve(source, meta, assistant);
    int depth = getDepth();
    return candidates.filter(o -> parentName.equals(getParentName(o, depth)));
  }

  @NotNull
  private static String getParentName(BasicElement o, int depth) {
    int i = 0;
    for (;o != null && i < depth; o = o.getParent(), i++);
    return DasUtil.getName(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parentName, childRef);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o instanceof BasicParentReference) {
      BasicParentReference reference = (BasicParentReference)o;
      return parentName.equals(reference.parentName) &&
             childRef.equals(reference.childRef);
    }
    return false;
  }

  @Override
  @Nullable
  public String getName() {
    return childRef.getName();
  }

  @Override
  public long getObjectId() {
    return Long.MIN_VALUE;
  }

  /**
   * Index i counts levels above the target, with 0 being the target's own name. For a.b.c (depth
   * 2), i=2 gives "a", i=1 walks one childRef down and gives "b", and i=0 walks two down to the
   * name reference and gives "c". A negative i walks past the name reference, where r turns null,
   * so null is returned.
   */
  @Override
  @Nullable
  public String getParentName(int i) {
    int depth = getDepth();
    if (i > depth) return null;
    if (i == depth) return parentName;
    BasicReference r = this;
    int k = depth - i;
    BasicParentReference pRef = ObjectUtils.tryCast(r, BasicParentReference.class);
    for (;k > 0 && r != null; r = pRef == null ? null : pRef.childRef, k--, pRef = ObjectUtils.tryCast(r, BasicParentReference.class));
    if (r instanceof BasicParentReference) return ((BasicParentReference)r).parentName;
    return r == null ? null : r.getName();
  }

  @Override
  @Nullable
  public BasicReference subReference() {
    return childRef;
  }

  @Override
  public boolean isPlain() {
    return childRef.isPlain();
  }

  @Override
  public boolean isCrossPortable() {
    return true;
  }

  @Override
  @Nullable
  public String getName(@Nullable BasicElement e) {
    return childRef.getName(e);
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // The child writes its own properties first, including any nearer parents, so each level adds
    // one property keyed by its depth: ParentName for depth 1, Parent2Name for depth 2, and so on.
    childRef.exportProperties(consumer);
    BasicNameReference.exportName(parentName, parentNameProp(getDepth()), consumer);
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
    // Against another parent reference, both parent names and children must agree; against any
    // other reference the qualifier is ignored and only the child is compared.
    BasicParentReference pRef = ObjectUtils.tryCast(ref, BasicParentReference.class);
    return pRef != null ? pRef.parentName.equals(parentName) && childRef.isEquivalent(pRef.childRef) : childRef.isEquivalent(ref);
  }

  @NotNull
  private static String parentNameProp(int depth) {
    return depth == 1 ? "ParentName" : "Parent" + depth + "Name";
  }

  @Nullable
  public static BasicReference importProperties(@NotNull NameValueGetter<String> properties) {
    // Mirrors exportProperties: it starts from the name reference, then reads ParentName,
    // Parent2Name and so on, wrapping one level per value and stopping at the first missing or
    // default name. Stored ParentName=b and Parent2Name=a rebuild as a over b over the name.
    BasicReference childRef = BasicNameReference.importProperties(properties);
    int depth = 1;
    while (true) {
      String parentName = BasicNameReference.importName(parentNameProp(depth), properties);
      depth++;
      if (BasicNameReference.isDefault(parentName)) return childRef;
      childRef = create(parentName, childRef);
    }
  }

  @Override
  public String toString() {
    return "parentName=" + parentName + ", name=[" + childRef + "]";
  }

  @Nullable
  public static BasicReference parseRef(@NotNull String name, @NotNull NamingService ns, @NotNull Lexer lexer) {
    // Only dotted input goes through the lexer; if there is no dot, or no path comes out, the
    // whole string is taken as one name that may be quoted.
    if (name.contains(".")) {
      lexer.start(name);
      ObjectPath res = extractPath(ns, lexer, false);
      if (res != null) return asRef(res);
    }
    return parseToken(name, ns);
  }

  @Nullable
  private static ObjectPath extractPath(@NotNull NamingService ns, @NotNull Lexer lexer, boolean stopOnComma) {
    // Each segment's first token becomes a new ObjectPath whose parent is the previous segment, so
    // "s.t" yields t with parent s; the remaining tokens up to the next period are skipped. With
    // stopOnComma the loop halts on a comma and leaves the lexer on it for the caller.
    ObjectPath res2 = null;
    while (lexer.getTokenType() != null && (!stopOnComma || lexer.getTokenType() != SqlCommonTokens.SQL_COMMA)) {
      res2 = processToken(lexer.getTokenText(), ns, res2);
      while (lexer.getTokenType() != SqlCommonTokens.SQL_PERIOD && lexer.getTokenType() != null &&
             (!stopOnComma || lexer.getTokenType() != SqlCommonTokens.SQL_COMMA)) {
        lexer.advance();
      }
      if (lexer.getTokenType() == SqlCommonTokens.SQL_PERIOD) lexer.advance();
    }
    return res2;
  }


  @NotNull
  @Unmodifiable
  public static List<BasicReference> parseRefs(@NotNull String name, @NotNull NamingService ns, @NotNull Lexer lexer) {
    if (name.contains(".") || name.contains(",")) {
      List<BasicReference> res = new ArrayList<>();
      lexer.start(name);
      // Each pass extracts one comma-delimited path, then advance() steps over the comma that
      // stopped it. Nulls are dropped; if nothing is collected, the input falls back to a single
      // name, and the list is empty if that is null too.
      while (lexer.getTokenType() != null) {
        ObjectPath path = extractPath(ns, lexer, true);
        lexer.advance();
        ContainerUtil.addIfNotNull(res, asRef(path));
      }
      if (!res.isEmpty()) return res;
    }
    return ContainerUtil.createMaybeSingletonList(parseToken(name, ns));
  }

  @Nullable
  public static BasicReference asRef(@Nullable ObjectPath path) {
    if (path == null) return null;
    // The innermost segment becomes the name reference, flagged with whether it was unquoted; each
    // ancestor then wraps the result, so the root of the path ends up outermost.
    BasicReference res = BasicNameReference.create(path.name, !path.isQuoted());
    for (ObjectPath tmp = path.parent; tmp != null; tmp = tmp.parent) res = BasicParentReference.create(tmp.name, res);
    return res;
  }

  @Nullable
  private static BasicNameReference parseToken(@NotNull String name, @NotNull NamingService ns) {
    // Quoted names are unquoted by the naming service and passed with a false second argument.
    boolean quoted = ns.isQuoted(name);
    return BasicNameReference.create(quoted ? ns.unquoteIdentifier(name) : name, !quoted);
  }

  @Nullable
  private static ObjectPath processToken(@Nullable String token, @NotNull NamingService ns, @Nullable ObjectPath parent) {
    if (token == null) return null;
    boolean quoted = ns.isQuoted(token);
    // The kind is left as ObjectKind.NONE, and the node is flagged the same way parseToken flags
    // quoting.
    return ObjectPath.create(quoted ? ns.unquoteIdentifier(token) : token, ObjectKind.NONE, !quoted, null, parent);
  }

  @NotNull
  public static Pair<@Nullable String, @NotNull String> parseNameRef(@NotNull String name, @NotNull NamingService ns, @NotNull Lexer lexer) {
    // Splits at most two segments. Without a dot the parent is null, "a." gives (null, "a") and
    // "a.b" gives ("a", "b"), while "a.b.c" yields only "a" and "b"; both parts are unquoted
    // through the naming service.
    if (!name.contains(".")) return Pair.create(null, ns.unquoteIdentifier(name));
    lexer.start(name);
    String pName = lexer.getTokenText();
    while (lexer.getTokenType() != SqlCommonTokens.SQL_PERIOD && lexer.getTokenType() != null) {
      lexer.advance();
    }
    lexer.advance();
    if (lexer.getTokenType() == null) return Pair.create(null, ns.unquoteIdentifier(pName));
    String cName = lexer.getTokenText();
    return Pair.create(ns.unquoteIdentifier(pName), ns.unquoteIdentifier(cName));
  }
}
