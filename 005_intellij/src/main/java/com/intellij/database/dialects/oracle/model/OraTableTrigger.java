package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.ObjectUtils;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's TableTrigger as its implementation and callers use it.
 */
public interface OraTableTrigger extends BasicModColumniation, BasicModSourceAware, BasicModTrigger, BasicModIdentifiedElement, OraTrigger {
  /**
   * Each id binds a setting's name to the converter that reads and writes it and to the message
   * key of its display title. The getter and setter pairs below hold the values these ids
   * describe.
   */
  BasicMetaPropertyId<String> COMMENT = BasicMetaPropertyId.create("Comment", PropertyConverter.T_STRING, "property.Comment.title");
  BasicMetaPropertyId<String> CONDITION = BasicMetaPropertyId.create("Condition", PropertyConverter.T_STRING, "property.Condition.title");
  BasicMetaPropertyId<Date> CREATED_TIMESTAMP = BasicMetaPropertyId.create("CreatedTimestamp", PropertyConverter.T_DATE, "property.CreatedTimestamp.title");
  BasicMetaPropertyId<Set<Long>> DEPENDS_ON_IDS = BasicMetaPropertyId.create("DependsOnIds", PropertyConverter.T_SET_OF_LONG, "property.DependsOnIds.title");
  BasicMetaPropertyId<Boolean> DISABLED = BasicMetaPropertyId.create("Disabled", PropertyConverter.T_BOOLEAN, "property.Disabled.title");
  /**
   * Events use a set converter, so a trigger can carry several TrigEvent values at once, each at
   * most once.
   */
  BasicMetaPropertyId<Set<TrigEvent>> EVENTS = BasicMetaPropertyId.create("Events", PropertyConverter.T_SET_OF_TRIG_EVENT, "property.Events.title");
  BasicMetaPropertyId<Boolean> INVALID = BasicMetaPropertyId.create("Invalid", PropertyConverter.T_BOOLEAN, "property.Invalid.title");
  BasicMetaPropertyId<Date> MODIFIED_TIMESTAMP = BasicMetaPropertyId.create("ModifiedTimestamp", PropertyConverter.T_DATE, "property.ModifiedTimestamp.title");
  BasicMetaPropertyId<String> NAME = BasicMetaPropertyId.create("Name", PropertyConverter.T_STRING, "property.Name.title");
  BasicMetaPropertyId<Boolean> OBFUSCATED = BasicMetaPropertyId.create("Obfuscated", PropertyConverter.T_BOOLEAN, "property.Obfuscated.title");
  BasicMetaPropertyId<Long> OBJECT_ID = BasicMetaPropertyId.create("ObjectId", PropertyConverter.T_LONG, "property.ObjectId.title");
  BasicMetaPropertyId<CompositeText> SOURCE_TEXT = BasicMetaPropertyId.create("SourceText", PropertyConverter.T_COMPOSITE_TEXT, "property.SourceText.title");
  BasicMetaPropertyId<Integer> SOURCE_TEXT_LENGTH = BasicMetaPropertyId.create("SourceTextLength", PropertyConverter.T_INT, "property.SourceTextLength.title");
  BasicMetaPropertyId<TrigTurn> TURN = BasicMetaPropertyId.create("Turn", PropertyConverter.T_TRIG_TURN, "property.Turn.title");
  BasicMetaPropertyId<Boolean> WITH_DEBUG_INFO = BasicMetaPropertyId.create("WithDebugInfo", PropertyConverter.T_BOOLEAN, "property.WithDebugInfo.title");
  /**
   * Column names come from the columniation contract and are only read here.
   */
  List<String> getColNames();

  String getComment();

  void setComment(String comment);

  String getCondition();

  void setCondition(String condition);

  Date getCreatedTimestamp();

  void setCreatedTimestamp(Date createdTimestamp);

  /**
   * These accessors carry no nullability annotations, so nothing here promises a non-null set,
   * date or string.
   */
  Set<Long> getDependsOnIds();

  void setDependsOnIds(Set<Long> dependsOnIds);

  boolean isDisabled();

  void setDisabled(boolean disabled);

  List<SourceError> getErrors();

  Set<TrigEvent> getEvents();

  void setEvents(Set<TrigEvent> events);

  boolean isInvalid();

  void setInvalid(boolean invalid);

  Date getModifiedTimestamp();

  void setModifiedTimestamp(Date modifiedTimestamp);

  String getName();

  void setName(String name);

  /**
   * The name's quoted, scripted and surrogate flags are read-only here, while the name itself has
   * both a getter and a setter.
   */
  boolean isNameQuoted();

  boolean isNameScripted();

  boolean isNameSurrogate();

  boolean isObfuscated();

  void setObfuscated(boolean obfuscated);

  long getObjectId();

  void setObjectId(long objectId);

  /**
   * Outdated is a flag with a getter and setter but no property id in the block above, unlike
   * disabled and invalid.
   */
  boolean isOutdated();

  void setOutdated(boolean outdated);

  CompositeText getSourceText();

  void setSourceText(CompositeText sourceText);

  int getSourceTextLength();

  void setSourceTextLength(int sourceTextLength);

  TrigTurn getTurn();

  void setTurn(TrigTurn turn);

  boolean isWithDebugInfo();

  void setWithDebugInfo(boolean withDebugInfo);

  BasicMajorObject getMajorObject();

  /**
   * getInSchema returns an OraSchema or null, and getInSchemaRefInfo exposes the matching
   * reference info typed to OraSchema.
   */
  @Nullable OraSchema getInSchema();

  @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo();

  /**
   * Overrides the inherited getTable by casting getLikeTable with ObjectUtils.tryCast. An OraTable
   * comes back as is, while a null like-table or any other type gives null.
   */
  @Override
  default @Nullable OraTable getTable() {
    // For example, a like-table that is not an OraTable makes getTable return null even though
    // getLikeTable returned an object.
    return ObjectUtils.tryCast(getLikeTable(), OraTable.class);
  }
}
