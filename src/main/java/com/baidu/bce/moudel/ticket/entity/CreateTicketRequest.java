/*
 * Mutable Serializable holder for a new-ticket submission: contact fields, secretInfo, title,
 * type, typeFeatureId, content and a list of attachment strings. Each field has a plain getter and
 * setter with no validation or copying. Unset strings and the list stay null, and typeFeatureId
 * stays 0.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;
import java.util.List;

public class CreateTicketRequest implements Serializable {

    private String email;
    private String secretInfo;
    private String telephone;
    private String title;
    private String type;
    /**
     * An int, so a value that was never set reads as 0.
     */
    private int typeFeatureId;
    private String content;
    /**
     * setAttaches stores the caller's list reference, and getAttaches returns that same list.
     */
    private List<String> attaches;

    public List<String> getAttaches() {
        return attaches;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getSecretInfo() {
        return secretInfo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getTypeFeatureId() {
        return typeFeatureId;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecretInfo(String secretInfo) {
        this.secretInfo = secretInfo;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeFeatureId(int typeFeatureId) {
        this.typeFeatureId = typeFeatureId;
    }
}
