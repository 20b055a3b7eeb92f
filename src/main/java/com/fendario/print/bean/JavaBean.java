/*
 * Plain getters and setters with no checks. Nothing ties num to the size of textList, and the list
 * is stored and handed back as the same object, not copied.
 */
package com.fendario.print.bean;

import java.util.List;

/**
 * One cell of a table row: its width in column units, its text alignment, how many continuation
 * lines it needs and the text of those lines.
 */
public class JavaBean {
    private int width;
    private int align;
    private int num;
    private List<String> textList;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }
}
