// Stand-in for the platform's inspection job: a named piece of progress of a global inspection run.
package com.intellij.codeInspection.ex;

public class JobDescriptor {
  private final String displayName;
  private int totalAmount;
  private int doneAmount;

  public JobDescriptor(String displayName) { this.displayName = displayName; }

  public String getDisplayName() { return displayName; }

  public int getTotalAmount() { return totalAmount; }

  public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }

  public int getDoneAmount() { return doneAmount; }

  public void setDoneAmount(int doneAmount) { this.doneAmount = doneAmount; }
}
