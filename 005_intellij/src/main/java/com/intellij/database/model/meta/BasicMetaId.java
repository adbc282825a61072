/*
 * Gives canonical identifiers for meta properties: create returns one shared instance per distinct
 * name, and the name also yields a localisation key.
 */
package com.intellij.database.model.meta;

import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.Interner;
import com.intellij.util.containers.WeakInterner;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class BasicMetaId {
  /**
   * Equality and hashing look only at name, and the interner holds its entries weakly, so
   * instances with the same name collapse to one while any of them is still reachable.
   */
  private static final Interner<BasicMetaId> ourInterner = new WeakInterner<>(new HashingStrategy<BasicMetaId>() {
    @Override public int hashCode(BasicMetaId object) {
      return Objects.hash(object.name);
    }

    @Override public boolean equals(BasicMetaId o1, BasicMetaId o2) {
      if (o1 == o2) return true;
      if (o2 == null) return false;
      return Objects.equals(o1.name, o2.name);
    }
  });

  public final String name;

  protected BasicMetaId(@NotNull String name) {
    this.name = name;
  }


  @NotNull
  public static BasicMetaId create(@NotNull String name) {
    // The interner hands back an already interned instance with the same name when one exists, so
    // two ids made from the same name can be compared with ==.
    return ourInterner.intern(new BasicMetaId(name));
  }

  public String getLocalisationKey() {
    // For example, the name "comment" gives "property.comment.title".
    return "property." + name + ".title";
  }

  @Override
  public String toString() {
    return name;
  }
}
