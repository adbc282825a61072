/*
 * Holds one Dbms constant per product, each built by Dbms.create from an upper-case name when the
 * class initializes; the class has no other state or behaviour.
 */
package com.intellij.database.dialects.generic;

import com.intellij.database.Dbms;

/**
 * The products that the generic dialect serves, by the names their data sources carry. Names that {@link Dbms}
 * already registers give its own values.
 */
public final class GenericDbms {
  /**
   * Each field is set once at class load, so every read of the same field gives the same Dbms
   * object.
   */
  public static final Dbms ATHENA = Dbms.create("ATHENA");
  public static final Dbms CLOUD_SPANNER = Dbms.create("CLOUD_SPANNER");
  public static final Dbms FILEMAKER = Dbms.create("FILEMAKER");
  public static final Dbms FIREBIRD = Dbms.create("FIREBIRD");
  public static final Dbms FRONTBASE = Dbms.create("FRONTBASE");
  public static final Dbms IMPALA = Dbms.create("IMPALA");
  public static final Dbms INFORMIX = Dbms.create("INFORMIX");
  public static final Dbms INGRES = Dbms.create("INGRES");
  public static final Dbms IRIS = Dbms.create("IRIS");
  public static final Dbms MONET = Dbms.create("MONET");
  public static final Dbms NETEZZA = Dbms.create("NETEZZA");
  public static final Dbms OPENEDGE = Dbms.create("OPENEDGE");
  public static final Dbms PHOENIX = Dbms.create("PHOENIX");
  public static final Dbms PRESTO = Dbms.create("PRESTO");
  public static final Dbms TERADATA = Dbms.create("TERADATA");
  public static final Dbms TIBERO = Dbms.create("TIBERO");
  public static final Dbms TRINO = Dbms.create("TRINO");

  /**
   * Private, so the class is never instantiated and is used only for its constants.
   */
  private GenericDbms() {
  }
}
