/*
 * Stand-in for Unity's UnityPlayerActivity: the Unity engine is not rebuilt here.
 * It is a plain Activity, so that MainActivity and U3DMainActivity can run.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
