// Stand-in for the copyright plug-in's profile: a named copyright notice.
package com.maddyhome.idea.copyright;

public class CopyrightProfile {
  private String name;
  private String notice;

  public CopyrightProfile(String name, String notice) {
    this.name = name;
    this.notice = notice;
  }

  public String getName() { return name; }

  public String getNotice() { return notice; }
}
