/*
 * Holds fixed text for the game name, sharing and the pause label.
 */
package com.teltelio.game.dropgift.utils;

public class Constants {

    public static final String GAME_NAME = "Drop Gift";
    public static final String SHARE_TITLE = "Share!";
    public static final String SHARE_MESSAGE_PREFIX = "Check out Drop Gift %s";
    public static final String PAUSED_LABEL = "Paused";
}
