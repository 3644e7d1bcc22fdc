/*
 * Holds one static method whose body is empty and returns immediately.
 */
package com.priravik.priravik.feature.photo;

public final class PhotoNoOp {
  public static void doNothing() {
  }
}
