/*
 * Declares the event element, a multi-level and source-aware object, with one property id per
 * stored attribute and a getter and setter for each. The schedule values (starts, ends, interval)
 * and the definer are strings, the last execution is a java.util.Date, and the status is a
 * MysqlEventStatus. MysqlBaseDropEvent drops such an element by its name.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

/**
 * The MySQL and MariaDB model's Event as its implementation and callers use it.
 */
public interface MysqlBaseEvent extends BasicModMultiLevelObject, BasicModSourceAware {
  BasicMetaPropertyId<String> DEFINER = BasicMetaPropertyId.create("Definer", PropertyConverter.T_STRING, "property.Definer.title");
  BasicMetaPropertyId<String> ENDS = BasicMetaPropertyId.create("Ends", PropertyConverter.T_STRING, "property.Ends.title");
  BasicMetaPropertyId<String> INTERVAL = BasicMetaPropertyId.create("Interval", PropertyConverter.T_STRING, "property.Interval.title");
  /**
   * The only Date property in this interface, stored through PropertyConverter.T_DATE.
   */
  BasicMetaPropertyId<Date> LAST_EXECUTED = BasicMetaPropertyId.create("LastExecuted", PropertyConverter.T_DATE, "property.LastExecuted.title");
  BasicMetaPropertyId<Boolean> PRESERVE = BasicMetaPropertyId.create("Preserve", PropertyConverter.T_BOOLEAN, "property.Preserve.title");
  BasicMetaPropertyId<String> STARTS = BasicMetaPropertyId.create("Starts", PropertyConverter.T_STRING, "property.Starts.title");
  /**
   * Status needs the dialect's own MysqlBasePropertyConverter, unlike the shared PropertyConverter
   * types above.
   */
  BasicMetaPropertyId<MysqlEventStatus> STATUS = BasicMetaPropertyId.create("Status", MysqlBasePropertyConverter.T_MYSQL_EVENT_STATUS, "property.Status.title");
  String getDefiner();

  void setDefiner(String definer);

  /**
   * Ends, starts and interval are typed as String, not Date, so callers get the text form.
   */
  String getEnds();

  void setEnds(String ends);

  String getInterval();

  void setInterval(String interval);

  Date getLastExecuted();

  void setLastExecuted(Date lastExecuted);

  /**
   * A primitive boolean, read through isPreserve.
   */
  boolean isPreserve();

  void setPreserve(boolean preserve);

  String getStarts();

  void setStarts(String starts);

  /**
   * Returns the dialect enum MysqlEventStatus, matching the converter of the STATUS id.
   */
  MysqlEventStatus getStatus();

  void setStatus(MysqlEventStatus status);
}
