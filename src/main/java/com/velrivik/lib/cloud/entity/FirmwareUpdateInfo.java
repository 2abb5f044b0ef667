/*
 * Describes one firmware package: its type code, size, version text, MD5 digest string and
 * download URL, held as plain fields with accessors and no checks.
 */
package com.velrivik.lib.cloud.entity;

public class FirmwareUpdateInfo {
        private int fwType;
        /**
         * A long, so a size above 2147483647 bytes still fits.
         */
        private long fwSize;
        /**
         * Stored as text; nothing here parses or compares versions.
         */
        private String fwVersion;
        private String md5;
        private String url;

        public int getFwType() {
            return fwType;
        }

        public void setFwType(int fwType) {
            this.fwType = fwType;
        }

        public long getFwSize() {
            return fwSize;
        }

        public void setFwSize(long fwSize) {
            this.fwSize = fwSize;
        }

        public String getFwVersion() {
            return fwVersion;
        }

        public void setFwVersion(String fwVersion) {
            this.fwVersion = fwVersion;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
}
