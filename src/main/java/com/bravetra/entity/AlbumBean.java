/*
 * Holds one album entry for a list: the File it stands for, the name shown, a creation-date text
 * and a size text set by whoever fills the list, and a selection flag the list toggles.
 */
package com.bravetra.entity;

import java.io.File;

/**
 * One file of the album: the file, its name, date and size as shown, and whether it is selected.
 */
public class AlbumBean {
    private File file;
    private String name;
    private String createData;
    private String sizeStr;
    private boolean select;

    public AlbumBean() {
    }

    /**
     * Only file and name are filled here; createData and sizeStr stay null until their setters
     * run, and a null file throws on getName.
     */
    public AlbumBean(File file) {
        this.file = file;
        this.name = file.getName();
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
