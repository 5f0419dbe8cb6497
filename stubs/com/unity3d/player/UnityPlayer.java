// Stand-in for Unity's UnityPlayer: the Unity engine is not available here. Instead of handing the
// message to a C# method of a GameObject, it prints one line on standard output,
// "<gameObject>.<method> <message>", so a run or a test can read what Unity was sent.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + "." + methodName + " " + message);
    }
}
