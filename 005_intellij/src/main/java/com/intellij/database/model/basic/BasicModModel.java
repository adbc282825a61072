package com.intellij.database.model.basic;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.properties.CompositeText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModModel</code> is a modifiable database model.
 * <p>
 * Listeners can be registered as implementations of
 * {@link com.intellij.database.model.basic.BasicModelListener}.
 *
 * @see com.intellij.database.model.basic.BasicModelListener
 * @see com.intellij.database.model.basic.BasicModel
 */
public interface BasicModModel extends BasicModel {

  /**
   * Meta model for the elements of this model.
   *
   * @return meta model for the elements of this model
   */
  @Override
  @NotNull BasicMetaModel<?> getMetaModel();

  /**
   * Modifies the root of this model using the given <code>modifier</code>.
   *
   * @param modifier modifier that will be used to update the model
   */
  default void mod(@NotNull ModelModifier<? super BasicModRoot> modifier) {
    //noinspection unchecked
    modify(BasicModRoot.class, modifier);
  }

  /**
   * Modifies model by applying <code>modifier</code> to a root of kind <code>type</code>.
   *
   * @param type type of root to be modified
   * @param modifier modifier that will be used to update the model
   */
  <R extends BasicModRoot> void modify(@NotNull Class<R> type, @NotNull ModelModifier<? super R> modifier);

  /**
   * Modifies an arbitrary element in the model (it could be a root as well).
   *
   * @param element element to be modified
   * @param type type of this element
   * @param modifier modifier that will be used to update the element
   * @param <E> type of element
   * @param <M> type of modificator
   */
  <E extends BasicElement, M extends E> void modify(@NotNull E element,
                                                    @NotNull Class<M> type,
                                                    @NotNull ModelModifier<? super M> modifier);

  /**
   * Registers a listener for changes of this model.
   */
  void addListener(@NotNull BasicModelListener l);

  /**
   * Unregisters a listener previously passed to addListener.
   */
  void removeListener(@NotNull BasicModelListener l);

  /**
   * Clears the model
   */
  void clearModel();

  /**
   * Runs <code>r</code>
   *
   * @param r runnable
   */
  void writeSources(@NotNull Runnable r);

  /**
   * Saves the source text <code>value</code> of <code>owner</code>.
   *
   * @param owner owner of the source text
   * @param value source text
   * @see com.intellij.database.model.basic.BasicModSourceAware#SOURCE_TEXT
   */
  void saveSourceText(@NotNull BasicSourceAware owner, @Nullable CompositeText value);

  /**
   * Loads source text of the given <code>owner</code>
   *
   * @param owner owner of the source text
   * @return source text
   */
  @Nullable CompositeText loadSourceText(@NotNull BasicSourceAware owner);

  /**
   * Records the version of the source texts for the given schema; null clears it.
   */
  void setSchemaSourcesVersion(@NotNull BasicSchema s, @Nullable Long version);

  /**
   * Reports source version.
   *
   * @param s schema to query for source text version
   */
  @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema s);

  /**
   * Source text storage
   *
   * @return source text storage
   */
  @NotNull
  ModelTextStorage getTextStorage();

  /**
   * Modifies a named element using the given <code>m</code>
   *
   * @param namespace named element
   * @param m modifier
   */
  default void modifyNamedElement(@NotNull BasicNamedElement namespace,
                                  @NotNull ModelModifier<BasicModNamedElement> m) {
    // The element is modified through its BasicModNamedElement view; the modifier may change only
    // what that type exposes.
    modify(namespace, BasicModNamedElement.class, m);
  }

  /**
   * Modifies a namespace using the given <code>m</code>
   *
   * @param namespace namespace
   * @param m modifier
   */
  default void modifyNamespace(@NotNull BasicNamespace namespace,
                               @NotNull ModelModifier<BasicModNamespace> m) {
    // Same as modifyNamedElement, but the modifier receives the element as a BasicModNamespace.
    modify(namespace, BasicModNamespace.class, m);
  }

  /**
   * Switches this model to (or from) shelved mode.
   *
   * @param b whether to switch into shelved mode or from
   */
  void shelve(boolean b);

}
