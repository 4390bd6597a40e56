package com.google.firebase.r;

public interface j_2 {

    /**
     * Each constant carries a fixed int code, 0 to 3, read through d().
     */
    public enum a {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        private final int r;

        private a(int r) {
            this.r = r;
        }

        public int d() {
            return this.r;
        }
    }

    a b(String str);
}
