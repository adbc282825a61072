package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.util.ThrowableConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The location of a database object: its kind and name, under the path of its parent.
 */
public final class ObjectPath extends ObjectPart {
  public final @Nullable ObjectPath parent;

  private ObjectPath(@Nullable ObjectPath parent, @NotNull ObjectKind kind, @NotNull String name, boolean quoted, @Nullable String identity) {
    super(name, kind, quoted, identity);
    this.parent = parent;
  }

  /** The start of a relative path: the object it is relative to (a part of no kind, named "."; our form). */
  public static final ObjectPath CURRENT = new ObjectPath(null, ObjectKind.NONE, ".", false, null);

  /** Paths in tree order: a parent before its children, siblings by kind, then name, quoting and identity. */
  public static final Comparator<ObjectPath> PATH_COMPARATOR = new Comparator<>() {
    @Override
    public int compare(ObjectPath a, ObjectPath b) {
      if (a == b) return 0;
      if (a == null || b == null) return a == null ? -1 : 1;
      int sa = a.getSize(), sb = b.getSize();
      int res = sa > sb ? compare(a.getParent(sa - sb), b) : sa < sb ? compare(a, b.getParent(sb - sa)) : 0;
      if (res != 0) return res;
      if (sa != sb) return Integer.compare(sa, sb);
      res = compare(a.parent, b.parent);
      if (res == 0) res = a.kind.compareTo(b.kind);
      if (res == 0) res = a.name.compareTo(b.name);
      if (res == 0) res = Boolean.compare(a.quoted, b.quoted);
      if (res == 0) res = Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(a.identity, b.identity);
      return res;
    }
  };

  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(null, kind, name, false, null);
  }

  /** The path of an object named {@code name} (quoted or not, told apart by {@code identity}) under {@code parent}. */
  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind, boolean quoted,
                                           @Nullable String identity, @Nullable ObjectPath parent) {
    return new ObjectPath(parent, kind, name, quoted, identity);
  }

  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(this, kind, name, false, null);
  }

  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind, boolean quoted, @Nullable String identity) {
    return new ObjectPath(this, kind, name, quoted, identity);
  }

  /** This path with the last part of {@code part} (its kind, name, quoting and identity) appended. */
  public @NotNull ObjectPath appendPart(@NotNull ObjectPath part) {
    return new ObjectPath(this, part.kind, part.name, part.quoted, part.identity);
  }

  public @Nullable ObjectPath getParent() {
    return parent;
  }

  /** The path {@code up} levels above this one: this path for 0, null above the top. */
  public @Nullable ObjectPath getParent(int up) {
    ObjectPath p = this;
    for (int i = 0; i < up && p != null; i++) p = p.parent;
    return p;
  }

  /** Folds the paths from the top one down to this one into {@code initial}. */
  public <T> T reduce(T initial, @NotNull java.util.function.BiFunction<? super T, ? super ObjectPath, ? extends T> fun) {
    T acc = parent == null ? initial : parent.reduce(initial, fun);
    return fun.apply(acc, this);
  }

  /** Gives the paths from the top one down to this one to {@code action}. */
  public <E extends Throwable> void forEach(@NotNull ThrowableConsumer<? super ObjectPath, E> action) throws E {
    if (parent != null) parent.forEach(action);
    action.consume(this);
  }

  /** The number of parts from the top down to this one. */
  public int getSize() {
    int depth = 0;
    for (ObjectPath p = this; p != null; p = p.parent) depth++;
    return depth;
  }

  /** Whether this part of a relative path steps up to the parent (a part of no kind, named ".."; our form). */
  public boolean isStepUp() {
    return kind == ObjectKind.NONE && "..".equals(name);
  }

  /** Whether this path is above {@code path}, or is it when not {@code strict}. */
  public boolean isAncestorOf(@NotNull ObjectPath path, boolean strict) {
    for (ObjectPath p = strict ? path.parent : path; p != null; p = p.parent) {
      if (equals(p)) return true;
    }
    return false;
  }

  /** The nearest path of the kind above this one, or this one itself when not {@code strict}. */
  public @Nullable ObjectPath findParent(@NotNull ObjectKind kind, boolean strict) {
    for (ObjectPath p = strict ? parent : this; p != null; p = p.parent) {
      if (p.kind == kind) return p;
    }
    return null;
  }

  /** This path with its part at the depth of {@code base} and the parts above it replaced by {@code base}. */
  public @NotNull ObjectPath rebase(@Nullable ObjectPath base) {
    int depth = getSize();
    int baseDepth = base == null ? 0 : base.getSize();
    if (depth <= baseDepth) return base == null ? this : base;
    ObjectPath parent = depth - 1 == baseDepth ? base : this.parent.rebase(base);
    return new ObjectPath(parent, kind, name, quoted, identity);
  }

  /** Names from the top down joined by dots, e.g. "main.t". */
  public @NotNull String getDisplayName() {
    return parent == null ? name : parent.getDisplayName() + "." + name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObjectPath)) return false;
    ObjectPath p = (ObjectPath)o;
    return super.equals(o) && Objects.equals(parent, p.parent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parent, super.hashCode());
  }

  /**
   * The path as text that {@link #deserialize} reads back: each part from the top down as its kind's code, a colon
   * and its name, joined by slashes ("schema:main/table:t"); a backslash escapes a backslash, slash or colon in them.
   */
  public @NotNull String serialize() {
    String part = escape(kind.code()) + ":" + escape(name);
    return parent == null ? part : parent.serialize() + "/" + part;
  }

  /** The path {@link #serialize} wrote, or null for null text; an unknown kind code reads as NONE. */
  public static @Nullable ObjectPath deserialize(@Nullable String text) {
    if (text == null) return null;
    ObjectPath result = null;
    for (String part : split(text, '/', false)) {
      List<String> kindAndName = split(part, ':', true);
      String code = kindAndName.size() > 1 ? kindAndName.get(0) : "";
      String name = kindAndName.get(kindAndName.size() - 1);
      ObjectKind kind = Objects.requireNonNullElse(ObjectKind.getKind(code), ObjectKind.NONE);
      result = result == null ? create(name, kind) : result.append(name, kind);
    }
    return result;
  }

  private static String escape(String s) {
    return s.replace("\\", "\\\\").replace("/", "\\/").replace(":", "\\:");
  }

  /** Splits at the separators no backslash escapes (a colon only once); unescapes the pieces when asked. */
  private static List<String> split(String s, char separator, boolean unescape) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) {
        if (!unescape) current.append(c);
        current.append(s.charAt(++i));
      }
      else if (c == separator && (separator != ':' || result.isEmpty())) {
        result.add(current.toString());
        current.setLength(0);
      }
      else current.append(c);
    }
    result.add(current.toString());
    return result;
  }

  @Override
  public String toString() {
    return (parent == null ? "" : parent + "/") + kind + ":" + name;
  }
}
