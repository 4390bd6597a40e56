/*
 * getCode() maps NONE to 0 and GLOBAL to 2, the only two results
 * DefaultHeartBeatController.getHeartBeatCode() produces.
 */
package com.google.firebase.r;

public interface HeartBeatInfo {

    /**
     * Each constant carries a fixed int code, 0 to 3, read through getCode().
     */
    public enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        private final int code;

        private HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * The argument is unused by DefaultHeartBeatController.
     */
    HeartBeat getHeartBeatCode(String userAgent);
}
