// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): it needs a configured Firebase project and Google's servers; none exists here. A type only, as the code uses it.
package com.google.firebase.iid;

public class FirebaseInstanceId {
}
