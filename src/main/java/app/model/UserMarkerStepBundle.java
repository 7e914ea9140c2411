/*
 * Holds one row of tbl_userMarkerStep in memory: id, title, comment, icon and guid, matching the
 * table's five columns. The row seeded on creation has the title "Default Tag" with an empty
 * comment and icon, so icon may hold an empty string rather than null.
 */
package app.model;

public class UserMarkerStepBundle {
    public static class UserMarkerStep {
        /**
         * id reads 0 until set, a value no AUTOINCREMENT row in the table ever gets.
         */
        private long id;
        private String icon;
        private String title;
        private String comment;
        private String guid;

        public UserMarkerStep() {

        }

        public long getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }
    }
}
