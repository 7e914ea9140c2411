/*
 * Groups plain data holders for markers and marker searches. MarkerRecord gathers one marker's own
 * values together with lists of its files, phones and tags, which other code fills and reads
 * through setters and getters. MarkerStepGroup and IntPair are Serializable, so a whole group with
 * its IntPair list can pass through Java serialization; MarkerRecord cannot.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkerBundle {

    /**
     * Every field starts at its Java default: numbers 0, strings and lists null. Callers must
     * check a list for null before iterating it.
     */
    public static class MarkerRecord {
        /**
         * Latitude and longitude are float, like the FLOAT lat and lng columns. A float keeps
         * about seven significant digits, so a longitude such as 123.4567891 is held as roughly
         * 123.45679.
         */
        private float latitude;
        private float longitude;
        private String title;
        private String comment;
        private String address;
        /**
         * id, markerSetId, typeId and stepId are longs that read 0 until set. AUTOINCREMENT ids in
         * SQLite start at 1, so 0 never matches a stored row.
         */
        private long id;
        private long markerSetId;
        private String icon;
        private String color;
        private long typeId;
        /**
         * tag is a single string while tags is a list of MarkerTag objects. The two are stored
         * independently, and nothing here keeps them in step.
         */
        private String tag;
        private String guid;
        private long stepId;
        /**
         * tbl_marker declares no file name, file type, extension or phone columns, so these values
         * are carried on the record alongside the files and phones lists.
         */
        private String fileName;
        private String fileType;
        private String exten;
        private String phone;
        /**
         * The marker's date as "MM-dd-yyyy", stored in tbl_marker.datetimeCreate.
         */
        private String datetimeCreate;
        private String typeIcon;
        /**
         * files and extraFiles hold the same element type in two separate lists; nothing in this
         * class decides which file belongs in which.
         */
        private ArrayList<MarkerFileBundle.MarkerFile> files;
        private ArrayList<MarkerFileBundle.MarkerFile> extraFiles;
        private ArrayList<MarkerPhoneBundle.MarkerPhone> phones;
        private ArrayList<MarkerTagBundle.MarkerTag> tags;

        public MarkerRecord() {
        }

        public long getId() {
            return id;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The caller's list reference is stored, not a copy, so later changes to that list show
         * through getFiles. The same holds for the other list setters.
         */
        public void setFiles(ArrayList<MarkerFileBundle.MarkerFile> files) {
            this.files = files;
        }

        public String getTitle() {
            return title;
        }

        public void setExtraFiles(ArrayList<MarkerFileBundle.MarkerFile> extraFiles) {
            this.extraFiles = extraFiles;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public void setMarkerSetId(long markerSetId) {
            this.markerSetId = markerSetId;
        }

        public String getComment() {
            return comment;
        }

        public void setPhones(ArrayList<MarkerPhoneBundle.MarkerPhone> phones) {
            this.phones = phones;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setTags(ArrayList<MarkerTagBundle.MarkerTag> tags) {
            this.tags = tags;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setStepId(long stepId) {
            this.stepId = stepId;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAddress() {
            return address;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public long getMarkerSetId() {
            return markerSetId;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getIcon() {
            return icon;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getColor() {
            return color;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public long getTypeId() {
            return typeId;
        }

        public void setExten(String exten) {
            this.exten = exten;
        }

        public String getTag() {
            return tag;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGuid() {
            return guid;
        }

        public long getStepId() {
            return stepId;
        }

        public String getPhone() {
            return phone;
        }

        public String getDatetimeCreate() {
            return datetimeCreate;
        }

        public void setDatetimeCreate(String datetimeCreate) {
            this.datetimeCreate = datetimeCreate;
        }

        public void setTypeIcon(String typeIcon) {
            this.typeIcon = typeIcon;
        }

        /**
         * The list getters return the stored references themselves, or null if never set. Edits
         * the caller makes to a returned list change this record.
         */
        public ArrayList<MarkerFileBundle.MarkerFile> getFiles() {
            return files;
        }

        public ArrayList<MarkerFileBundle.MarkerFile> getExtraFiles() {
            return extraFiles;
        }

        public ArrayList<MarkerPhoneBundle.MarkerPhone> getPhones() {
            return phones;
        }

        public ArrayList<MarkerTagBundle.MarkerTag> getTags() {
            return tags;
        }
    }

    /**
     * A named group of IntPair items. Both type and order default to 0 until set. As a search,
     * the name is the query text, the items are the filters, and limit and offset page it.
     */
    public static class MarkerStepGroup implements Serializable {
        private String name;
        private int type;
        private int order;
        /**
         * limit and offset also start at 0. The setters accept any int, negative values included.
         */
        private int limit;
        private int offset;
        /**
         * items stays null until setItems is called. Serialization writes the list and each
         * IntPair in it, since ArrayList and IntPair are both Serializable.
         */
        private ArrayList<IntPair> items;

        public MarkerStepGroup() {
        }

        public String getName() {
            return this.name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setItems(ArrayList<IntPair> items) {
            this.items = items;
        }

        public int getType() {
            return this.type;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return this.order;
        }

        public ArrayList<IntPair> getItems() {
            return this.items;
        }

        public int getLimit() {
            return this.limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return this.offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Both ints read 0 until set. equals and hashCode are not overridden, so two pairs with the
     * same values still count as different keys in hash-based collections.
     */
    public static class IntPair implements Serializable {
        private int first;
        private int second;

        public IntPair() {
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
