/*
 * Loads a MySQL-family EXPLAIN plan into `rows` in one of two ways. It can run EXPLAIN on a
 * connection, adding EXTENDED on servers where plain EXPLAIN does not already cover it, or it can
 * parse the tab-separated text that `dump()` writes. Both load paths finish by calling
 * `initSlicing`, which builds a `Slicing` bounded by the largest row id. Callers then add slice
 * points and ask it for the next boundary after an id. Only the dump overload clears `rows` first;
 * the connection overload appends to it.
 */
package com.intellij.database.dialects.mysqlbase.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

public class MysqlBaseRawPlanData extends RawPlanData {
  /**
   * Plan rows in the order the result set or dump lines supplied them.
   */
  public final List<PlanRow> rows = new ArrayList<>();
  /**
   * Null until a load has completed and `initSlicing` has run.
   */
  public Slicing slicing;

  @Override
  public void load(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run) {
    //noinspection CodeBlock2Expr
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        Dbms dbms = connection.getDbms();
        Version version = connection.getVersion();
        // For example, MySQL 5.7 gets "EXPLAIN EXTENDED select ...", while MySQL 8.0 gets "EXPLAIN
        // select ...".
        boolean extended = alreadyExtended(dbms, version);
        s.noisy().execute("EXPLAIN " + (extended ? "" : "EXTENDED ") + statement,
                          processing(value -> {
                            RemoteResultSet rs = (RemoteResultSet)value;
                            while (rs.next()) {
                              rows.add(new PlanRow(
                                rs.getInt("id"),
                                rs.getString("key_len"),
                                rs.getDouble("filtered"),
                                rs.getString("select_type"),
                                rs.getString("table"),
                                rs.getString("type"),
                                rs.getString("possible_keys"),
                                rs.getString("key"),
                                rs.getString("ref"),
                                rs.getBigDecimal("rows"),
                                StringUtil.notNullize(rs.getString("Extra"))
                              ));
                            }
                            // An empty result is reported through `failWithEmptyResultSetError`
                            // instead of producing a plan with no rows.
                            if (rows.isEmpty()) {
                              failWithEmptyResultSetError();
                            }
                          }));
      }
    });
    // Runs after the statement callback, so `slicing` reflects every row just read.
    initSlicing();
  }

  private void initSlicing() {
    // Starting at -1 means an empty `rows` gives a `Slicing` whose default boundary is -1; ids 1,
    // 1, 2 give 2.
    int max = -1;
    for (PlanRow row : rows) {
      max = Math.max(max, row.id);
    }
    slicing = new Slicing(max);
  }

  static boolean alreadyExtended(Dbms dbms, Version version) {
    // MariaDB always gets EXTENDED, Aurora skips it from 3.0 and other servers skip it from 8.0.
    if (dbms == Dbms.MARIA) {
      return false;
    }
    if (dbms == Dbms.MYSQL_AURORA) {
      return version.isOrGreater(3, 0);
    }
    return version.isOrGreater(8, 0);
  }

  @Override
  public String dump() {
    StringBuilder sb = new StringBuilder();
    for (PlanRow row : rows) {
      // Each line starts with a tab, so the eleven values split back into twelve fields, the first
      // of them empty.
      sb
        .append("\t").append(row.id)
        .append("\t").append(row.selectType)
        .append("\t").append(row.table)
        .append("\t").append(row.type)
        .append("\t").append(row.possibleKeys)
        .append("\t").append(row.key)
        .append("\t").append(row.keyLen)
        .append("\t").append(row.ref)
        .append("\t").append(row.rows)
        .append("\t").append(row.filtered)
        .append("\t").append(row.extra)
        .append("\n");
    }
    return sb.toString();
  }

  @Override
  public void load(@NotNull String dump) {
    rows.clear();
    // Accepts both \n and \r\n line endings.
    for (String line : dump.split("\\r?\\n")) {
      List<String> split = new ArrayList<>(StringUtil.split(line, "\t", true, false));
      // Checked only when assertions are enabled.
      assert split.size() == 12;

      // An extra value dumped as "." is read back as an empty string.
      if (split.get(11).equals(".")) {
        split.set(11, "");
      }

      // Field 1 is id, 7 is keyLen, 10 is filtered and 9 is rows, matching the constructor order
      // rather than the dump order. Because `append(null)` writes the text "null", that text is
      // turned back into a null row count.
      rows.add(new PlanRow(Integer.parseInt(split.get(1)),
                           split.get(7),
                           Double.parseDouble(split.get(10)),
                           split.get(2),
                           split.get(3),
                           split.get(4),
                           split.get(5),
                           split.get(6),
                           split.get(8),
                           "null".equals(split.get(9)) ? null : new BigDecimal(split.get(9)),
                           split.get(11)));
    }
    initSlicing();
  }

  /**
   * Parameter order in the constructor differs from the field order (keyLen comes second), so the
   * call sites must follow the constructor.
   */
  static final class PlanRow {
    public final int id;
    public final BigDecimal rows;
    public final double filtered;
    public final String selectType;
    public final String table;
    public final String type;
    public final String possibleKeys;
    public final String key;
    public final String keyLen;
    public final String ref;
    public final String extra;

    private PlanRow(int id,
                    String keyLen,
                    double filtered,
                    String selectType,
                    String table,
                    String type,
                    String possibleKeys,
                    String key,
                    String ref,
                    BigDecimal rows,
                    String extra) {
      this.id = id;
      this.keyLen = keyLen;
      this.filtered = filtered;
      this.selectType = selectType;
      this.table = table;
      this.type = type;
      this.possibleKeys = possibleKeys;
      this.key = key;
      this.ref = ref;
      this.rows = rows;
      this.extra = extra;
    }
  }

  /**
   * Holds a sorted set of slice points over plan ids, with `myMax` as the fallback boundary.
   */
  public static final class Slicing {
    private final int myMax;
    private final SortedSet<Integer> mySlicePoints = new TreeSet<>();

    private Slicing(int max) {
      myMax = max;
    }

    public void slice(int point) {
      mySlicePoints.add(point);
    }

    /**
     * Returns the smallest slice point above `point`, or `myMax`. For example, with points {3, 5}
     * and max 7, next(3) gives 5 and next(5) gives 7. Integer.MAX_VALUE wraps to MIN_VALUE, so it
     * returns the smallest point.
     */
    public int next(int point) {
      SortedSet<Integer> head = mySlicePoints.tailSet(point + 1);
      return head.isEmpty() ? myMax : head.first();
    }
  }
}
