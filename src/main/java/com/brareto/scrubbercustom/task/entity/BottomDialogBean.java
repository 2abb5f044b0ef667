/*
 * Holds one public title string. The no-argument constructor leaves it null.
 */
package com.brareto.scrubbercustom.task.entity;

public class BottomDialogBean {
    public String title;

    public BottomDialogBean() {
    }

    public BottomDialogBean(String title) {
        this.title = title;
    }
}
