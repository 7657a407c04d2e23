/*
 * Three readiness values that callbacks receive through onStateChanged.
 */
package com.zalvotra.mmsdk.pdexb;

public enum ReadyState {
  READY,
  NOT_READY,
  NOT_SUPPORT
}
