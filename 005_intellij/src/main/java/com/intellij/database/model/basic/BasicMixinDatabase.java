package com.intellij.database.model.basic;

import com.intellij.database.model.ModelIdIndex;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Id lookup works only when the implementor is also a ModelIdIndex.Provider.
 */
public interface BasicMixinDatabase extends BasicMixinIntrospectableArea {
  /**
   * Finds the first element with given <tt>objectId</tt>.
   *
   * @return identified element or <code>null</code> if no element has the given <tt>objectId</tt>.
   */
  @Nullable
  default BasicIdentifiedElement findIdentifiedElement(long objectId) {
    // Null when no id index exists or no element carries the id.
    return ContainerUtil.getFirstItem(findIdentifiedElements(objectId));
  }

  /**
   * Finds the first element with the given <tt>objectId</tt> and class <tt>E</tt>.
   *
   * @return identified element or <code>null</code> if no element has the given <tt>objectId</tt>.
   */
  @Nullable
  default <E extends BasicIdentifiedElement> E findIdentifiedElement(long objectId, Class<E> elementClass) {
    // Several elements may share one id; the first of the requested class wins.
    List<BasicIdentifiedElement> allElementsWithThisId = findIdentifiedElements(objectId);
    return JBIterable.from(allElementsWithThisId).filter(elementClass).first();
  }

  /**
   * @return all the elements with given <tt>objectId</tt>, or an empty list if there is no id index.
   */
  @NotNull
  default List<BasicIdentifiedElement> findIdentifiedElements(long objectId) {
    // Without a provider or an index the result is empty, never null.
    ModelIdIndex.Provider provider = ObjectUtils.tryCast(this, ModelIdIndex.Provider.class);
    ModelIdIndex index = provider == null ? null : provider.getIndex();
    return index == null ? Collections.emptyList() : index.findIdentifiedElements(objectId);
  }

  @Nullable BasicSchema findSchemaByName(@NotNull String name);
}
