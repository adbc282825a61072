// Stand-in for the database connection layer's JdbcInjection: a parameter value the driver side sets on a statement in a typed way.
package com.intellij.database.remote.jdbc;

import java.io.Serializable;
import java.sql.Time;
import java.time.OffsetTime;
import java.util.Calendar;

public abstract class JdbcInjection implements Serializable {
  public final Object value;

  protected JdbcInjection(Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public static class DateInjection extends JdbcInjection {
    public DateInjection(java.sql.Date value) {
      super(value);
    }
  }

  public static class TimeInjection extends JdbcInjection {
    public final Calendar calendar;

    public TimeInjection(Calendar calendar, Time value) {
      super(value);
      this.calendar = calendar;
    }
  }

  public static class OffsetTimeInjection extends JdbcInjection {
    public OffsetTimeInjection(OffsetTime value) {
      super(value);
    }
  }

  /** A timestamp given as its text, for drivers that parse it themselves. */
  public static class DefaultTimestampInjection extends JdbcInjection {
    public DefaultTimestampInjection(String value) {
      super(value);
    }
  }

  public static class OraTimestampInjection extends JdbcInjection {
    public OraTimestampInjection(String value) {
      super(value);
    }
  }

  public static class MsDateTimeOffsetInjection extends JdbcInjection {
    public MsDateTimeOffsetInjection(String value) {
      super(value);
    }
  }

  public static class UtcTimestampInjection extends JdbcInjection {
    public UtcTimestampInjection(Object value) {
      super(value);
    }
  }

  public static class SFlakeTimestampInjection extends JdbcInjection {
    public SFlakeTimestampInjection(Object value) {
      super(value);
    }
  }
}
