// Stand-in for the platform's SubmittedReportInfo: how an error report was received.
package com.intellij.openapi.diagnostic;

public class SubmittedReportInfo {
  public enum SubmissionStatus { NEW_ISSUE, DUPLICATE, FAILED }

  /**
   * This stub gives no getter for the URL or link text, unlike the platform's class.
   */
  private final String myUrl;
  private final String myLinkText;
  private final SubmissionStatus myStatus;

  public SubmittedReportInfo(String url, String linkText, SubmissionStatus status) {
    myUrl = url;
    myLinkText = linkText;
    myStatus = status;
  }

  public SubmissionStatus getStatus() { return myStatus; }

  @Override public String toString() { return myStatus + (myLinkText == null ? "" : " " + myLinkText) + (myUrl == null ? "" : " " + myUrl); }
}
