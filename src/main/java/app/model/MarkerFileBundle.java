/*
 * Holds one attached file of a marker in memory: the raw bytes, extension, guid, owning marker id,
 * its own id and integer type and status codes. These fields line up with the tbl_markerFile
 * columns file, exten, guid, marker, id, markerFileType and markerFileStatus.
 */
package app.model;

public class MarkerFileBundle {
    public static class MarkerFile {
        private byte[] file;
        private String guid;
        private String exten;
        private long markerId;
        private long id;
        private int type;
        private int status;

        public MarkerFile() {
        }

        public int getStatus() {
            return status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setExten(String exten) {
            this.exten = exten;
        }

        public void setFile(byte[] file) {
            this.file = file;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMarkerId(long markerId) {
            this.markerId = markerId;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        /**
         * Returns the stored array itself, so changing its bytes changes this object.
         */
        public byte[] getFile() {
            return file;
        }

        public String getExten() {
            return exten;
        }
    }
}
