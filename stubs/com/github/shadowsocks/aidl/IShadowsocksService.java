// Stand-in for the shadowsocks core library's IShadowsocksService binder interface: state is the
// ordinal of the current BaseService.State.
package com.github.shadowsocks.aidl;

public interface IShadowsocksService {
    int getState();
}
