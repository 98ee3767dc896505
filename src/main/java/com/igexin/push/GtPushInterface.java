package com.igexin.push;

import android.os.Bundle;
import android.os.RemoteException;

// The push service's side of the SDK loading call: loads the SDK that the bundle names.
public interface GtPushInterface {
    boolean loadSdk(Bundle data) throws RemoteException;
}
