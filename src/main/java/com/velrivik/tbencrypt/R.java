package com.velrivik.tbencrypt;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f0f0030;

        private string() {}
    }

}
