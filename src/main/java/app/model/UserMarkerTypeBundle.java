/*
 * Holds one row of tbl_userMarkerType in memory: id, title, comment, icon and guid, matching the
 * table's five columns. The row seeded on creation has the title "Default Color" and the icon text
 * "#ff000000", so icon here holds that style of text rather than an icon name.
 */
package app.model;

public class UserMarkerTypeBundle {

    public static class UserMarkerType {
        /**
         * id reads 0 until set, a value no AUTOINCREMENT row in the table ever gets.
         */
        private long id;
        private String icon;
        private String title;
        private String comment;
        private String guid;

        public UserMarkerType() {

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
