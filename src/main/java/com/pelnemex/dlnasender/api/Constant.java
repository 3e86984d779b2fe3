/*
 * Holds the string names of the DLNA control commands in a nested Action class: start, play,
 * pause, stop and seek, a position query, and get/set pairs for volume and mute.
 */
package com.pelnemex.dlnasender.api;

public class Constant {
    public static class Action {

        /**
         * dlna 命令类型
         */
        public static final String START = "Start";
        public static final String PLAY = "Play";
        public static final String PAUSE = "Pause";
        public static final String STOP = "Stop";
        public static final String SEEK_TO = "SeekTo";
        public static final String GET_POSITION = "GetPosition";
        public static final String SET_VOLUME = "SetVolume";
        public static final String GET_VOLUME = "GetVolume";
        public static final String SET_MUTE = "SetMute";
        public static final String GET_MUTE = "GetMute";

    }
}
