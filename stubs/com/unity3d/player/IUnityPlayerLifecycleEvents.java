/*
 * Stand-in for the Unity engine's player lifecycle callbacks, so that UnityPlayerActivity builds
 * and runs without Unity. The engine itself is not here.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
