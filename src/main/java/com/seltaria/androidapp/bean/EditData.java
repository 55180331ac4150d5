/*
 * Pairs an input string with an image path in two public, mutable fields.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class EditData implements Serializable {
  public String inputStr;
  public String imagePath;
}
