// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib.model;

public class ReceivedProfile {
}
