/*
 * Holds one row of tbl_userMarkerSets in memory: id, title, comment, icon and guid, the same five
 * columns the table declares. The row seeded on creation has the title "Default Icon" and icon
 * text "ico_z_pic1", the kind of value icon carries here.
 */
package app.model;

public class UserMarkerSetBundle {

    public static class UserMarkerSet {
        /**
         * id reads 0 until set, a value no AUTOINCREMENT row in the table ever gets.
         */
        private long id;
        private String icon;
        private String title;
        private String comment;
        private String guid;

        public UserMarkerSet() {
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
