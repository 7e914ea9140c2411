/*
 * Holds one phone number linked to a marker, with its own id, guid and integer type and status.
 * These fields line up with the tbl_markerPhone columns phone, guid, marker, id, markerPhoneType
 * and markerPhoneStatus.
 */
package app.model;

public class MarkerPhoneBundle {

    public static class MarkerPhone {
        /**
         * The matching column is NVARCHAR(30), but SQLite does not enforce declared lengths, so
         * longer strings are stored as given.
         */
        private String phone;
        private String guid;
        private long markerId;
        private long id;
        private int type;
        private int status;

        public MarkerPhone() {
        }

        public int getType() {
            return type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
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

        public String getPhone() {
            return phone;
        }
    }
}
