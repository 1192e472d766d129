// Stand-in for the RongCloud IM SDK's public-service profile (not served): the stand-in keeps none.
package io.rong.imlib.model;

public class PublicServiceProfile {
}
