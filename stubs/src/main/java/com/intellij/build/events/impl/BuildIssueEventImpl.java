// Stand-in for the platform's BuildIssueEventImpl: a build issue shown under its parent event, with its kind.
package com.intellij.build.events.impl;

import com.intellij.build.events.BuildEvent;
import com.intellij.build.events.MessageEvent;
import com.intellij.build.issue.BuildIssue;

public class BuildIssueEventImpl implements BuildEvent, MessageEvent {
  private final Object myParentId;
  private final BuildIssue myIssue;
  private final MessageEvent.Kind myKind;

  public BuildIssueEventImpl(Object parentId, BuildIssue issue, MessageEvent.Kind kind) {
    myParentId = parentId;
    myIssue = issue;
    myKind = kind;
  }

  @Override public Object getParentId() { return myParentId; }

  @Override public String getMessage() { return myIssue.getTitle(); }

  public BuildIssue getIssue() { return myIssue; }

  public MessageEvent.Kind getKind() { return myKind; }
}
