/*
 * Lazily created singleton facade over the PlayerBackend singleton. init or setBackend must run
 * first, because startUpload and addProgressListener dereference the backend field, which is null
 * until then.
 */
package com.talreren.media;

import android.content.Context;

import com.talreren.media.core.BackendListener;
import com.talreren.media.core.PlayerBackend;

public class PlayerManager {

  private PlayerBackend backend;

  //单例.
  private PlayerManager() {
  }

  private static class Holder {

    /**
     * Created when Holder is first loaded, on the first getInstance call; class loading makes this
     * thread-safe without locks.
     */
    private static PlayerManager INSTANCE = new PlayerManager();
  }

  public static PlayerManager getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * 初始化.
   */
  public void init(final Context context, final BackendListener listener) {
    backend = PlayerBackend.getInstance();
    backend.init(context, listener);
  }

  /**
   * Unlike init, this does not call backend.init; it only registers one more listener.
   */
  public void setBackend(final BackendListener listener) {
    backend = PlayerBackend.getInstance();
    backend.addBackendListener(listener);
  }

  public String startUpload(final String path) {
    return String.valueOf(backend.startUpload(path));
  }

  public void addProgressListener(final ProgressListener listener) {
    backend.addProgressListener(listener);
  }
}
