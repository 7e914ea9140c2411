/*
 * A Serializable named group of MarkerTag items with a guid, comment and optional type id. Because
 * MarkerTag is also Serializable, the whole group, list included, can pass through Java
 * serialization.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkerGroup implements Serializable {
    private String name;
    private String guid;
    private String comment;
    /**
     * typeId is a boxed Integer, so it stays null until set, unlike the primitive ids elsewhere.
     * Unboxing a null result of getTypeId into an int throws NullPointerException.
     */
    private Integer typeId;
    private ArrayList<MarkerTagBundle.MarkerTag> items;

    public MarkerGroup() {
    }

    public String getName() {
        return this.name;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<MarkerTagBundle.MarkerTag> items) {
        this.items = items;
    }

    public Integer getTypeId() {
        return this.typeId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<MarkerTagBundle.MarkerTag> getItems() {
        return this.items;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
