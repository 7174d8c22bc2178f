// Stand-in for Unity's player (Unity is a host program and is not rebuilt here): only the static
// currentActivity that the game sets to its activity and the SDK reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
