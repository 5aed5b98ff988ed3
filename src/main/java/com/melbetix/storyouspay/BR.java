package com.melbetix.storyouspay;

/**
 * Ids of data-binding variables, one numbering for the whole app. _all (0) stands for every
 * property at once.
 */
public class BR {
  public static final int _all = 0;
  public static final int billData = 1;
  public static final int data = 2;
  public static final int dateFormat = 3;
  public static final int isValid = 4;
  public static final int saveEnabled = 5;
  public static final int state = 6;
  public static final int viewmodel = 7;
  public static final int voidReceiptRequired = 8;
}
