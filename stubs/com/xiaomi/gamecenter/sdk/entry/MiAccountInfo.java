/*
 * Stand-in for the game-center SDK's signed-in account, handed to the login callback on success.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
