// Stand-in for com.google.firebase.ktx.Firebase. The real object is served (firebase-common-ktx),
// but it is written here too to keep the build simple: it is only the receiver of the
// Firebase.remoteConfig extension property.
package com.google.firebase.ktx

object Firebase
