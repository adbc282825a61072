package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModSourceAware</code> is a modifiable element having source text.
 * <p>
 * The text is represented by
 * {@link com.intellij.database.model.basic.BasicModSourceAware#SOURCE_TEXT} property.
 * {@link com.intellij.database.model.basic.BasicModSourceAware#SOURCE_TEXT_LENGTH} contains length of this text.
 */
public interface BasicModSourceAware extends BasicSourceAware, BasicModNamedElement {
  /**
   * Meta id for the length of the source text; it is set separately from SOURCE_TEXT, so callers
   * must keep the two consistent.
   */
  BasicMetaPropertyId<Integer> SOURCE_TEXT_LENGTH = BasicMetaPropertyId.create("SourceTextLength", PropertyConverter.T_INT,
                                                                               "property.SourceTextLength.title");
  /**
   * Meta id for the source text itself; BasicModModel also saves and loads this text through its
   * text storage.
   */
  BasicMetaPropertyId<CompositeText> SOURCE_TEXT = BasicMetaPropertyId.create("SourceText", PropertyConverter.T_COMPOSITE_TEXT,
                                                                              "property.SourceText.title");
  /**
   * Meta id for the invalid flag of the source object.
   */
  BasicMetaPropertyId<Boolean> INVALID = BasicMetaPropertyId.create("Invalid", PropertyConverter.T_BOOLEAN,
                                                                    "property.Invalid.title");
  BasicMetaPropertyId<Boolean> OBFUSCATED = BasicMetaPropertyId.create("Obfuscated", PropertyConverter.T_BOOLEAN,
                                                                       "property.Obfuscated.title");
  /**
   * Meta id for the flag telling whether the object carries debug info.
   */
  BasicMetaPropertyId<Boolean> WITH_DEBUG_INFO = BasicMetaPropertyId.create("WithDebugInfo", PropertyConverter.T_BOOLEAN,
                                                                            "property.WithDebugInfo.title");
  /**
   * Meta id for the list of source errors; the list setter takes a non-null list, and a varargs
   * overload is also provided.
   */
  BasicMetaPropertyId<List<SourceError>> ERRORS = BasicMetaPropertyId.create("Errors", PropertyConverter.T_LIST_OF_SOURCE_ERROR,
                                                                             "property.Errors.title");

  /**
   * @param value to set
   */
  void setSourceTextLength(int value);

  /**
   * @param value to set
   *
   * @see BasicSourceAware#getSourceText()
   */
  void setSourceText(@Nullable CompositeText value);

  /**
   * @param value to set
   */
  void setInvalid(boolean value);

  /**
   * @param value to set
   */
  void setObfuscated(boolean value);

  /**
   * @param value to set
   */
  void setWithDebugInfo(boolean value);

  /**
   * @param value to set
   */
  void setErrors(@NotNull List<SourceError> value);

  /**
   * @param errors to set
   */
  void setErrors(SourceError... errors);
}
