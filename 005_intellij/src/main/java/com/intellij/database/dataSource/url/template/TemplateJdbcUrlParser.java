/*
 * Stateful JDBC URL parser that pairs a stateless template parser with its own TextDecomposition
 * built from that parser's decomposition. Calls that read or change URL text, parameters,
 * properties and errors go to the decomposition. Name, possible locations, URL value checks and
 * creation of further stateful parsers go to the stateless parser.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateJdbcUrlParser implements JdbcUrlParser {
  /**
   * Holds the current URL text and its split into parameters, the only state this parser changes.
   */
  private final TextDecomposition myTextDecomposition;
  private final StatelessTemplateJdbcUrlParser myStateless;

  public TemplateJdbcUrlParser(@NotNull StatelessTemplateJdbcUrlParser stateless) {
    myStateless = stateless;
    myTextDecomposition = new TextDecomposition(stateless.getDecomposition());
  }

  @Override
  public StatelessParametersHolder getParametersHolderDelegate() {
    // Parameter metadata comes from the stateless parser, not from the current text.
    return myStateless;
  }

  @Override
  public void setUrlText(@NotNull String text) {
    myTextDecomposition.setText(text);
  }

  @Override
  public void setUrlTextTolerantly(@NotNull String text) {
    myTextDecomposition.setTextTolerantly(text);
  }

  @Override
  public @NotNull String getUrlText() {
    return myTextDecomposition.getText();
  }

  @Override
  public void validateParameters() {
    myTextDecomposition.validateParameters();
  }

  @Override
  public @Nullable TextRange getParameterRange(@NotNull String name) {
    // Single-name calls use index 0, the first occurrence of a parameter that may appear more than
    // once, as getParameter and setParameter also do below.
    return myTextDecomposition.getParameterRange(name, 0);
  }

  @Override
  public boolean isValid() {
    return myTextDecomposition.isValid();
  }

  @Override
  public @NotNull List<TextRange> getInvalidRanges() {
    return myTextDecomposition.getInvalidRanges();
  }

  @Override
  public @Nullable String getParameter(@NotNull String key) {
    return getParameter(key, 0);
  }

  @Override
  public @Nullable String getParameter(@NotNull String key, int index) {
    return myTextDecomposition.getParameter(key, index);
  }

  @Override
  public @NotNull List<String> getParameters(@NotNull String key) {
    return myTextDecomposition.getParameters(key);
  }

  @Override
  public @Nullable String findProperty(@NotNull String name) {
    return myTextDecomposition.findProperty(name);
  }

  @Override
  public @NotNull EnumSet<StatelessJdbcUrlParser.LocationType> getPossibleLocations() {
    return myStateless.getPossibleLocations();
  }

  @Override
  public boolean isUrlValueValid(@NotNull String url) {
    return myStateless.isUrlValueValid(url);
  }

  @Override
  public @NotNull String getName() {
    return myStateless.getName();
  }

  @Override
  public @NotNull JdbcUrlParser createStateful() {
    // Created by the stateless parser; this parser's current text is not passed along.
    return myStateless.createStateful();
  }

  @Override
  public void setParameter(@NotNull String key, @NotNull String value) {
    setParameter(key, 0, value);
  }

  @Override
  public void setParameter(@NotNull String key, int index, @NotNull String value) {
    // Writes through the decomposition, which owns the text that getUrlText returns.
    myTextDecomposition.setParameter(key, index, value);
  }

  @Override
  public void purgeErrors() {
    myTextDecomposition.purgeErrors();
  }
}
