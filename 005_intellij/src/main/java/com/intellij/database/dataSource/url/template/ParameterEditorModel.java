/*
 * Keeps a JDBC URL string and a name-to-value parameter map in sync through a list of stateful
 * parsers, one of them active. setUrl and setParameter only record an edit and invalidate the
 * model with URL_CHANGED or PARAMS_CHANGED. commit then picks a parser that accepts the edited
 * side, pushes that side into it and reads the derived side back out. Until commit, the assertions
 * forbid getUrl after a parameter edit and getParameter after a URL edit.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterEditorModel extends UrlEditorModelBase {
  private final Map<String, String> myParameters;
  private final List<JdbcUrlParser> myParsers;
  private final String myName;
  /**
   * Index into myParsers of the active parser, starting at the first one.
   */
  private int myActive = 0;
  private @NotNull String myUrl = "";

  public ParameterEditorModel(@NotNull String name, @NotNull Collection<StatelessJdbcUrlParser> parsers) {
    // The keys are the parameter names of every parser, each starting as "", and this key set
    // never changes afterwards.
    myParameters = new LinkedHashMap<>(JBIterable.from(parsers).flatten(StatelessJdbcUrlParser::getParameterNames).toMap(o -> ""));
    myParsers = new ArrayList<>(parsers.size());
    for (StatelessJdbcUrlParser parser : parsers) {
      myParsers.add(parser.createStateful());
    }
    myName = name;
  }

  @Override
  public @Nullable StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveParser();
  }

  /**
   * Returns false without any work when already VALID; otherwise chooseParser runs first, so the
   * sync uses the newly chosen parser, and validate is told whether anything changed.
   */
  public boolean commit(@Nullable Object source) {
    if (getState() == State.VALID) return false;
    boolean changed = false;
    changed |= chooseParser();
    changed |= updateActiveParser();
    return validate(changed, source);
  }

  public void setUrl(@NotNull String value) {
    if (myUrl.equals(value)) return;
    invalidate(State.URL_CHANGED);
    myUrl = value;
  }

  @Override
  public void setParameter(@NotNull String parameter, @NotNull String value) {
    String val = myParameters.get(parameter);
    // Names outside the fixed key set are ignored, and an unchanged value does not invalidate the
    // model.
    if (val == null || val.equals(value)) return;
    invalidate(State.PARAMS_CHANGED);
    myParameters.put(parameter, value);
  }

  @Nullable
  JdbcUrlParser getActiveParser() {
    return myParsers.isEmpty() ? null : myParsers.get(myActive);
  }

  private boolean updateActiveParser() {
    // With no parsers, only a URL edit counts as a change, since the URL text itself has already
    // changed.
    if (getActiveParser() == null) return State.URL_CHANGED == getState();
    boolean changed = false;
    if (getState() == State.PARAMS_CHANGED) {
      // For a parameter edit, values that differ are pushed into the parser, and then the parser's
      // regenerated URL replaces myUrl.
      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        if (!entry.getValue().equals(getActiveParser().getParameter(entry.getKey()))) {
          getActiveParser().setParameter(entry.getKey(), entry.getValue());
          changed = true;
        }
      }
      String newUrl = getActiveParser().getUrlText();
      if (!myUrl.equals(newUrl)) {
        myUrl = newUrl;
        changed = true;
      }
    }
    else if (getState() == State.URL_CHANGED) {
      // For a URL edit, the text is fed to the parser tolerantly, then every parameter is read
      // back, with absent ones stored as "".
      if (!myUrl.equals(getActiveParser().getUrlText())) {
        getActiveParser().setUrlTextTolerantly(myUrl);
        changed = true;
      }
      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        String newVal = StringUtil.notNullize(getActiveParser().getParameter(entry.getKey()));
        if (!entry.getValue().equals(newVal)) {
          myParameters.put(entry.getKey(), newVal);
          changed = true;
        }
      }
    }
    return changed;
  }

  /**
   * Returns the first parser in list order that accepts the URL, whichever parser is active.
   */
  public @Nullable StatelessJdbcUrlParser getMeaningfulParser(@NotNull String requestedUrl) {
    for (JdbcUrlParser parser : myParsers) {
      if (parser.isUrlValueValid(requestedUrl)) return parser;
    }
    return null;
  }

  /**
   * Keeps the active parser if it accepts the edited side, else switches to the first other parser
   * in list order that does. For example, with parsers A, B, C and B active, a URL valid only for
   * A and C selects A. If none accepts, the active parser stays and the result is false.
   */
  private boolean chooseParser() {
    if (getActiveParser() == null) return false;
    if (getState() == State.URL_CHANGED) {
      if (getActiveParser().isUrlValueValid(myUrl)) return false;
      for (int i = 0; i < myParsers.size(); i++) {
        if (i != myActive && myParsers.get(i).isUrlValueValid(myUrl)) {
          myActive = i;
          return true;
        }
      }
    }
    else if (getState() == State.PARAMS_CHANGED) {
      if (JdbcUrlParserUtil.areParametersValidFor(getActiveParser(), myParameters)) return false;
      for (int i = 0; i < myParsers.size(); i++) {
        if (i != myActive && JdbcUrlParserUtil.areParametersValidFor(myParsers.get(i), myParameters)) {
          myActive = i;
          return true;
        }
      }
    }
    return false;
  }

  public @NotNull String getUrl() {
    assert getState() != State.PARAMS_CHANGED;
    return myUrl;
  }

  /**
   * True when there are no parsers or when any parser accepts the URL; the active parser is not
   * changed.
   */
  public boolean isUrlValueValid(@NotNull String url) {
    if (getActiveParser() == null || getActiveParser().isUrlValueValid(url)) return true;
    for (int i = 0; i < myParsers.size(); i++) {
      if (i != myActive && myParsers.get(i).isUrlValueValid(url)) return true;
    }
    return false;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable String getParameter(@NotNull String parameter) {
    assert getState() != State.URL_CHANGED;
    return myParameters.get(parameter);
  }

  public @NotNull Collection<TextRange> getInvalidRanges() {
    return getActiveParser() == null ? Collections.emptyList() : getActiveParser().getInvalidRanges();
  }

  public @Nullable TextRange getParameterRange(@NotNull String param) {
    return getActiveParser() == null ? null : getActiveParser().getParameterRange(param);
  }

  /**
   * True when there are no parsers.
   */
  public boolean isParserValid() {
    return getActiveParser() == null || getActiveParser().isValid();
  }
}
