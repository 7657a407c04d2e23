/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.zalvotra.mmsdk.common.Ilistener;

public interface XAdNativeExpressListener {
}
