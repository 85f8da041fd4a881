// Stand-in for the Agora sample code's engine state: the role, the uid and the channel of this client.
package io.agora.openlive.model;

public class EngineConfig {

    public int mClientRole;
    public int mUid;
    public String mChannel;
}
