/*
 * One tag with a numeric code, id and weight plus label and description text. It is Serializable,
 * so it can travel inside a serialized MarkerGroup.
 */
package app.model;

import java.io.Serializable;

public class MarkerTagBundle {

    public static class MarkerTag implements Serializable {
        /**
         * code, id and weight are longs that read 0 until set, and both strings are null until
         * set.
         */
        private long code;
        private long id;
        private String label;
        private String description;
        private long weight;

        public MarkerTag() {
        }

        public long getId() {
            return id;
        }

        public void setCode(long code) {
            this.code = code;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setWeight(long weight) {
            this.weight = weight;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
