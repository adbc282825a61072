/*
 * Refers to an element by its natural position within a parent rather than by name. Position 0
 * means no reference, so create and importProperties return null for it. Resolution looks for a
 * positioning family of each allowed target kind under the element one level up from the resolve
 * base, while matching only compares positions. The value round-trips through a single Position
 * property.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicPositionReference implements BasicReference {
  /**
   * Position looked up through a PositioningFamily; it is never 0 in an instance, because only
   * create calls the constructor and it filters 0 out.
   */
  private final short position;

  private BasicPositionReference(short position) {
    this.position = position;
  }

  @Override
  @Nullable
  public String getName() {
    // Positional references carry no name.
    return null;
  }

  @Override
  public long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o instanceof BasicPositionReference) {
      return position == ((BasicPositionReference)o).position;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(position);
  }

  @Nullable
  public static BasicPositionReference create(short position) {
    return isDefault(position) ? null : new BasicPositionReference(position);
  }

  public static boolean isDefault(short position) {
    return position == 0;
  }

  @Override
  @NotNull
  public <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source,
                                                                                     @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                                     @NotNull BasicResolveAssistant assistant) {
    // Yields at most the single element that resolve finds.
    return JBIterable.of(resolve(source, meta, assistant));
  }

  @Override
  @Nullable
  public <S extends BasicElement, T extends BasicElement> T resolve(@NotNull S source,
                                                                    @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                    @NotNull BasicResolveAssistant assistant) {
    // Targets are tried in declared order, and the first PositioningFamily holding an element at
    // this position wins; families that don't support positions are skipped.
    BasicElement base = BasicMetaUtils.getResolveBase(source, meta, assistant);
    BasicElement root = base == null ? null : assistant.getRestrictedRoot(base, 1, meta.targets);
    if (root == null) return null;
    for (BasicMetaObject<? extends T> target : meta.targets) {
      Family<? extends T> family = BasicMetaUtils.getFamily(root, target);
      if (family instanceof PositioningFamily) {
        //noinspection unchecked
        T res = (T)((PositioningFamily<? extends T>)family).getByNaturalPosition(position);
        if (res != null) return res;
      }
    }
    return null;
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    // Only the position is compared, since source and meta are not consulted, and elements that
    // aren't BasicArrangedElement never match.
    return target instanceof BasicArrangedElement && ((BasicArrangedElement)target).getPosition() == position;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // Omitted for position 0 so that importProperties reads it back as absent.
    if (!isDefault(position)) {
      consumer.accept("Position", Short.toString(position));
    }
  }

  @Nullable
  public static BasicPositionReference importProperties(@NotNull NameValueGetter<String> properties) {
    String pos = properties.get("Position");
    // A missing or unparsable value becomes 0 and thus null; values outside the short range are
    // truncated by the cast, so 65537 becomes 1.
    short position = pos == null ? 0 : (short)StringUtil.parseInt(pos, 0);
    return create(position);
  }

  @Override
  public String toString() {
    return "pos=" + position;
  }
}
