// Stand-in for the Agora sample code's worker arguments (io.agora.openlive.model, not published).
package io.agora.openlive.model;

import android.content.Context;

public class EngineInitArgs {

    public Context context;
    public String appID;
    public int channelProfile;
}
