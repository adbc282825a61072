package com.intellij.database.model.basic;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModTrigger</code> describes a modifiable trigger.
 *
 * @see com.intellij.database.model.basic.BasicModDatabase
 * @see com.intellij.database.model.basic.BasicModSchema
 */
public interface BasicModTrigger extends BasicTrigger, BasicModToggleable, BasicModColumniation, BasicModNamedElement {

  /**
   * Meta id for the set of events that fire the trigger.
   */
  BasicMetaPropertyId<Set<TrigEvent>> EVENTS = BasicMetaPropertyId.create("Events", PropertyConverter.T_SET_OF_TRIG_EVENT, "property.Events.title");
  /**
   * Meta id for the trigger turn; setTurn does not accept null.
   */
  BasicMetaPropertyId<TrigTurn> TURN = BasicMetaPropertyId.create("Turn", PropertyConverter.T_TRIG_TURN, "property.Turn.title");
  /**
   * Meta id for the condition text; null means no condition is set.
   */
  BasicMetaPropertyId<String> CONDITION = BasicMetaPropertyId.create("Condition", PropertyConverter.T_STRING, "property.Condition.title");

  /**
   * Sets the events for which this trigger is fired.
   *
   * @param v set of events
   */
  void setEvents(@NotNull Set<TrigEvent> v);

  /**
   * Sets turn of this trigger
   *
   * @param v turn
   */
  void setTurn(@NotNull TrigTurn v);

  /**
   * Sets trigger condition.
   *
   * @param v condition text
   */
  void setCondition(@Nullable String v);
}
