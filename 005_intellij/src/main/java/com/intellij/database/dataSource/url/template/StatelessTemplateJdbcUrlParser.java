/*
 * Describes one JDBC URL format backed by a text decomposition, which serves as both its parameter
 * holder and its URL validator. Stateful parsers are created from this description. The set of
 * supported location kinds is fixed when the object is constructed.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.text.StringUtil;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public class StatelessTemplateJdbcUrlParser implements StatelessJdbcUrlParser,
                                                       StatelessParametersHolder.StatelessParametersHolderDelegate {

  private final String myName;
  private final StatelessTextDecomposition myDecomposition;

  private final EnumSet<LocationType> myPossibleLocations;

  public StatelessTemplateJdbcUrlParser(@NotNull String name, @NotNull StatelessTextDecomposition decomposition) {
    myName = name;
    // Must be assigned before the checks below, because getParameterInfo reaches the decomposition
    // through getParametersHolderDelegate.
    myDecomposition = decomposition;
    myPossibleLocations = EnumSet.noneOf(LocationType.class);
    if (getParameterInfo("host") != null) {
      myPossibleLocations.add(LocationType.REMOTE);
    }
    if (getParameterInfo("file") != null) {
      myPossibleLocations.add(LocationType.FILE);
    }
    if (getParameterInfo("path") != null) {
      myPossibleLocations.add(LocationType.DIRECTORY);
    }
    // The name test ignores case. For example, a name "H2 In-Mem" whose decomposition defines host
    // yields REMOTE and MEMORY.
    if (StringUtil.containsIgnoreCase(name, "mem")) {
      myPossibleLocations.add(LocationType.MEMORY);
    }
  }

  @Override
  public StatelessParametersHolder getParametersHolderDelegate() {
    return myDecomposition;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull JdbcUrlParser createStateful() {
    return new TemplateJdbcUrlParser(this);
  }

  @Override
  public @NotNull EnumSet<LocationType> getPossibleLocations() {
    // The set itself is returned, so any changes a caller makes are seen by this parser.
    return myPossibleLocations;
  }

  @Override
  public boolean isUrlValueValid(@NotNull String url) {
    return myDecomposition.isTextValid(url);
  }

  public @NotNull StatelessTextDecomposition getDecomposition() {
    return myDecomposition;
  }
}
