// Stand-in for the shadowsocks core library's TrafficStats. The app only names the type in
// ShadowsocksConnection.Callback.trafficUpdated, which this stand-in never calls.
package com.github.shadowsocks.aidl;

public class TrafficStats {
}
