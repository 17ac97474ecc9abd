/*
 * Holds one listed file's path, display title and last-modified value, which the adapter reads to
 * bind a row and to open, move, share or delete that file.
 */
package com.valvira.allstatussaver;

class recylerview_map_adapter {

    private String url;
    private String title;
    private Long lastModifed;

    recylerview_map_adapter(String path, String filetitle, Long lastmodifed) {
        super();
        url = path;
        title = filetitle;
        lastModifed = lastmodifed;
    }

    public String getFilePath() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Long getLastModifed() {
        return lastModifed;
    }

    public void setLastModifed(Long lastmodifed) {
        this.lastModifed = lastmodifed;
    }
}
