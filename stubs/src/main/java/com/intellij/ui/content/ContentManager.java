// Stand-in for the platform's ContentManager: the tabs of a tool window (added, found by name, selected, removed).
package com.intellij.ui.content;

import com.intellij.idea.Host;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentManager implements Disposable {
  private final List<Content> myContents = new CopyOnWriteArrayList<>();
  private volatile Content mySelected;

  /** What is registered under the manager goes with it; the manager keeps nothing else to free. */
  @Override public void dispose() { }

  /** Makes contents of this manager. */
  public ContentFactory getFactory() { return ContentFactory.getInstance(); }

  public void addContent(Content content) {
    myContents.add(content);
    if (mySelected == null) mySelected = content;
    Host.out.invoke("[tool window] tab added: " + content.getDisplayName());
  }

  public boolean removeContent(Content content, boolean dispose) {
    boolean removed = myContents.remove(content);
    if (mySelected == content) mySelected = myContents.isEmpty() ? null : myContents.get(0);
    if (dispose && content.getComponent() instanceof Disposable d) Disposer.dispose(d);
    return removed;
  }

  public Content findContent(String displayName) {
    return myContents.stream().filter(c -> displayName.equals(c.getDisplayName())).findFirst().orElse(null);
  }

  public Content[] getContents() { return myContents.toArray(new Content[0]); }

  public int getContentCount() { return myContents.size(); }

  public void setSelectedContent(Content content, boolean requestFocus) { mySelected = content; }

  public void setSelectedContent(Content content, boolean requestFocus, boolean forcedFocus) { mySelected = content; }

  public Content getSelectedContent() { return mySelected; }
}
