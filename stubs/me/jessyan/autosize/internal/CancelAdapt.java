// Stand-in for AndroidAutoSize (me.jessyan:autosize): the marker for activities that opt out of
// screen adaptation. Nothing adapts screens here; it is an empty interface.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
