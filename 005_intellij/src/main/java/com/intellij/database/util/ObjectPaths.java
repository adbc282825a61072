/*
 * Builds, serializes, parses and orders ObjectPath values, which locate database model objects as
 * a chain of parts, each with a kind and a name. Objects that unwrap to a BasicElement are handed
 * to BasicPaths. Other objects get a path built recursively from their parent chain, with an
 * identity string that comes from routine arguments or a Sybase procedure number. serialize writes
 * the kind code, a slash and the escaped names; deserialize reverses this and picks a chain of
 * kinds from the meta model to give each name a kind. compare puts ancestors before their
 * descendants, and the two hashing strategies look only at the leaf kind and the names.
 */
package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.vfs.DatabaseElementVirtualFileUtils;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectPaths {
  /**
   * Cached per Dbms and computed lazily on first use: true when that dialect's meta model has any
   * kind that is both a routine and overloadable. getIdentity uses it to decide whether routines
   * need argument-based identities.
   */
  private static final Map<Dbms, Boolean> ourHasOverloads = ConcurrentFactoryMap.createMap(dbms -> {
    return BasicMetaUtils.metaTraverser()
      .withRoot(DbImplUtilCore.getMetaModel(dbms).root)
      .traverse()
      .filter(m -> m.kindOf(DasRoutine.class) && m.kindOf(BasicOverloadable.class))
      .isNotEmpty();
  });

  public static int getLength(@Nullable ObjectPath root) {
    return root == null ? 0 : root.getSize();
  }

  @Contract("!null->!null;null->null")
  public static ObjectPath of(@Nullable DasObject o) {
    return of(o, null);
  }

  @Contract("!null,_->!null;null,_->null")
  public static ObjectPath of(@Nullable DasObject o, @Nullable CasingProvider normalizer) {
    if (o == null) return null;
    //noinspection SlowAbstractMethod
    BasicElement basic = ObjectUtils.tryCast(DbImplUtilCore.unwrap(o), BasicElement.class);
    if (basic != null) {
      return BasicPaths.of(basic, normalizer);
    }
    DasObject parent = o.getDasParent();
    // A ROOT parent is dropped so the path starts at the first real object; the recursion ends
    // when the parent is null, because of(null) returns null.
    if (parent != null && parent.getKind() == ObjectKind.ROOT) parent = null;
    ObjectPath parentPath = of(parent, normalizer);
    return append(o, normalizer, parentPath);
  }

  public static @NotNull ObjectPath append(@NotNull DasObject o, @Nullable ObjectPath parentPath) {
    return append(o, null, parentPath);
  }

  public static @NotNull ObjectPath append(@NotNull DasObject o, @Nullable CasingProvider normalizer, @Nullable ObjectPath parentPath) {
    //noinspection SlowAbstractMethod
    BasicElement basic = ObjectUtils.tryCast(DbImplUtilCore.unwrap(o), BasicElement.class);
    if (basic != null) {
      return BasicPaths.append(basic, normalizer, parentPath);
    }
    // Objects that are not basic elements get a new part carrying their quoting flag and identity,
    // which may be null, linked under parentPath.
    return BasicPaths.createNormalized(o, DbSqlUtilCore.isQuoted(o), getIdentity(o), parentPath, normalizer);
  }

  @Nullable
  public static SearchPath of(@Nullable Iterable<? extends DasObject> o) {
    return o == null
           ? null
           : SearchPath.of(JBIterable.from(o)
                             .filter(Conditions.notNull())
                             .transform(item -> of(item)).toList());
  }

  @Nullable
  public static SearchPath searchPathOf(@Nullable DasObject o) {
    return SearchPath.of(of(o));
  }

  private static @NotNull String getEscapedName(@NotNull ObjectPath path) {
    // A dot is added only once the builder is non-empty, so the result has no leading or trailing
    // separator.
    return path.reduce(new StringBuilder(), (sb, p) -> (sb.isEmpty() ? sb : sb.append(".")).append(DatabaseElementVirtualFileUtils.escape(p.name))).toString();
  }

  public static @Nullable String getIdentity(@NotNull DasObject obj) {
    return getIdentity(obj, false, true);
  }

  public static @Nullable String getIdentity(@NotNull DasObject obj, boolean normalize, boolean withSurrogates) {
    // If the unwrapped value is not a DasObject, the original object is used instead.
    obj = ObjectUtils.notNull(ObjectUtils.tryCast(DbImplUtilCore.unwrap(obj), DasObject.class), obj);
    if (obj instanceof BasicElement) {
      return BasicPaths.getIdentity(((BasicElement)obj), normalize, withSurrogates);
    }
    // Only PSI elements can supply a dialect here; any other non-basic object has no identity.
    if (!(obj instanceof PsiElement)) return null;

    Dbms dbms = DbImplUtilCore.getDbms(((PsiElement)obj));
    // Sybase procedures take their identity from the procedure number (see getSybaseNumber), not
    // from their arguments.
    if (dbms.isSybase() && obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.PROCEDURE) {
      short pos = getSybaseNumber(obj);
      return ModelUtil.calculateSybProcedureIdentity(pos);
    }
    if (obj instanceof DasOperator) {
      return ModelUtil.calculateRoutineIdentityByType("", ((DasOperator)obj).getArgumentTypes(), ModelUtil.getNormalizer(dbms, normalize));
    }
    if (obj instanceof DasRoutine && hasOverloads(dbms)) {
      String id = ModelUtil.calculateRoutineIdentity("", ((DasRoutine)obj).getArguments(), ModelUtil.getNormalizer(dbms, normalize));
      // On MySQL-like dialects the routine kind character is appended, so a function and a
      // procedure with the same arguments get different identities.
      return dbms.in(Dbms.MYSQL_LIKE) ? id + ((DasRoutine)obj).getRoutineKind().toChar() : id;
    }
    return null;
  }

  private static boolean hasOverloads(Dbms dbms) {
    return ourHasOverloads.get(dbms);
  }

  public static short getSybaseNumber(DasObject obj) {
    if (obj instanceof SqlCreateProcedureStatement) return getSybaseNumber(obj.getName());
    // Create-procedure statements always take the number from their name, even when positioned;
    // other objects use their position if they have one.
    return obj instanceof DasPositioned ? ((DasPositioned)obj).getPosition() : getSybaseNumber(obj.getName());
  }

  private static short getSybaseNumber(String name) {
    Short num = isNumber(name) ? tryConvert(name) : null;
    // Falls back to 1 when the name is null, not all digits, or out of short range: "3" gives 3,
    // "p1" gives 1, and "70000" fails in tryConvert and gives 1.
    return num == null ? 1 : num;
  }

  private static @Nullable Short tryConvert(@Nullable String sub) {
    if (sub == null) {
      return null;
    }
    try {
      return Short.valueOf(sub);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public static boolean isNumber(@Nullable String s) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) return false;
    }
    return true;
  }

  @Contract("!null->!null")
  public static String serialize(@Nullable ObjectPath o) {
    if (o == null) return null;
    // The result is the leaf kind's code, a slash, then the dot-joined escaped names of the whole
    // chain.
    return o.kind.code() + "/" + getEscapedName(o);
  }

  public static @Nullable ObjectPath deserialize(@Nullable String o, @NotNull MetaModel metaModel) {
    if (o == null) return null;
    int idx = o.indexOf("/");
    // Without a slash, the whole string becomes a single undecoded part of kind NONE.
    if (idx < 0) return ObjectPath.create(o, ObjectKind.NONE);

    // An unknown kind code falls back to NONE instead of failing.
    ObjectKind kind = ObjectUtils.notNull(metaModel.findKind(o.substring(0, idx)), ObjectKind.NONE);
    return getObjectPath(metaModel, o.substring(idx + 1), kind);
  }

  private static @Nullable ObjectPath getObjectPath(@NotNull MetaModel metaModel, String qname, ObjectKind kind) {
    String[] names = DatabaseElementVirtualFileUtils.decodeQName(qname);
    List<ObjectKind> bestPath = findBestPath(metaModel, kind, names);
    return createPath(names, bestPath);
  }

  private static @Nullable ObjectPath createPath(String[] names, List<ObjectKind> kinds) {
    ObjectPath result = null;
    int e = names.length;
    for (int i = 0; i < e; i++) {
      int p = e - i - 1;
      // Names are taken root-first, and each new part wraps the previous result as its parent, so
      // name i gets kinds[e-i-1] and the kinds list is read leaf-first. For names [s, t] and kinds
      // [k0, k1, k2], s gets k1 and t gets k0. Names beyond the list's length get NONE.
      result = ObjectPath.create(names[i], p >= kinds.size() ? ObjectKind.NONE : kinds.get(p), true, null, result);
    }
    return result;
  }

  public static @NotNull JBIterable<ObjectPath> getObjectPaths(@NotNull MetaModel metaModel, String qname, ObjectKind kind) {
    String[] names = DatabaseElementVirtualFileUtils.decodeQName(qname);
    JBIterable<ObjectPath> iterable = metaModel.getPathsToRoot(kind).filterMap(kinds -> {
      // A candidate must have more kinds than there are names; shorter chains are dropped by
      // returning null from filterMap.
      if (kinds.size() < names.length + 1) return null;

      return createPath(names, kinds);
    });
    return iterable;
  }

  private static List<ObjectKind> findBestPath(@NotNull MetaModel metaModel, ObjectKind kind, String[] names) {
    // best path selection heuristic:
    //    prefer the shortest path that is not shorter than names.length,
    //    otherwise take the longest of the shorter ones
    List<List<ObjectKind>> paths = metaModel.getPathsToRoot(kind).toList();
    if (paths.isEmpty()) return Collections.emptyList();
    // A single candidate is returned whatever its length.
    if (paths.size() == 1) return paths.get(0);

    // The first pass (up) looks at paths no shorter than names and keeps the shortest; the second
    // pass looks at shorter paths and keeps the longest. Ties keep the earliest. With 2 names and
    // sizes [4, 3, 1], size 3 wins; with sizes [1, 0], the first pass finds nothing and the second
    // picks 1.
    for (int k = 0; k < 2; k++) {
      boolean up = k == 0;
      int m = -1;
      for (int i = 0; i < paths.size(); i++) {
        int size = paths.get(i).size();
        if (size < names.length != up) {
          if (m != -1) {
            int d = paths.get(m).size() - paths.get(i).size();
            if (d == 0 || d < 0 == up) {
              continue;
            }
          }
          m = i;
        }
      }
      if (m != -1) {
        return paths.get(m);
      }
    }

    return Collections.emptyList();
  }

  public static int compare(@Nullable ObjectPath p1, @Nullable ObjectPath p2) {
    if (p1 == p2) return 0;
    if (p1 == null) return -1;
    if (p2 == null) return 1;
    return compareWithDepth(p1, p2, p1.getSize(), p2.getSize());
  }

  private static int compareWithDepth(@NotNull ObjectPath p1, @NotNull ObjectPath p2, int d1, int d2) {
    if (d1 == d2) return compareSameDepth(p1, p2);
    // The deeper path is brought to the shallower one's depth; the arguments are swapped and the
    // result negated, so compareWithDelta always gets the shorter path first.
    if (d2 < d1) return -compareWithDelta(p2, p1, d1 - d2);
    return compareWithDelta(p1, p2, d2 - d1);
  }

  private static int compareWithDelta(@NotNull ObjectPath sht, @NotNull ObjectPath lng, int d) {
    int res = compareSameDepth(sht, lng.getParent(d));
    // An equal ancestor means the shorter path is a prefix of the longer one, so it sorts first.
    // For a.b against a.b.c the result is -1; swapped, it is 1.
    return res == 0 ? -1 : res;
  }

  private static int compareSameDepth(@Nullable ObjectPath p1, @Nullable ObjectPath p2) {
    if (p1 == p2) return 0;
    if (p1 == null) return -1;
    if (p2 == null) return 1;
    // Parents are compared first, so the order is decided from the root down and the first level
    // that differs wins; shared parent references stop the recursion early.
    int res = compareSameDepth(p1.parent, p2.parent);
    return res == 0 ? comparePart(p1, p2) : res;
  }

  private static int comparePart(@NotNull ObjectPart p1, @NotNull ObjectPart p2) {
    // Within one level, paths are ordered by kind, then name, then identity, then unquoted before
    // quoted.
    int res = Comparing.compare(p1.kind, p2.kind);
    if (res != 0) return res;
    res = Comparing.compare(p1.name, p2.name);
    if (res != 0) return res;
    res = Comparing.compare(p1.getIdentity(), p2.getIdentity());
    if (res != 0) return res;
    res = Boolean.compare(p1.isQuoted(), p2.isQuoted());
    return res;
  }

  /**
   * These strategies ignore identity, quoting and parent kinds; only the leaf kind and the names
   * along the chain count.
   */
  public static final HashingStrategy<ObjectPath> SIMPLE_INSENSITIVE_STRATEGY = new SimpleHashingStrategy(false);
  public static final HashingStrategy<ObjectPath> SIMPLE_SENSITIVE_STRATEGY = new SimpleHashingStrategy(true);

  private static class SimpleHashingStrategy implements HashingStrategy<ObjectPath> {
    private final boolean myCaseSensitive;

    private SimpleHashingStrategy(boolean caseSensitive) {
      myCaseSensitive = caseSensitive;
    }

    @Override
    public int hashCode(ObjectPath object) {
      if (object == null) return 0;
      //noinspection unchecked
      return object.reduce(object.kind.hashCode(), (t, v) -> 31 * t + (myCaseSensitive ? v.name.hashCode() : StringUtil.stringHashCodeInsensitive(v.name)));
    }

    @Override
    public boolean equals(ObjectPath o1, ObjectPath o2) {
      if (o1 == o2) return true;
      if (o1 != null && o2 != null && Comparing.equal(o1.kind, o2.kind)) {
        // Both chains are walked in step, and a shared parent reference ends the walk early. The
        // final check is true only when both chains end together, that is, at the same depth.
        while (o1 != null && o2 != null && o1 != o2) {
          if (!Comparing.strEqual(o1.name, o2.name, myCaseSensitive)) return false;
          o1 = o1.parent;
          o2 = o2.parent;
        }
        return o1 == o2;
      }
      return false;
    }

  }
}
