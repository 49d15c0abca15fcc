// Stand-in for Fast Android Networking's request priority. The builder accepts it; every request
// here goes to OkHttp's dispatcher in the order it is made.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
