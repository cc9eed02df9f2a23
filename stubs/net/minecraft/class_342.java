// Stand-in for Minecraft's TextFieldWidget (intermediary names) with the members SMWYG adds;
// the real game can't be had here. Left out of the jar.
package net.minecraft;

public class class_342 {
    private String field_2092 = "";
    private int insertedIndex;
    private int insertedLength;

    // setText
    public void method_1852(String text) {
        this.field_2092 = text;
    }

    // SMWYG's, unclamped: clamping is this mod's job
    public String getTextBefore() {
        return this.field_2092.substring(0, this.insertedIndex);
    }

    public String getTextAfter() {
        return this.field_2092.substring(this.insertedIndex + this.insertedLength);
    }
}
