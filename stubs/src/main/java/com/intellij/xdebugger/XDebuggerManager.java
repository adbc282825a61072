// Stand-in for the platform's XDebuggerManager: a project's debug sessions and breakpoints. A session is started
// by creating its process and telling the debug process it is initialized; the run's process is started by the
// execution manager once the session's content is shown.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebugSessionImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class XDebuggerManager {
  private final Project myProject;
  private final XBreakpointManager myBreakpointManager = new XBreakpointManager();
  private final List<XDebugSession> mySessions = new CopyOnWriteArrayList<>();

  public static final com.intellij.util.messages.Topic<XDebuggerManagerListener> TOPIC =
    new com.intellij.util.messages.Topic<>("XDebuggerManager", XDebuggerManagerListener.class);

  public XDebuggerManager(Project project) { myProject = project; }

  /** The last started session that has not stopped. */
  public XDebugSession getCurrentSession() {
    for (int i = mySessions.size() - 1; i >= 0; i--) if (!mySessions.get(i).isStopped()) return mySessions.get(i);
    return null;
  }

  public static XDebuggerManager getInstance(Project project) { return project.getService(XDebuggerManager.class); }

  public XBreakpointManager getBreakpointManager() { return myBreakpointManager; }

  public XDebugSession[] getDebugSessions() { return mySessions.toArray(new XDebugSession[0]); }

  /** Starts a session of no run configuration and shows it in its tab, or in the tab of [contentToReuse]. */
  public XDebugSession startSessionAndShowTab(String sessionName, com.intellij.execution.ui.RunContentDescriptor contentToReuse,
                                              boolean clearLogOnSessionStart, XDebugProcessStarter starter) throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(myProject, sessionName, myBreakpointManager, () -> mySessions.removeIf(s -> s.isStopped()));
    session.init(starter.start(session));
    mySessions.add(session);
    myProject.getMessageBus().syncPublisher(TOPIC).processStarted(session.getDebugProcess());
    session.showTab(contentToReuse);
    session.start();
    return session;
  }

  public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(myProject, environment.getRunProfile().getName(), myBreakpointManager,
                                                      () -> mySessions.removeIf(s -> s.isStopped()));
    session.init(starter.start(session));
    mySessions.add(session);
    myProject.getMessageBus().syncPublisher(TOPIC).processStarted(session.getDebugProcess());
    session.start();
    return session;
  }
}
