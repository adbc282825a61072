/*
 * Keeps a JDBC URL in sync with one of several parser groups: each group is a ParameterEditorModel
 * built from the parsers that share a name, and a parser-less group always comes last. setUrl and
 * setParameter store the edit and mark the model invalid. commit then picks a matching group if
 * needed, pushes the URL into the active group, copies back the group's URL and fires a state
 * change through the base class. selectGroup, setUrlOnly and assign switch groups and carry over
 * the URL or shared parameters, and the next commit settles the result.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlEditorModel extends UrlEditorModelBase {
  /**
   * Groups are kept in first-seen name order because the MultiMap is linked; indexes into this
   * list are the group ids used by selectGroup, getGroup and getActiveGroupId.
   */
  private final List<ParameterEditorModel> myGroups;
  private int myActive;
  private String myUrl = "";
  /**
   * This is the group that was active at the last commit, so commit can tell a user's group switch
   * apart from a URL edit.
   */
  private int myPrevActive;
  /**
   * This is true until the first commit, and set again on leaving URL-only mode; while it is set,
   * chooseGroup ranks every parser group, including the active one.
   */
  private boolean myColdStart = true;

  public UrlEditorModel(@NotNull Collection<StatelessJdbcUrlParser> parsers) {
    MultiMap<String, StatelessJdbcUrlParser> grouped = MultiMap.createLinked();
    for (StatelessJdbcUrlParser parser : parsers) {
      grouped.putValue(parser.getName(), parser);
    }
    myGroups = new ArrayList<>(grouped.keySet().size());
    for (String name : grouped.keySet()) {
      myGroups.add(new ParameterEditorModel(name, grouped.get(name)));
    }
    // the last group is always the parser-less "URL only" group
    myGroups.add(new ParameterEditorModel("URL only", Collections.emptyList()));
    myActive = myPrevActive = getDefaultIdx();
  }

  public void setUrl(@NotNull String url) {
    // An equal URL returns before invalidating, so the state stays VALID; invalidate asserts if
    // the state is already PARAMS_CHANGED.
    if (myUrl.equals(url)) return;
    invalidate(State.URL_CHANGED);
    myUrl = url;
  }

  @NotNull
  private ParameterEditorModel getActiveGroup() {
    return myGroups.get(myActive);
  }

  @Override
  public void setParameter(@NotNull String param, @NotNull String value) {
    getActiveGroup().setParameter(param, value);
    // The model is invalidated only when the group reports a real change, so setting an unchanged
    // value leaves the model VALID.
    if (getActiveGroup().getState() == State.PARAMS_CHANGED) {
      invalidate(State.PARAMS_CHANGED);
    }
  }

  public boolean commit(@Nullable Object client) {
    if (getState() == State.VALID && myPrevActive == myActive) {
      assert getActiveGroup().getState() == State.VALID;
      return false;
    }
    boolean changed = false;
    if (getState() == State.URL_CHANGED) {
      // A group switch made since the last commit is kept; the group is re-chosen only when the
      // URL changed under the same group, or on cold start.
      if (myPrevActive == myActive || myColdStart) {
        changed = chooseGroup();
      }
      getActiveGroup().setUrl(myUrl);
    }
    changed |= getActiveGroup().commit(client);
    // The group may rebuild the URL from its parameters; copying it back keeps myUrl in line and
    // counts as a change.
    if (!myUrl.equals(getActiveGroup().getUrl())) {
      changed = true;
      myUrl = getActiveGroup().getUrl();
    }
    // A group switch alone also counts as a change, so listeners are notified.
    changed |= myPrevActive != myActive;
    myPrevActive = myActive;
    myColdStart = false;
    return validate(changed, client);
  }

  @Nullable
  public StatelessJdbcUrlParser getMeaningfulParser() {
    // In URL-only mode no parser is active, so this falls back to the first group whose parser
    // recognizes the URL.
    if (!isUrlOnly()) {
      return getCurrentParser();
    }
    for (ParameterEditorModel group : myGroups) {
      StatelessJdbcUrlParser parser = group.getMeaningfulParser(getUrl());
      if (parser != null) {
        return parser;
      }
    }
    return null;
  }

  private boolean chooseGroup() {
    // After the first commit, the current group is kept as long as it accepts the URL.
    if (!myColdStart && getActiveGroup().isUrlValueValid(myUrl)) {
      return false;
    }
    int active = -1;
    int rank = -1;
    // The loop stops before the last, parser-less group. The strict comparison lets ties go to the
    // lower index: if groups 0 and 2 both rank 3, group 0 wins. Outside cold start the active
    // group is skipped, because the check above already rejected it.
    for (int i = 0; i + 1 < myGroups.size(); i++) {
      ParameterEditorModel group = myGroups.get(i);
      if (myColdStart || i != myActive) {
        if (group.isUrlValueValid(myUrl)) {
          int curRank = getRank(group);
          if (curRank > rank) {
            active = i;
            rank = curRank;
          }
        }
      }
    }
    if (active != -1) {
      myActive = active;
      return true;
    }
    return false;
  }

  private int getRank(ParameterEditorModel group) {
    return JdbcUrlParserUtil.getRank(JdbcUrlParserUtil.parsed(group.getMeaningfulParser(myUrl), myUrl));
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  @NotNull
  public String getAnonymizedUrl() {
    if (!isParserValid()) return getUrl();
    JdbcUrlParser parser = JdbcUrlParserUtil.stateful(getCurrentParser());
    if (parser == null) return getUrl();
    parser.setUrlText(getUrl());
    for (String parameter : getParameterNames()) {
      if (parser.isValid() && !StringUtil.isEmpty(getParameter(parameter)) && ("user".equals(parameter) || "password".equals(parameter))) {
        parser.setParameter(parameter, "");
      }
    }
    return parser.getUrlText();
  }

  public int getActiveGroupId() {
    return myActive;
  }

  @NotNull
  public String getGroupName(int id) {
    return myGroups.get(id).getName();
  }

  @Nullable
  @Override
  public String getParameter(@NotNull String param) {
    return getActiveGroup().getParameter(param);
  }

  @Nullable
  @Override
  public StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveGroup();
  }

  public int getGroupsCount() {
    return myGroups.size();
  }

  public @NotNull StatelessParametersHolder getGroup(int i) {
    return myGroups.get(i);
  }

  private boolean isValidUrlValue(@NotNull String url) {
    // The URL-only group never counts here; only a parser group that accepts the URL makes this
    // true.
    if (!isUrlOnly() && getActiveGroup().isUrlValueValid(url)) return true;
    for (int i = 0; i + 1 < myGroups.size(); i++) {
      ParameterEditorModel group = myGroups.get(i);
      if (i != myActive && group.isUrlValueValid(url)) {
        return true;
      }
    }
    return false;
  }

  public void assign(@NotNull UrlEditorModel source) {
    String url = source.getUrl();
    // If the source's URL does not parse in any parser group here but the source has a valid
    // parser, the first group that covers all of the source's non-empty parameters receives those
    // parameters instead of the raw URL.
    if (!isValidUrlValue(url) && !source.isUrlOnly() && source.isParserValid()) {
      int covering = -1;
      for (int i = 0; i < myGroups.size(); i++) {
        if (commonParameters(source, myGroups.get(i), true)) {
          covering = i;
          break;
        }
      }
      if (covering == -1) {
        setUrl(url);
      }
      else {
        // The group is set directly rather than through selectGroup; the setParameter calls in
        // transferParameters then invalidate with PARAMS_CHANGED.
        myActive = covering;
        transferParameters(source, this);
      }
    }
    else {
      setUrl(url);
    }
  }

  /**
   * With covers true, this returns true only if every non-empty source parameter is among the
   * given names; with covers false, it returns true as soon as one is. In that mode a SID/service
   * pair also counts as shared. Example: source {host="h", port=""} against {host, database} with
   * covers true returns true, because the empty port is skipped.
   */
  private static boolean commonParameters(@NotNull ParametersHolder source, @NotNull StatelessParametersHolder parameters, boolean covers) {
    Set<String> parserParams = new HashSet<>(parameters.getParameterNames());
    for (String s : source.getParameterNames()) {
      if (StringUtil.isEmpty(source.getParameter(s))) continue;
      // SID and service are interchangeable, so either one counts as a mismatch when the other is present
      boolean swapSidWithService = "SID".equals(s) && parserParams.contains("service") || "service".equals(s) && parserParams.contains("SID");
      if (parserParams.contains(s) != covers || swapSidWithService) {
        return !covers;
      }
    }
    return covers;
  }

  private static void transferParameters(@NotNull ParametersHolder source, @NotNull UrlEditorModel target) {
    for (String parameter : source.getParameterNames()) {
      String value = source.getParameter(parameter);
      if (value == null) continue;
      target.setParameter(parameter, value);
      // Both names are written, so whichever one the target's active group uses gets the value.
      if ("SID".equals(parameter)) target.setParameter("service", value);
      if ("service".equals(parameter)) target.setParameter("SID", value);
    }
  }

  @NotNull
  public Collection<TextRange> getInvalidRanges() {
    return getActiveGroup().getInvalidRanges();
  }

  @Nullable
  public TextRange getParameterRange(@NotNull String param) {
    return getActiveGroup().getParameterRange(param);
  }

  public void selectGroup(int group) {
    if (myActive == group) return;
    ParameterEditorModel cur = myGroups.get(group);
    ParameterEditorModel prev = getActiveGroup();
    myActive = group;
    boolean valid = cur.isUrlValueValid(myUrl);
    // If the new group cannot parse the current URL, parameters are carried over when the two
    // groups share one. A group whose parser has no parameters instead supplies its own URL text,
    // after its errors are cleared. Otherwise the group is handed the URL unchanged.
    if (!valid && commonParameters(prev, cur, false)) {
      transferParameters(prev, this);
    }
    else if (!valid && cur.getActiveParser() != null && cur.getParameterNames().isEmpty()) {
      cur.getActiveParser().purgeErrors();
      myUrl = cur.getActiveParser().getUrlText();
      invalidate(State.URL_CHANGED);
    }
    else {
      cur.setUrl(myUrl);
      invalidate(State.URL_CHANGED);
    }
  }

  public boolean isParserValid() {
    return getActiveGroup().isParserValid();
  }

  @Nullable
  public StatelessJdbcUrlParser getCurrentParser() {
    return getActiveGroup().getActiveParser();
  }

  public boolean isUrlOnly() {
    // The last index is always the URL-only group.
    return myActive + 1 == myGroups.size();
  }

  public void setUrlOnly(boolean urlOnly) {
    if (urlOnly == isUrlOnly()) return;
    selectGroup(urlOnly ? myGroups.size() - 1 : getDefaultIdx());
    // Leaving URL-only mode sets cold start, so the next commit ranks all groups for the URL;
    // entering it clears the flag.
    myColdStart = !urlOnly;
  }

  private int getDefaultIdx() {
    for (int i = 0; i < myGroups.size(); i++) {
      if (myGroups.get(i).getName().equals("default")) return i;
    }
    // With no "default" group this is index 0; if there are no parsers at all, that is the
    // URL-only group itself.
    return 0;
  }
}
