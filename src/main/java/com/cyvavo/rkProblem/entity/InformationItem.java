/*
 * Holds five loosely typed fields, a name plus an optional head-image number, a value, detail text
 * and an arrows number. Every field is a boxed or object type, so any field a constructor leaves
 * out stays null. The overloaded constructors each fill a different subset of fields. Every setter
 * returns the same instance, so callers can finish filling it by chaining, e.g. new
 * InformationItem("Name").setValue(3).setDetail("d").
 */
package com.cyvavo.rkProblem.entity;

public class InformationItem {

    private Integer headImage;
    private String infoName;
    /**
     * Typed as Object so any value can be stored; toString prints it through its own toString, or
     * "null" when unset.
     */
    private Object value;
    private String detail;
    private Integer arrows;

    /**
     * Leaves every field null, to be filled through the chained setters.
     */
    public InformationItem() {
    }

    public InformationItem(String infoName) {
        this.infoName = infoName;
    }

    public InformationItem(Integer headImage, String infoName) {
        this.headImage = headImage;
        this.infoName = infoName;
    }

    /**
     * Overloads are picked by argument order: new InformationItem("a", 1) sets arrows, while new
     * InformationItem(1, "a") sets headImage.
     */
    public InformationItem(String infoName, Integer arrows) {
        this.infoName = infoName;
        this.arrows = arrows;
    }

    public InformationItem(Integer headImage, String infoName, Integer arrows) {
        this.headImage = headImage;
        this.infoName = infoName;
        this.arrows = arrows;
    }

    public InformationItem(Integer headImage, String infoName, String detail, Integer arrows) {
        this.headImage = headImage;
        this.infoName = infoName;
        this.detail = detail;
        this.arrows = arrows;
    }

    public InformationItem(Integer headImage, String infoName, Object value, String detail, Integer arrows) {
        this.headImage = headImage;
        this.infoName = infoName;
        this.value = value;
        this.detail = detail;
        this.arrows = arrows;
    }

    public Integer getArrows() {
        return arrows;
    }

    public String getDetail() {
        return detail;
    }

    public Integer getHeadImage() {
        return headImage;
    }

    public String getInfoName() {
        return infoName;
    }

    public Object getValue() {
        return value;
    }

    /**
     * None of the setters checks its input, so null is accepted and later shows as "null" in
     * toString.
     */
    public InformationItem setArrows(Integer arrows) {
        this.arrows = arrows;
        return this;
    }

    public InformationItem setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public InformationItem setHeadImage(Integer headImage) {
        this.headImage = headImage;
        return this;
    }

    public InformationItem setInfoName(String infoName) {
        this.infoName = infoName;
        return this;
    }

    public InformationItem setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation turns each null field into the text "null", so a name-only item
        // prints headImage=null, value=null, detail=null, arrows=null.
        return "InformationItem(headImage=" + this.getHeadImage() + ", infoName=" + this.getInfoName() + ", value=" + this.getValue() + ", detail=" + this.getDetail() + ", arrows=" + this.getArrows() + ")";
    }
}
