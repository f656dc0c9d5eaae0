/*
 * Serializable model of one ticket, with scalar fields, two CommunicationItem lists and two Attach
 * lists, plus the nested CommunicationItem and Attach types. Each field has a plain getter and
 * setter with no copying or checks, so lists are shared with whoever set them and unset values
 * stay null or 0. CommunicationAdapter reads the ask, reply, attachs and tsAttachments of
 * CommunicationItem, and the displayName and url of Attach. The nested types implement
 * Serializable as well, so a TicketDetail whose lists hold them can be serialized as a whole.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;
import java.util.List;

public class TicketDetail implements Serializable {

    private String createTime;
    private String email;
    private String id;
    private String issueNo;
    private String telephone;
    private String title;
    private String status;
    private String ask;
    private String askTime;
    /**
     * An int, so a missing priority reads as 0.
     */
    private int priority;
    private String type;
    private String typeFeature;
    private String content;
    /**
     * communication and appendCommunication hold the same item type. This class keeps them apart
     * and never merges them.
     */
    private List<CommunicationItem> communication;
    private List<Attach> attachs;
    /**
     * Mirrors the attachs and tsAttachments pair on CommunicationItem, with no link between the
     * two levels.
     */
    private List<Attach> tsAttachments;
    private List<CommunicationItem> appendCommunication;

    public List<CommunicationItem> getAppendCommunication() {
        return appendCommunication;
    }

    public void setAppendCommunication(List<CommunicationItem> appendCommunication) {
        this.appendCommunication = appendCommunication;
    }

    public String getAsk() {
        return ask;
    }

    public String getAskTime() {
        return askTime;
    }

    public List<Attach> getAttachs() {
        return attachs;
    }

    public List<CommunicationItem> getCommunication() {
        return communication;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public int getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public List<Attach> getTsAttachments() {
        return tsAttachments;
    }

    public String getType() {
        return type;
    }

    public String getTypeFeature() {
        return typeFeature;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public void setAttachs(List<Attach> attachs) {
        this.attachs = attachs;
    }

    public void setCommunication(List<CommunicationItem> communication) {
        this.communication = communication;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTsAttachments(List<Attach> tsAttachments) {
        this.tsAttachments = tsAttachments;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeFeature(String typeFeature) {
        this.typeFeature = typeFeature;
    }

    /**
     * One entry of a ticket thread, holding ask and reply texts, askTime and time strings, a
     * userName, and two attachment lists. In CommunicationAdapter, reply equal to "TS_APPEND_TAG"
     * or ask equal to "USER_APPEND_TAG" selects the shown panels. The ask text goes to the server
     * panel and the reply text to the client panel.
     */
    public static class CommunicationItem implements Serializable {

        private String ask;
        private String askTime;
        private String time;
        private String reply;
        private String userName;
        private List<Attach> attachs;
        /**
         * CommunicationAdapter's server panel uses this list whenever it is non-null and falls
         * back to attachs otherwise. The client panel reads only attachs.
         */
        private List<Attach> tsAttachments;

        public String getAsk() {
            return ask;
        }

        public String getAskTime() {
            return askTime;
        }

        public List<Attach> getAttachs() {
            return attachs;
        }

        public String getReply() {
            return reply;
        }

        public String getTime() {
            return time;
        }

        public List<Attach> getTsAttachments() {
            return tsAttachments;
        }

        public String getUserName() {
            return userName;
        }

        public void setAsk(String ask) {
            this.ask = ask;
        }

        public void setAskTime(String askTime) {
            this.askTime = askTime;
        }

        public void setAttachs(List<Attach> attachs) {
            this.attachs = attachs;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTsAttachments(List<Attach> tsAttachments) {
            this.tsAttachments = tsAttachments;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One attachment. CommunicationAdapter passes displayName to FileUtil.isPicture to choose
     * between loading url and showing a placeholder. It also passes url to the thumbnail click
     * callback.
     */
    public static class Attach implements Serializable {

        private String displayName;
        private String url;

        public String getDisplayName() {
            return displayName;
        }

        public String getUrl() {
            return url;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
