// Stand-in for the shadowsocks core library's BaseService: only its State enum, declared in the
// order the app indexes by ordinal.
package com.github.shadowsocks.bg;

public final class BaseService {
    private BaseService() {
    }

    public enum State {
        Idle,
        Connecting,
        Connected,
        Stopping,
        Stopped
    }
}
