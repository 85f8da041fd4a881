// Stand-in for GrowingIO's agent class com.growingio.android.sdk.agent.VdsAgent: the same no-op calls as the
// autoburry agent.
package com.growingio.android.sdk.agent;

public class VdsAgent extends com.growingio.android.sdk.autoburry.VdsAgent {
}
