/*
 * A plain model with private fields behind getters and setters and no logic of its own. The store
 * persists it, and the activities, adapter and services read and write it.
 */
package com.peldeno.noted.model;

import io.realm.RealmObject;

/**
 * A stored note. noteID orders the list; uniqID is the id of its reminder's alarm and
 * notification. The reminder is "NoReminder" or a NoteActivity.dateTimeFormat string.
 */
public class Note extends RealmObject {
    private int noteID;
    private int uniqID;
    private String title;
    private String body;
    /**
     * Holds a colour resource name such as "myWhite" or "myPurple", which NoteAdapter resolves to
     * a colour with getIdentifier.
     */
    private String color;
    private String reminder;
    /**
     * Written in NoteActivity.dateTimeFormat; the tests parse it back with that format to rebuild
     * the label.
     */
    private String lastEdited;

    public int getNoteId() {
        return noteID;
    }

    public void setNoteId(int noteID) {
        this.noteID = noteID;
    }

    public int getUniqId() {
        return uniqID;
    }

    public void setUniqId(int uniqID) {
        this.uniqID = uniqID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getLastEdited() {
        return lastEdited;
    }

    public void setLastEdited(String lastEdited) {
        this.lastEdited = lastEdited;
    }
}
