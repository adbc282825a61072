/*
 * Declares the model's view of a PostgreSQL event trigger, a database-level object that can be
 * toggled. It holds the event it fires on, a set of tags and the routine it calls.
 * PgEnableDisableGenerator turns one into an "alter event trigger" statement, and
 * PgScriptGeneratorHelper gives it its own create producer.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's EventTrigger as its implementation and callers use it.
 */
public interface PgEventTrigger extends BasicModIdentifiedElement, BasicModNamedElement, BasicModToggleable, PgBaseCatalogObject {
  /**
   * These meta ids let generic code reach the called routine, the event string and the tag set by
   * name. Tags use the set-of-strings converter.
   */
  BasicMetaReferenceId<PgRoutine> CALL_ROUTINE_REF = BasicMetaReferenceId.create("CallRoutine", PgRoutine.class, "property.CallRoutine.title");
  BasicMetaPropertyId<String> EVENT = BasicMetaPropertyId.create("Event", PropertyConverter.T_STRING, "property.Event.title");
  BasicMetaPropertyId<Set<String>> TAGS = BasicMetaPropertyId.create("Tags", PropertyConverter.T_SET_OF_STRING, "property.Tags.title");
  BasicReference getCallRoutineRef();

  void setCallRoutineRef(BasicReference callRoutineRef);

  String getEvent();

  void setEvent(String event);

  /**
   * Tags are a Set, so a tag given twice is kept once.
   */
  Set<String> getTags();

  void setTags(Set<String> tags);

  /**
   * The resolved routine may be null; getCallRoutineRef holds the stored link.
   */
  @Nullable PgRoutine getCallRoutine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo();

  @Override
  @Nullable PgDatabase getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the database.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
