/*
 * Serializable bean for a reply, holding the target id, the text content and a list of attachment
 * strings. Setters store values as given and keep the list by reference. Nothing is checked or
 * defaulted, so unset fields read null.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;
import java.util.List;

public class ReplyRequest implements Serializable {

    private List<String> attaches;
    private String content;
    private String id;

    public List<String> getAttaches() {
        return attaches;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
