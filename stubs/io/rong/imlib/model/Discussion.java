// Stand-in for the RongCloud IM SDK's discussion info (not served): the stand-in keeps none.
package io.rong.imlib.model;

public class Discussion {
}
